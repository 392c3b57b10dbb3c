/*
 * Gives typed, final references to the views of the activity_play layout, so screen code reads
 * fields instead of searching the view tree each time. An instance comes either from inflate,
 * which inflates the layout and passes its root to bind, or from bind called directly on a tree
 * inflated elsewhere. bind looks up twelve views by ID in a fixed order and builds the binding
 * only if every lookup finds a view. The first one that is absent stops the search and raises a
 * NullPointerException naming that ID. Nothing changes after construction, and getRoot hands back
 * the layout's root.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityPlayBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind stores here the root passed to it, after
   * casting it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNextCategory;

  @NonNull
  public final ImageView ivPreCategory;

  @NonNull
  public final LinearLayout panelMenu;

  @NonNull
  public final LinearLayout panelSpeed;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final RecyclerView rvChannels;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvCategoryName;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvChannelNum;

  @NonNull
  public final TextView tvRemainingDays;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Private, so the only way to get an instance is through bind, which passes only views it
   * actually found.
   */
  private ActivityPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNextCategory, @NonNull ImageView ivPreCategory,
      @NonNull LinearLayout panelMenu, @NonNull LinearLayout panelSpeed,
      @NonNull ProgressBar pbDownload, @NonNull RecyclerView rvChannels,
      @NonNull SurfaceView surfaceView, @NonNull TextView tvCategoryName,
      @NonNull TextView tvChannelName, @NonNull TextView tvChannelNum,
      @NonNull TextView tvRemainingDays, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.ivNextCategory = ivNextCategory;
    this.ivPreCategory = ivPreCategory;
    this.panelMenu = panelMenu;
    this.panelSpeed = panelSpeed;
    this.pbDownload = pbDownload;
    this.rvChannels = rvChannels;
    this.surfaceView = surfaceView;
    this.tvCategoryName = tvCategoryName;
    this.tvChannelName = tvChannelName;
    this.tvChannelNum = tvChannelNum;
    this.tvRemainingDays = tvRemainingDays;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the returned root has no parent view and no layout
    // params generated from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent. A non-null parent still supplies layout params for it, and attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Any break leaves this block, skips the constructor and falls through to the exception below;
    // only the path where all twelve views are found reaches the return.
    missingId: {
      id = R.id.iv_next_category;
      ImageView ivNextCategory = rootView.findViewById(id);
      if (ivNextCategory == null) {
        break missingId;
      }

      id = R.id.iv_pre_category;
      ImageView ivPreCategory = rootView.findViewById(id);
      if (ivPreCategory == null) {
        break missingId;
      }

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

      id = R.id.pb_download;
      ProgressBar pbDownload = rootView.findViewById(id);
      if (pbDownload == null) {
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

      id = R.id.tv_categoryName;
      TextView tvCategoryName = rootView.findViewById(id);
      if (tvCategoryName == null) {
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

      id = R.id.tv_remaining_days;
      TextView tvRemainingDays = rootView.findViewById(id);
      if (tvRemainingDays == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; any other root type fails here with a
      // ClassCastException, not with the missing-view error.
      return new ActivityPlayBinding((ConstraintLayout) rootView, ivNextCategory, ivPreCategory,
          panelMenu, panelSpeed, pbDownload, rvChannels, surfaceView, tvCategoryName, tvChannelName, tvChannelNum,
          tvRemainingDays, tvSpeed);
    }
    // getResourceName turns the numeric ID into its full resource name. For example, a layout
    // lacking tv_speed gives a message ending in id/tv_speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
