/*
 * Binds the film item layout to typed references: a poster image, an inner container, three text
 * views and the root itself. Both inflate overloads create the layout and pass it to bind, and a
 * caller that already holds an inflated view can call bind directly. bind looks up each required
 * child in a fixed order and either builds the holder or throws, naming the first child it could
 * not find.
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

public final class LayoutVodItemFilmBinding implements ViewBinding {
  /**
   * Same object as root; getRoot returns it through the ViewBinding interface.
   */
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

  private LayoutVodItemFilmBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPoster,
      @NonNull ConstraintLayout root, @NonNull ConstraintLayout subRoot,
      @NonNull TextView tvRemark, @NonNull TextView tvTitle, @NonNull TextView tvType) {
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
  public static LayoutVodItemFilmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemFilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, and with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.layout_vod_item_film, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemFilmBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_poster;
      ImageView ivPoster = rootView.findViewById(id);
      if (ivPoster == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, but only after
      // iv_poster was found.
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

      return new LayoutVodItemFilmBinding((ConstraintLayout) rootView, ivPoster, root, subRoot,
          tvRemark, tvTitle, tvType);
    }
    // Example: with iv_poster and sub_root present but tv_remark absent, id still holds
    // R.id.tv_remark and the message ends in the package:id/tv_remark resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
