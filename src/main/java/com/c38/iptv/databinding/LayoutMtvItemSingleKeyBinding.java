/*
 * Wraps the single key item layout, a FrameLayout root with an ImageView ivIcon, a nested
 * FrameLayout subRoot and a TextView tvSingleKey. inflate builds the tree and bind resolves the
 * children in the order iv_icon, sub_root, tv_single_key. It stops with a NullPointerException at
 * the first ID not found.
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

public final class LayoutMtvItemSingleKeyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * This is the same object as rootView; subRoot comes from its own sub_root lookup.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout subRoot;

  @NonNull
  public final TextView tvSingleKey;

  private LayoutMtvItemSingleKeyBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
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
  public static LayoutMtvItemSingleKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvItemSingleKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root comes back for bind; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_mtv_item_single_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout whose subtree has iv_icon, sub_root and tv_single_key.
   */
  @NonNull
  public static LayoutMtvItemSingleKeyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    // id tracks the current lookup. For example, if iv_icon is found but sub_root is not, id stays
    // R.id.sub_root and tv_single_key is never searched.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast follows the iv_icon check, so a missing icon ID is reported before any
      // ClassCastException.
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

      return new LayoutMtvItemSingleKeyBinding((FrameLayout) rootView, ivIcon, root, subRoot,
          tvSingleKey);
    }
    // getResourceName expands the failing ID into its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
