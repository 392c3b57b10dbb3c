/*
 * Wraps a VOD entry item: a FrameLayout root holding an indicator FrameLayout, a poster ImageView,
 * a ConstraintLayout sub-root, a title TextView and a color FrameLayout. inflate builds the tree
 * and passes it to bind. bind resolves five children in a fixed order and throws a
 * NullPointerException naming the first missing one. The binding keeps final references to all of
 * them.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout indicator;

  @NonNull
  public final ImageView ivPoster;

  /**
   * Same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ConstraintLayout subRoot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout vgColor;

  private LayoutVodItemEntryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout indicator, @NonNull ImageView ivPoster, @NonNull FrameLayout root,
      @NonNull ConstraintLayout subRoot, @NonNull TextView tvTitle, @NonNull FrameLayout vgColor) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.ivPoster = ivPoster;
    this.root = root;
    this.subRoot = subRoot;
    this.tvTitle = tvTitle;
    this.vgColor = vgColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_vod_item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups break on the first null. For example, if indicator is found but iv_poster is not,
      // id is R.id.iv_poster when the exception is built.
      id = R.id.indicator;
      FrameLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_poster;
      ImageView ivPoster = rootView.findViewById(id);
      if (ivPoster == null) {
        break missingId;
      }

      // Cast only after indicator and iv_poster are found, so when either is absent the
      // NullPointerException comes first; a root that is not a FrameLayout then throws
      // ClassCastException before sub_root is searched.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.sub_root;
      ConstraintLayout subRoot = rootView.findViewById(id);
      if (subRoot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_color;
      FrameLayout vgColor = rootView.findViewById(id);
      if (vgColor == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded.
      return new LayoutVodItemEntryBinding((FrameLayout) rootView, indicator, ivPoster, root,
          subRoot, tvTitle, vgColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
