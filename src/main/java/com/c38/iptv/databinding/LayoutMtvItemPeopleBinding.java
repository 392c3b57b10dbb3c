/*
 * Wraps the people item layout, a ConstraintLayout root with an ImageView ivAvatar, a FrameLayout
 * subRoot and a TextView tvName. inflate creates the tree and bind resolves the three children by
 * ID in a fixed order. bind throws a NullPointerException naming the first child that is missing,
 * so a built binding is fully populated.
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

public final class LayoutMtvItemPeopleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * This is the same object as rootView; subRoot, by contrast, is found separately by sub_root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout subRoot;

  @NonNull
  public final TextView tvName;

  private LayoutMtvItemPeopleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ConstraintLayout root, @NonNull FrameLayout subRoot,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.root = root;
    this.subRoot = subRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvItemPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvItemPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the inflated root rather than parent; attachToParent
    // true depends on a non-null parent.
    View root = inflater.inflate(R.layout.layout_mtv_item_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree holds iv_avatar, sub_root and tv_name.
   */
  @NonNull
  public static LayoutMtvItemPeopleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    // Each ID is stored in id before its lookup. For example, if iv_avatar and sub_root are found
    // but tv_name is not, the break leaves id as R.id.tv_name.
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The cast runs only after iv_avatar is found, so a missing avatar ID takes precedence over
      // a wrong root type.
      ConstraintLayout root = (ConstraintLayout) rootView;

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

      return new LayoutMtvItemPeopleBinding((ConstraintLayout) rootView, ivAvatar, root, subRoot,
          tvName);
    }
    // The numeric ID becomes its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
