/*
 * Binds the home layout's navigator RecyclerView and two FrameLayout containers. inflate builds
 * the hierarchy from its resource and passes it to bind. bind looks up the three views in order
 * and constructs the binding only when all are present. Otherwise it throws with the first missing
 * id's resource name. The root must be a ConstraintLayout.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityVodBaseHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvNavigator;

  @NonNull
  public final FrameLayout vgAnchor;

  @NonNull
  public final FrameLayout vgPanel;

  private ActivityVodBaseHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvNavigator, @NonNull FrameLayout vgAnchor,
      @NonNull FrameLayout vgPanel) {
    this.rootView = rootView;
    this.rvNavigator = rvNavigator;
    this.vgAnchor = vgAnchor;
    this.vgPanel = vgPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodBaseHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodBaseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vod_base_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodBaseHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_navigator;
      RecyclerView rvNavigator = (RecyclerView) rootView.findViewById(id);
      if (rvNavigator == null) {
        break missingId;
      }

      id = R.id.vg_anchor;
      FrameLayout vgAnchor = (FrameLayout) rootView.findViewById(id);
      if (vgAnchor == null) {
        break missingId;
      }

      id = R.id.vg_panel;
      FrameLayout vgPanel = (FrameLayout) rootView.findViewById(id);
      if (vgPanel == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view exception.
      return new ActivityVodBaseHomeBinding((ConstraintLayout) rootView, rvNavigator, vgAnchor,
          vgPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
