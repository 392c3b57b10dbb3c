/*
 * Wraps the inflated home-screen layout and holds direct, typed references to its root and to
 * twenty child views found by id, so callers don't repeat lookups. Callers get an instance either
 * from inflate, which builds the view tree from the layout resource and hands it to bind, or from
 * bind on an existing tree. bind looks up each id in a fixed order and constructs the binding only
 * when every lookup succeeds. Otherwise it throws, naming the first missing id. All references are
 * final and set once at construction.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

/**
 * The constructor is private, so instances come only from bind, and every reference a binding
 * holds has already been checked to be non-null.
 */
public final class ActivityHomeNewtvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout leftSpace;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final FrameLayout redDot;

  @NonNull
  public final FrameLayout rightSpace;

  /**
   * bind assigns this the same object as rootView, so root and getRoot() return the same view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvNotifyPrivate;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final ConstraintLayout vgCr;

  @NonNull
  public final LinearLayout vgCrOut;

  @NonNull
  public final LinearLayout vgEntry;

  @NonNull
  public final ConstraintLayout vgLive;

  @NonNull
  public final ConstraintLayout vgPlayback;

  @NonNull
  public final LinearLayout vgRenew;

  @NonNull
  public final ConstraintLayout vgSetting;

  @NonNull
  public final ConstraintLayout vgShare;

  @NonNull
  public final ConstraintLayout vgSing;

  @NonNull
  public final FrameLayout vgVersion;

  @NonNull
  public final ConstraintLayout vgVod;

  private ActivityHomeNewtvBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftSpace, @NonNull ProgressBar pbDownload,
      @NonNull FrameLayout redDot, @NonNull FrameLayout rightSpace,
      @NonNull ConstraintLayout root, @NonNull TextView tvAccount, @NonNull TextView tvNotify,
      @NonNull TextView tvNotifyPrivate, @NonNull TextView tvTime, @NonNull TextView tvVersion,
      @NonNull ConstraintLayout vgCr, @NonNull LinearLayout vgCrOut,
      @NonNull LinearLayout vgEntry, @NonNull ConstraintLayout vgLive,
      @NonNull ConstraintLayout vgPlayback, @NonNull LinearLayout vgRenew,
      @NonNull ConstraintLayout vgSetting, @NonNull ConstraintLayout vgShare,
      @NonNull ConstraintLayout vgSing, @NonNull FrameLayout vgVersion,
      @NonNull ConstraintLayout vgVod) {
    this.rootView = rootView;
    this.leftSpace = leftSpace;
    this.pbDownload = pbDownload;
    this.redDot = redDot;
    this.rightSpace = rightSpace;
    this.root = root;
    this.tvAccount = tvAccount;
    this.tvNotify = tvNotify;
    this.tvNotifyPrivate = tvNotifyPrivate;
    this.tvTime = tvTime;
    this.tvVersion = tvVersion;
    this.vgCr = vgCr;
    this.vgCrOut = vgCrOut;
    this.vgEntry = vgEntry;
    this.vgLive = vgLive;
    this.vgPlayback = vgPlayback;
    this.vgRenew = vgRenew;
    this.vgSetting = vgSetting;
    this.vgShare = vgShare;
    this.vgSing = vgSing;
    this.vgVersion = vgVersion;
    this.vgVod = vgVod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container; the caller must place it itself.
   */
  @NonNull
  public static ActivityHomeNewtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeNewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root; attaching
    // is always done separately below, never by the inflater.
    View root = inflater.inflate(R.layout.activity_home_newtv, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Running the lookups on the freshly inflated tree means a layout lacking any required view
    // fails here rather than later in use.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeNewtvBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; reaching the return
    // at its end means every view was found.
    missingId: {
      id = R.id.leftSpace;
      // findViewById searches rootView and its descendants, and the result type is inferred from
      // the variable, so a view of another class under this id fails with ClassCastException
      // rather than returning null.
      FrameLayout leftSpace = rootView.findViewById(id);
      if (leftSpace == null) {
        break missingId;
      }

      id = R.id.pb_download;
      ProgressBar pbDownload = rootView.findViewById(id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.red_dot;
      FrameLayout redDot = rootView.findViewById(id);
      if (redDot == null) {
        break missingId;
      }

      id = R.id.rightSpace;
      FrameLayout rightSpace = rootView.findViewById(id);
      if (rightSpace == null) {
        break missingId;
      }

      // The root is taken by casting rootView rather than by lookup, so it needs no id check; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_notify;
      TextView tvNotify = rootView.findViewById(id);
      if (tvNotify == null) {
        break missingId;
      }

      id = R.id.tv_notify_private;
      TextView tvNotifyPrivate = rootView.findViewById(id);
      if (tvNotifyPrivate == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.vg_cr;
      ConstraintLayout vgCr = rootView.findViewById(id);
      if (vgCr == null) {
        break missingId;
      }

      id = R.id.vg_cr_out;
      LinearLayout vgCrOut = rootView.findViewById(id);
      if (vgCrOut == null) {
        break missingId;
      }

      id = R.id.vg_entry;
      LinearLayout vgEntry = rootView.findViewById(id);
      if (vgEntry == null) {
        break missingId;
      }

      id = R.id.vg_live;
      ConstraintLayout vgLive = rootView.findViewById(id);
      if (vgLive == null) {
        break missingId;
      }

      id = R.id.vg_playback;
      ConstraintLayout vgPlayback = rootView.findViewById(id);
      if (vgPlayback == null) {
        break missingId;
      }

      id = R.id.vg_renew;
      LinearLayout vgRenew = rootView.findViewById(id);
      if (vgRenew == null) {
        break missingId;
      }

      id = R.id.vg_setting;
      ConstraintLayout vgSetting = rootView.findViewById(id);
      if (vgSetting == null) {
        break missingId;
      }

      id = R.id.vg_share;
      ConstraintLayout vgShare = rootView.findViewById(id);
      if (vgShare == null) {
        break missingId;
      }

      id = R.id.vg_sing;
      ConstraintLayout vgSing = rootView.findViewById(id);
      if (vgSing == null) {
        break missingId;
      }

      id = R.id.vg_version;
      FrameLayout vgVersion = rootView.findViewById(id);
      if (vgVersion == null) {
        break missingId;
      }

      id = R.id.vg_vod;
      ConstraintLayout vgVod = rootView.findViewById(id);
      if (vgVod == null) {
        break missingId;
      }

      return new ActivityHomeNewtvBinding((ConstraintLayout) rootView, leftSpace, pbDownload,
          redDot, rightSpace, root, tvAccount, tvNotify, tvNotifyPrivate, tvTime, tvVersion, vgCr,
          vgCrOut, vgEntry, vgLive, vgPlayback, vgRenew, vgSetting, vgShare, vgSing, vgVersion,
          vgVod);
    }
    // getResourceName gives the full "package:type/entry" form of the id; for example, a failed
    // tv_time lookup yields a name ending in "id/tv_time".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so id names the first missing view and later ids are never
    // checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
