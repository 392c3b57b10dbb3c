/*
 * Wraps the song item layout, a ConstraintLayout root with five TextViews: tvDescription, tvIndex,
 * tvRemark, tvSinger and tvTitle. inflate builds the view tree and bind resolves those five by ID
 * in that order. A missing view ends the lookups with a NullPointerException naming it, so a
 * returned binding never has a null field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutMtvItemSongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same view as rootView, since bind casts the root once and passes it for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvSinger;

  @NonNull
  public final TextView tvTitle;

  private LayoutMtvItemSongBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView tvDescription, @NonNull TextView tvIndex,
      @NonNull TextView tvRemark, @NonNull TextView tvSinger, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.tvDescription = tvDescription;
    this.tvIndex = tvIndex;
    this.tvRemark = tvRemark;
    this.tvSinger = tvSinger;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvItemSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but returns the inflated root because attach
    // is false; attachToParent true needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_mtv_item_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree holds all five text IDs.
   */
  @NonNull
  public static LayoutMtvItemSongBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    missingId: {
      // Here the cast comes first, before any lookup, so a root of another type fails with
      // ClassCastException before any missing ID can be reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // id is set before each search, so a break names the first view that was not found. For
      // example, if tv_description, tv_index and tv_remark are found but tv_singer is missing, the
      // message names tv_singer and tv_title is not checked.
      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = rootView.findViewById(id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_singer;
      TextView tvSinger = rootView.findViewById(id);
      if (tvSinger == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutMtvItemSongBinding((ConstraintLayout) rootView, root, tvDescription, tvIndex,
          tvRemark, tvSinger, tvTitle);
    }
    // The failing ID is turned back into its package:id/name string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
