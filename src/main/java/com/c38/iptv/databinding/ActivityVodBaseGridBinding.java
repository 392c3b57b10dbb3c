/*
 * Binds the grid layout, whose root is a LinearLayout. It captures a FlingRecyclerView, five text
 * views, a ConstraintLayout and three FrameLayouts. inflate builds the hierarchy from its resource
 * and hands the root to bind. bind finds the ten views in declaration order and builds the binding
 * only when none is missing. Otherwise it throws with the resource name of the first absent id.
 * The root is cast to LinearLayout only after all lookups succeed.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;
import com.common.ui.FlingRecyclerView;

/**
 * getRoot returns LinearLayout rather than View, so callers can use the root's layout type without
 * casting.
 */
public final class ActivityVodBaseGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The cast in bind requires the view with id rv_content to be a FlingRecyclerView or a subclass,
   * otherwise binding fails with ClassCastException.
   */
  @NonNull
  public final FlingRecyclerView rvContent;

  @NonNull
  public final TextView tvGoto;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvHintNoItem;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvRecordHint;

  /**
   * Found by id, so it is a nested ConstraintLayout inside the LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout vgBottom;

  @NonNull
  public final FrameLayout vgLeft;

  @NonNull
  public final FrameLayout vgRight;

  @NonNull
  public final FrameLayout vgSearch;

  private ActivityVodBaseGridBinding(@NonNull LinearLayout rootView,
      @NonNull FlingRecyclerView rvContent, @NonNull TextView tvGoto, @NonNull TextView tvHint,
      @NonNull TextView tvHintNoItem, @NonNull TextView tvPage, @NonNull TextView tvRecordHint,
      @NonNull ConstraintLayout vgBottom, @NonNull FrameLayout vgLeft, @NonNull FrameLayout vgRight,
      @NonNull FrameLayout vgSearch) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.tvGoto = tvGoto;
    this.tvHint = tvHint;
    this.tvHintNoItem = tvHintNoItem;
    this.tvPage = tvPage;
    this.tvRecordHint = tvRecordHint;
    this.vgBottom = vgBottom;
    this.vgLeft = vgLeft;
    this.vgRight = vgRight;
    this.vgSearch = vgSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodBaseGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodBaseGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vod_base_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodBaseGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_content;
      FlingRecyclerView rvContent = (FlingRecyclerView) rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_goto;
      TextView tvGoto = (TextView) rootView.findViewById(id);
      if (tvGoto == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = (TextView) rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_hint_no_item;
      TextView tvHintNoItem = (TextView) rootView.findViewById(id);
      if (tvHintNoItem == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = (TextView) rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_record_hint;
      TextView tvRecordHint = (TextView) rootView.findViewById(id);
      if (tvRecordHint == null) {
        break missingId;
      }

      id = R.id.vg_bottom;
      ConstraintLayout vgBottom = (ConstraintLayout) rootView.findViewById(id);
      if (vgBottom == null) {
        break missingId;
      }

      id = R.id.vg_left;
      FrameLayout vgLeft = (FrameLayout) rootView.findViewById(id);
      if (vgLeft == null) {
        break missingId;
      }

      id = R.id.vg_right;
      FrameLayout vgRight = (FrameLayout) rootView.findViewById(id);
      if (vgRight == null) {
        break missingId;
      }

      id = R.id.vg_search;
      FrameLayout vgSearch = (FrameLayout) rootView.findViewById(id);
      if (vgSearch == null) {
        break missingId;
      }

      // This is the only cast of the root, so a root that is not a LinearLayout throws
      // ClassCastException here, after all ten lookups pass.
      return new ActivityVodBaseGridBinding((LinearLayout) rootView, rvContent, tvGoto, tvHint,
          tvHintNoItem, tvPage, tvRecordHint, vgBottom, vgLeft, vgRight, vgSearch);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
