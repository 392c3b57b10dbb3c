/*
 * Binds the views of the activity_home layout to typed public fields. inflate builds the layout
 * and hands its root to bind. bind checks the required children one by one in a fixed order and
 * creates the binding only when every lookup succeeds. If any view is missing, bind throws
 * NullPointerException naming the first missing id in that order. Any layout change that removes,
 * renames or retypes one of these views therefore has to be matched here.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ProgressBar pbDownload;

  /**
   * Holds the bound view itself, cast to ConstraintLayout, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvVodProduct;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvNotifyPrivate;

  @NonNull
  public final LinearLayout vgCr;

  @NonNull
  public final LinearLayout vgEntry;

  @NonNull
  public final LinearLayout vgLive;

  @NonNull
  public final LinearLayout vgPlayback;

  @NonNull
  public final LinearLayout vgSetting;

  @NonNull
  public final LinearLayout vgSing;

  @NonNull
  public final LinearLayout vgVod;

  @NonNull
  public final FrameLayout vgVodProduct;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ProgressBar pbDownload, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvVodProduct, @NonNull TextView tvNotify,
      @NonNull TextView tvNotifyPrivate, @NonNull LinearLayout vgCr,
      @NonNull LinearLayout vgEntry, @NonNull LinearLayout vgLive,
      @NonNull LinearLayout vgPlayback, @NonNull LinearLayout vgSetting,
      @NonNull LinearLayout vgSing, @NonNull LinearLayout vgVod,
      @NonNull FrameLayout vgVodProduct) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.pbDownload = pbDownload;
    this.root = root;
    this.rvVodProduct = rvVodProduct;
    this.tvNotify = tvNotify;
    this.tvNotifyPrivate = tvNotifyPrivate;
    this.vgCr = vgCr;
    this.vgEntry = vgEntry;
    this.vgLive = vgLive;
    this.vgPlayback = vgPlayback;
    this.vgSetting = vgSetting;
    this.vgSing = vgSing;
    this.vgVod = vgVod;
    this.vgVodProduct = vgVodProduct;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the result is never attached, and the caller adds it to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so bind works on the layout's own root. It is
    // attached afterwards only when asked, and attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each null lookup breaks out to the error path after the block, and the return inside it runs
    // only when all thirteen children are found.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.pb_download;
      ProgressBar pbDownload = rootView.findViewById(id);
      if (pbDownload == null) {
        break missingId;
      }

      // root needs no lookup or null check because it is the passed view. The cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rv_vod_product;
      RecyclerView rvVodProduct = rootView.findViewById(id);
      if (rvVodProduct == null) {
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

      id = R.id.vg_cr;
      LinearLayout vgCr = rootView.findViewById(id);
      if (vgCr == null) {
        break missingId;
      }

      id = R.id.vg_entry;
      LinearLayout vgEntry = rootView.findViewById(id);
      if (vgEntry == null) {
        break missingId;
      }

      id = R.id.vg_live;
      LinearLayout vgLive = rootView.findViewById(id);
      if (vgLive == null) {
        break missingId;
      }

      id = R.id.vg_playback;
      LinearLayout vgPlayback = rootView.findViewById(id);
      if (vgPlayback == null) {
        break missingId;
      }

      id = R.id.vg_setting;
      LinearLayout vgSetting = rootView.findViewById(id);
      if (vgSetting == null) {
        break missingId;
      }

      id = R.id.vg_sing;
      LinearLayout vgSing = rootView.findViewById(id);
      if (vgSing == null) {
        break missingId;
      }

      id = R.id.vg_vod;
      LinearLayout vgVod = rootView.findViewById(id);
      if (vgVod == null) {
        break missingId;
      }

      id = R.id.vg_vod_product;
      FrameLayout vgVodProduct = rootView.findViewById(id);
      if (vgVodProduct == null) {
        break missingId;
      }

      // The first argument and root refer to the same view, which fills both rootView and the
      // public root field.
      return new ActivityHomeBinding((ConstraintLayout) rootView, ivLogo, pbDownload, root,
          rvVodProduct, tvNotify, tvNotifyPrivate, vgCr, vgEntry, vgLive, vgPlayback, vgSetting,
          vgSing, vgVod, vgVodProduct);
    }
    // getResourceName turns the numeric id into a readable name such as package:id/name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
