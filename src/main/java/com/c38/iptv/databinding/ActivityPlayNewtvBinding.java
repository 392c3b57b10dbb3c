/*
 * Binds the views of the activity_play_newtv layout to typed final fields. inflate creates the
 * tree without attaching it, adds it to the parent only on request, and then calls bind. bind
 * checks eight child views by ID in a fixed order, and the first one not found ends the search
 * with a NullPointerException that names it. The root view is cast to ConstraintLayout and serves
 * both getRoot and the public root field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityPlayNewtvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout panelMenu;

  @NonNull
  public final LinearLayout panelSpeed;

  /**
   * The same object as rootView, but made public; bind fills it by casting rootView, not by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvCategory;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelNum;

  @NonNull
  public final TextView tvSpeed;

  private ActivityPlayNewtvBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout panelMenu, @NonNull LinearLayout panelSpeed, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvCategory, @NonNull RecyclerView rvChannels,
      @NonNull SurfaceView surfaceView, @NonNull TextView tvChannelName, @NonNull TextView tvChannelNum,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.panelMenu = panelMenu;
    this.panelSpeed = panelSpeed;
    this.root = root;
    this.rvCategory = rvCategory;
    this.rvChannels = rvChannels;
    this.surfaceView = surfaceView;
    this.tvChannelName = tvChannelName;
    this.tvChannelNum = tvChannelNum;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayNewtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayNewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. The root is added to it below when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_newtv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayNewtvBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break from this block leaves the missing view's
    // ID for the error message that follows.
    missingId: {
      id = R.id.panelMenu;
      LinearLayout panelMenu = rootView.findViewById(id);
      if (panelMenu == null) {
        break missingId;
      }

      id = R.id.panelSpeed;
      LinearLayout panelSpeed = rootView.findViewById(id);
      if (panelSpeed == null) {
        break missingId;
      }

      // Taken from rootView itself, so there is no lookup and no break. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any later view is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rv_category;
      RecyclerView rvCategory = rootView.findViewById(id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rv_channels;
      RecyclerView rvChannels = rootView.findViewById(id);
      if (rvChannels == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = rootView.findViewById(id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_channel_num;
      TextView tvChannelNum = rootView.findViewById(id);
      if (tvChannelNum == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      // rootView goes in twice in effect, once as rootView and once as root, so both fields refer
      // to the same layout.
      return new ActivityPlayNewtvBinding((ConstraintLayout) rootView, panelMenu, panelSpeed, root,
          rvCategory, rvChannels, surfaceView, tvChannelName, tvChannelNum, tvSpeed);
    }
    // Reached only through a break; converts the numeric ID into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
