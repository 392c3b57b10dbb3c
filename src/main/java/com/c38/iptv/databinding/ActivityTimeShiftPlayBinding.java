/*
 * Binds the time-shift playback layout, collecting ten views into final non-null fields: a surface
 * view, a TimeShiftView, a progress bar, two panels, an icon and four text views. inflate builds
 * the hierarchy from its layout resource and passes the root to bind. bind checks the views in a
 * fixed order and constructs the binding only when all ten are found. Otherwise it throws with the
 * resource name of the first one missing. The top of the hierarchy is reachable only through
 * getRoot and must be a ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;
import com.c38.iptv.ui.TimeShiftView;

/**
 * Unlike the settings and share bindings, this one has no public root field, so the root is
 * available only through getRoot.
 */
public final class ActivityTimeShiftPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Found by id below the root. The cast in bind means the view with this id must be a
   * ConstraintLayout, or binding fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout panelControl;

  @NonNull
  public final LinearLayout panelSpeed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * Typed as the app's own TimeShiftView, so the layout must declare that class or a subclass
   * under this id for the cast in bind to pass.
   */
  @NonNull
  public final TimeShiftView timeShiftView;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedChannelName;

  private ActivityTimeShiftPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ConstraintLayout panelControl,
      @NonNull LinearLayout panelSpeed, @NonNull ProgressBar progressBar,
      @NonNull SurfaceView surfaceView, @NonNull TimeShiftView timeShiftView,
      @NonNull TextView tvChannelName, @NonNull TextView tvDate, @NonNull TextView tvSpeed,
      @NonNull TextView tvSpeedChannelName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.panelControl = panelControl;
    this.panelSpeed = panelSpeed;
    this.progressBar = progressBar;
    this.surfaceView = surfaceView;
    this.timeShiftView = timeShiftView;
    this.tvChannelName = tvChannelName;
    this.tvDate = tvDate;
    this.tvSpeed = tvSpeed;
    this.tvSpeedChannelName = tvSpeedChannelName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeShiftPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeShiftPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_time_shift_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeShiftPlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.panel_control;
      ConstraintLayout panelControl = (ConstraintLayout) rootView.findViewById(id);
      if (panelControl == null) {
        break missingId;
      }

      id = R.id.panel_speed;
      LinearLayout panelSpeed = (LinearLayout) rootView.findViewById(id);
      if (panelSpeed == null) {
        break missingId;
      }

      // These three ids are camelCase (progressBar, surfaceView, timeShiftView) while the others
      // are snake_case, so the layout must use exactly these spellings.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = (SurfaceView) rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.timeShiftView;
      TimeShiftView timeShiftView = (TimeShiftView) rootView.findViewById(id);
      if (timeShiftView == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = (TextView) rootView.findViewById(id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = (TextView) rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_speed_channel_name;
      TextView tvSpeedChannelName = (TextView) rootView.findViewById(id);
      if (tvSpeedChannelName == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException, not the missing-view exception.
      return new ActivityTimeShiftPlayBinding((ConstraintLayout) rootView, ivIcon, panelControl,
          panelSpeed, progressBar, surfaceView, timeShiftView, tvChannelName, tvDate, tvSpeed,
          tvSpeedChannelName);
    }
    // getResourceName turns the failed numeric id into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
