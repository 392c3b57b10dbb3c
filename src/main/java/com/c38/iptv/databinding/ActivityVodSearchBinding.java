/*
 * Binds the search screen layout R.layout.activity_vod_search to ten typed child-view fields and a
 * private ConstraintLayout root. Both inflate overloads funnel into bind, which can also be called
 * on an already-inflated view. bind resolves the ids from et_search through vg_search in order and
 * returns an instance only when all ten exist. A layout lacking any of them makes bind throw a
 * NullPointerException carrying that id's resource name, so a returned binding never holds a null
 * field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityVodSearchBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ConstraintLayout panelKeyboard;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rvKeyboard;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vgInput;

  @NonNull
  public final FrameLayout vgSearch;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private ActivityVodSearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivFav, @NonNull ConstraintLayout panelKeyboard, @NonNull ProgressBar pb,
      @NonNull RecyclerView rvKeyboard, @NonNull TextView tvHint, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle, @NonNull LinearLayout vgInput, @NonNull FrameLayout vgSearch) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivFav = ivFav;
    this.panelKeyboard = panelKeyboard;
    this.pb = pb;
    this.rvKeyboard = rvKeyboard;
    this.tvHint = tvHint;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.vgInput = vgInput;
    this.vgSearch = vgSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself. If it
    // attached, it would return parent, and bind would be handed the parent instead of the
    // layout's root.
    View root = inflater.inflate(R.layout.activity_vod_search, parent, false);
    if (attachToParent) {
      // Attached by hand afterwards; parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodSearchBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Every lookup below calls findViewById on rootView, which matches rootView itself and
    // descendants at any depth. The first null ends the block.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_fav;
      ImageView ivFav = rootView.findViewById(id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.panelKeyboard;
      ConstraintLayout panelKeyboard = rootView.findViewById(id);
      if (panelKeyboard == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rv_keyboard;
      RecyclerView rvKeyboard = rootView.findViewById(id);
      if (rvKeyboard == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_input;
      LinearLayout vgInput = rootView.findViewById(id);
      if (vgInput == null) {
        break missingId;
      }

      id = R.id.vg_search;
      FrameLayout vgSearch = rootView.findViewById(id);
      if (vgSearch == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException unless the layout's top element is a
      // ConstraintLayout.
      return new ActivityVodSearchBinding((ConstraintLayout) rootView, etSearch, ivFav,
          panelKeyboard, pb, rvKeyboard, tvHint, tvSubtitle, tvTitle, vgInput, vgSearch);
    }
    // Reached only after a break. For example, a layout with the first four ids but without
    // rv_keyboard yields a message ending in id/rv_keyboard.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
