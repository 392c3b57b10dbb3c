/*
 * Binds the share screen's layout: inflate builds the hierarchy from its resource, and bind finds
 * the copy button and the image view by id, then wraps them together with the root. A missing view
 * ends binding with an exception naming its id. The root must be a ConstraintLayout and is also
 * exposed as the root field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ConstraintLayout root;

  private ActivityShareBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCopy,
      @NonNull ImageView ivQrcode, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.ivQrcode = ivQrcode;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_copy;
      Button btnCopy = (Button) rootView.findViewById(id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = (ImageView) rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Both constructor arguments come from the same rootView, so rootView and root are one
      // object.
      return new ActivityShareBinding((ConstraintLayout) rootView, btnCopy, ivQrcode, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
