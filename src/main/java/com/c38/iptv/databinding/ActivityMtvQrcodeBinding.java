/*
 * Binds the activity_mtv_qrcode layout, whose top view is a LinearLayout. bind fetches two
 * required ImageViews, iv_qrcode and iv_qrcode_icon, and builds the immutable holder. If either is
 * missing, bind throws with that ID's resource name.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityMtvQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ImageView ivQrcodeIcon;

  private ActivityMtvQrcodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQrcode,
      @NonNull ImageView ivQrcodeIcon) {
    this.rootView = rootView;
    this.ivQrcode = ivQrcode;
    this.ivQrcodeIcon = ivQrcodeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtvQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtvQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root as the inflated view. Attaching to a supplied parent is done by hand
    // just after.
    View root = inflater.inflate(R.layout.activity_mtv_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtvQrcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If iv_qrcode is missing, id still holds that ID when the block is left, so the error names
    // it and iv_qrcode_icon is never searched.
    missingId: {
      // The play layout uses this same ID too. The search stays within rootView, so only this
      // layout's view is found.
      id = R.id.iv_qrcode;
      ImageView ivQrcode = rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.iv_qrcode_icon;
      ImageView ivQrcodeIcon = rootView.findViewById(id);
      if (ivQrcodeIcon == null) {
        break missingId;
      }

      return new ActivityMtvQrcodeBinding((LinearLayout) rootView, ivQrcode, ivQrcodeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
