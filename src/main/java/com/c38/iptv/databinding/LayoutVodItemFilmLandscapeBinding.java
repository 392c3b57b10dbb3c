/*
 * Gives typed access to the views of the landscape film item layout: the poster image, an inner
 * container, three text views and the root. The inflate overloads build the view tree and pass it
 * to bind, which a caller can also invoke on a view it inflated itself. bind resolves each child
 * by id in a fixed order and either returns a holder whose final fields never change or throws for
 * the first child that is missing.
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

public final class LayoutVodItemFilmLandscapeBinding implements ViewBinding {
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

  private LayoutVodItemFilmLandscapeBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutVodItemFilmLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no layout params from a
    // parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemFilmLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself rather than the parent,
    // which is what bind expects; the optional addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_vod_item_film_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemFilmLandscapeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_poster;
      // findViewById searches rootView and its descendants; a view of another type under this id
      // would fail the implicit cast with ClassCastException.
      ImageView ivPoster = rootView.findViewById(id);
      if (ivPoster == null) {
        break missingId;
      }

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

      return new LayoutVodItemFilmLandscapeBinding((ConstraintLayout) rootView, ivPoster, root,
          subRoot, tvRemark, tvTitle, tvType);
    }
    // getResourceName turns the saved id into package:type/entry form, for example ending in
    // id/tv_title when only that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
