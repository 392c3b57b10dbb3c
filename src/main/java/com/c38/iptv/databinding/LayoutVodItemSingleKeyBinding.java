/*
 * Wraps the single-key item layout, a FrameLayout root with an icon, an inner FrameLayout and a
 * text view, in a holder of final typed references. The inflate overloads create the tree and pass
 * it to bind, and callers can also bind a view they inflated themselves. bind finds iv_icon, casts
 * the root, then finds sub_root and tv_single_key, throwing for the first child that is absent.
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
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemSingleKeyBinding implements ViewBinding {
  /**
   * Same object as root; returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout subRoot;

  @NonNull
  public final TextView tvSingleKey;

  private LayoutVodItemSingleKeyBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull FrameLayout root, @NonNull FrameLayout subRoot, @NonNull TextView tvSingleKey) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.root = root;
    this.subRoot = subRoot;
    this.tvSingleKey = tvSingleKey;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemSingleKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemSingleKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_vod_item_single_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemSingleKeyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root is cast, not searched, so it never takes the missing-view path; a root of another
      // type throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.sub_root;
      FrameLayout subRoot = rootView.findViewById(id);
      if (subRoot == null) {
        break missingId;
      }

      id = R.id.tv_single_key;
      TextView tvSingleKey = rootView.findViewById(id);
      if (tvSingleKey == null) {
        break missingId;
      }

      return new LayoutVodItemSingleKeyBinding((FrameLayout) rootView, ivIcon, root, subRoot,
          tvSingleKey);
    }
    // Example: if iv_icon and sub_root are found and tv_single_key is not, id still holds
    // R.id.tv_single_key and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
