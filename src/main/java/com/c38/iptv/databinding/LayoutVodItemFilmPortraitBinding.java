/*
 * Wraps the portrait film item layout in a holder with final references to its poster image, inner
 * container, three text views and root. Callers either inflate through this class, which then
 * calls bind, or pass their own inflated view to bind. bind checks each child in turn and stops at
 * the first absent one, reporting its resource name in a NullPointerException; otherwise it
 * returns a holder built once by the private constructor.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemFilmPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout subRoot;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so instances come only from bind after every child lookup has succeeded.
   */
  private LayoutVodItemFilmPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPoster, @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout subRoot, @NonNull TextView tvRemark, @NonNull TextView tvTitle,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivPoster = ivPoster;
    this.root = root;
    this.subRoot = subRoot;
    this.tvRemark = tvRemark;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemFilmPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching; the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemFilmPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the new root as the return value; with attachToParent true the parent is
    // added to below and must not be null.
    View root = inflater.inflate(R.layout.layout_vod_item_film_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemFilmPortraitBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_poster;
      ImageView ivPoster = rootView.findViewById(id);
      if (ivPoster == null) {
        break missingId;
      }

      // rootView is cast rather than searched, so it needs no id check; a root of another type
      // throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.sub_root;
      ConstraintLayout subRoot = rootView.findViewById(id);
      if (subRoot == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      return new LayoutVodItemFilmPortraitBinding((ConstraintLayout) rootView, ivPoster, root,
          subRoot, tvRemark, tvTitle, tvType);
    }
    // Example: if only tv_type is absent, the four earlier lookups succeed, id holds R.id.tv_type,
    // and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
