/*
 * Holds typed references to the views of the video-play screen layout: twelve public child views
 * plus a private ConstraintLayout root. An instance comes either from inflate, which builds a new
 * hierarchy from R.layout.activity_vod_play and hands it to bind, or from bind on a hierarchy the
 * caller already has. bind looks the ids up in a fixed order and builds the object only when every
 * one is found, so no field of a returned instance is null. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityVodPlayBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows the ViewBinding return type so callers get a
   * ConstraintLayout without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout panelControl;

  @NonNull
  public final LinearLayout panelSpeed;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SurfaceView svExo;

  @NonNull
  public final SurfaceView svMpv;

  @NonNull
  public final SurfaceView svSystem;

  @NonNull
  public final SurfaceView svVlc;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityVodPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout panelControl, @NonNull LinearLayout panelSpeed,
      @NonNull ProgressBar progressBar, @NonNull SeekBar seekBar, @NonNull SurfaceView svExo,
      @NonNull SurfaceView svMpv, @NonNull SurfaceView svSystem, @NonNull SurfaceView svVlc,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvSpeed,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.panelControl = panelControl;
    this.panelSpeed = panelSpeed;
    this.progressBar = progressBar;
    this.seekBar = seekBar;
    this.svExo = svExo;
    this.svMpv = svMpv;
    this.svSystem = svSystem;
    this.svVlc = svVlc;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvSpeed = tvSpeed;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given but attachToRoot is false. The inflater can still build layout params
    // suited to the parent, while the returned view stays the layout's own root rather than the
    // parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_vod_play, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it with
      // no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodPlayBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // A miss breaks out of this labeled block with id still holding the failed resource id. The
    // success path returns inside the block, so the code after it runs only on a miss.
    missingId: {
      id = R.id.panel_control;
      ConstraintLayout panelControl = rootView.findViewById(id);
      if (panelControl == null) {
        break missingId;
      }

      id = R.id.panel_speed;
      LinearLayout panelSpeed = rootView.findViewById(id);
      if (panelSpeed == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.sv_exo;
      SurfaceView svExo = rootView.findViewById(id);
      if (svExo == null) {
        break missingId;
      }

      id = R.id.sv_mpv;
      SurfaceView svMpv = rootView.findViewById(id);
      if (svMpv == null) {
        break missingId;
      }

      id = R.id.sv_system;
      SurfaceView svSystem = rootView.findViewById(id);
      if (svSystem == null) {
        break missingId;
      }

      id = R.id.sv_vlc;
      SurfaceView svVlc = rootView.findViewById(id);
      if (svVlc == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a ConstraintLayout; any other root type
      // throws ClassCastException even when all twelve children were found.
      return new ActivityVodPlayBinding((ConstraintLayout) rootView, panelControl, panelSpeed,
          progressBar, seekBar, svExo, svMpv, svSystem, svVlc, tvLeft, tvRight, tvSpeed, tvTitle);
    }
    // Turns the numeric id into its resource name for the message. A layout lacking both tv_speed
    // and tv_title reports a name ending in id/tv_speed, because lookup stops at the first failure
    // in order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
