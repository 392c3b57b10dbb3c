/*
 * Wraps the entry item layout, a FrameLayout root with a nested FrameLayout subRoot, two
 * ImageViews and a TextView. inflate builds the tree and bind resolves iv_icon, iv_qrcode,
 * sub_root and tv_title in that order. bind throws a NullPointerException naming the first ID not
 * found, so a returned binding has no null fields.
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

public final class LayoutMtvItemEntryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * This is the same object as rootView, whereas subRoot comes from its own lookup by sub_root.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout subRoot;

  @NonNull
  public final TextView tvTitle;

  private LayoutMtvItemEntryBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivQrcode, @NonNull FrameLayout root, @NonNull FrameLayout subRoot,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivQrcode = ivQrcode;
    this.root = root;
    this.subRoot = subRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvItemEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvItemEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the call return the inflated root that bind needs; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_mtv_item_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout whose subtree contains all four IDs; findViewById also checks
   * the root itself.
   */
  @NonNull
  public static LayoutMtvItemEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    // Each step records its ID before searching. If both images are found but sub_root is missing,
    // id is left as R.id.sub_root and tv_title is skipped.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      // The cast runs after the two image lookups, so those missing IDs are reported ahead of any
      // ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.sub_root;
      FrameLayout subRoot = rootView.findViewById(id);
      if (subRoot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutMtvItemEntryBinding((FrameLayout) rootView, ivIcon, ivQrcode, root, subRoot,
          tvTitle);
    }
    // The ID is turned into its full package:id/name string, so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
