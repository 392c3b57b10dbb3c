/*
 * Wraps the payment item layout, a LinearLayout root with ivIcon, ivQrcode, tvLink and tvTitle.
 * inflate creates the tree and bind resolves these four children by ID in order. bind throws a
 * NullPointerException naming the first ID it cannot find, so every public field of a returned
 * binding is non-null.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutItemPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivQrcode;

  /**
   * This is the same view as rootView; bind passes its one cast root for both.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvTitle;

  private LayoutItemPaymentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivQrcode, @NonNull LinearLayout root, @NonNull TextView tvLink,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivQrcode = ivQrcode;
    this.root = root;
    this.tvLink = tvLink;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root for bind; attachToParent true
    // relies on parent being non-null.
    View root = inflater.inflate(R.layout.layout_item_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout whose subtree holds iv_icon, iv_qrcode, tv_link and tv_title.
   */
  @NonNull
  public static LayoutItemPaymentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    // Each lookup writes its ID to id first. If iv_icon and iv_qrcode are found but tv_link is
    // missing, the break leaves id as R.id.tv_link and tv_title is never searched.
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

      // The cast comes after the two image lookups, so a missing image ID is reported before any
      // ClassCastException for the root type.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_link;
      TextView tvLink = rootView.findViewById(id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutItemPaymentBinding((LinearLayout) rootView, ivIcon, ivQrcode, root, tvLink,
          tvTitle);
    }
    // getResourceName turns the failing ID into its full name, for example one ending in
    // id/tv_link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
