/*
 * Holds typed references to the two text views and the ConstraintLayout root of the newtv genre
 * item layout. The inflate overloads create the tree and hand it to bind, which callers may also
 * use on a view inflated elsewhere. bind casts the root first, then looks up tv_name and tv_num in
 * that order, throwing for the first one missing.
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

public final class LayoutVodItemGenreNewtvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  /**
   * Private; bind passes the same root view as both rootView and root.
   */
  private LayoutVodItemGenreNewtvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.root = root;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemGenreNewtvBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching yields a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemGenreNewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the returned view as the layout root so bind gets it; attaching is done by addView
    // only when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_vod_item_genre_newtv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemGenreNewtvBinding bind(@NonNull View rootView) {
    // Cast before the lookups, so a root of another type throws ClassCastException before any
    // child is searched.
    ConstraintLayout root = (ConstraintLayout) rootView;

    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      return new LayoutVodItemGenreNewtvBinding((ConstraintLayout) rootView, root, tvName, tvNum);
    }
    // Example: a missing tv_name leaves id at R.id.tv_name, so tv_num is never looked up and only
    // tv_name is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
