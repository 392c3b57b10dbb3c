/*
 * Binds the activity_rescue layout, which has no child views to look up, so the binding holds only
 * its ConstraintLayout root.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityRescueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityRescueBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRescueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRescueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout's own root is returned; attaching is done below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_rescue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRescueBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation bind performs before wrapping
    // the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ConstraintLayout; any other type throws ClassCastException here.
    return new ActivityRescueBinding((ConstraintLayout) rootView);
  }
}
