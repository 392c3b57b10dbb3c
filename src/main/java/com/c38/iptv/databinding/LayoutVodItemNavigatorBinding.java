/*
 * Binds the navigator item layout, a FrameLayout root containing an inner FrameLayout and one text
 * view, to typed fields. inflate produces the tree and calls bind, which casts the root and then
 * looks up the two children in order, throwing for the first one missing.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemNavigatorBinding implements ViewBinding {
  /**
   * Same object as root; exposed through getRoot for the ViewBinding interface.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout subRoot;

  @NonNull
  public final TextView tvName;

  private LayoutVodItemNavigatorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root, @NonNull FrameLayout subRoot, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.root = root;
    this.subRoot = subRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching; the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false inflate returns the FrameLayout root itself; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_vod_item_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemNavigatorBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      // root is the view itself, so it needs no id check and cannot reach the missing-view path; a
      // non-FrameLayout root throws ClassCastException here instead.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.sub_root;
      FrameLayout subRoot = rootView.findViewById(id);
      if (subRoot == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutVodItemNavigatorBinding((FrameLayout) rootView, root, subRoot, tvName);
    }
    // Example: if sub_root is found but tv_name is not, id holds R.id.tv_name and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
