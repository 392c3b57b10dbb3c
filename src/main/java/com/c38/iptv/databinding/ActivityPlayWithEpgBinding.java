/*
 * Binds the activity_play_with_epg layout to typed final fields, including views such as panelEpg,
 * progressEpg, tvMessage and tvTime that the activity_play binding does not have. inflate always
 * creates the tree unattached, adds it to the parent only on request, and then calls bind. bind
 * looks up seventeen child views by ID in a fixed order and stops at the first one not found,
 * throwing a NullPointerException that carries that ID's resource name. It builds the binding only
 * when all of them are present. The root is cast to ConstraintLayout and is returned both by
 * getRoot and through the public root field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;
import com.c38.iptv.ui.AlwaysMarqueeTextView;
import com.c38.iptv.ui.ProgressView;

public final class ActivityPlayWithEpgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNextCategory;

  @NonNull
  public final ImageView ivPreCategory;

  @NonNull
  public final LinearLayout panelEpg;

  @NonNull
  public final LinearLayout panelMenu;

  @NonNull
  public final LinearLayout panelSpeed;

  /**
   * Declared as ProgressView, so the view under progress_epg must be of that class. findViewById
   * takes its type from the assignment, and a mismatch fails with ClassCastException.
   */
  @NonNull
  public final ProgressView progressEpg;

  /**
   * The same object as rootView, made public; bind casts it from the root rather than looking it
   * up.
   */
  @NonNull
  public final ConstraintLayout root;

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
  public final TextView tvEpgChannelName;

  @NonNull
  public final TextView tvEpgFirst;

  @NonNull
  public final TextView tvEpgSecond;

  /**
   * Typed as AlwaysMarqueeTextView rather than TextView, so the tv_message view must be of that
   * class for bind to succeed.
   */
  @NonNull
  public final AlwaysMarqueeTextView tvMessage;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTime;

  private ActivityPlayWithEpgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNextCategory, @NonNull ImageView ivPreCategory,
      @NonNull LinearLayout panelEpg, @NonNull LinearLayout panelMenu, @NonNull LinearLayout panelSpeed,
      @NonNull ProgressView progressEpg, @NonNull ConstraintLayout root,
      @NonNull RecyclerView rvChannels, @NonNull SurfaceView surfaceView,
      @NonNull TextView tvCategoryName, @NonNull TextView tvChannelName,
      @NonNull TextView tvChannelNum, @NonNull TextView tvEpgChannelName,
      @NonNull TextView tvEpgFirst, @NonNull TextView tvEpgSecond,
      @NonNull AlwaysMarqueeTextView tvMessage, @NonNull TextView tvSpeed,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivNextCategory = ivNextCategory;
    this.ivPreCategory = ivPreCategory;
    this.panelEpg = panelEpg;
    this.panelMenu = panelMenu;
    this.panelSpeed = panelSpeed;
    this.progressEpg = progressEpg;
    this.root = root;
    this.rvChannels = rvChannels;
    this.surfaceView = surfaceView;
    this.tvCategoryName = tvCategoryName;
    this.tvChannelName = tvChannelName;
    this.tvChannelNum = tvChannelNum;
    this.tvEpgChannelName = tvEpgChannelName;
    this.tvEpgFirst = tvEpgFirst;
    this.tvEpgSecond = tvEpgSecond;
    this.tvMessage = tvMessage;
    this.tvSpeed = tvSpeed;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayWithEpgBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayWithEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns this layout's root. Attaching, if asked
    // for, happens by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_with_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayWithEpgBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, and a null result breaks out of this block. Control reaches the
    // constructor only if all seventeen views exist; otherwise it falls to the throw, with id
    // naming the absent view.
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

      id = R.id.panelEpg;
      LinearLayout panelEpg = rootView.findViewById(id);
      if (panelEpg == null) {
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

      id = R.id.progress_epg;
      ProgressView progressEpg = rootView.findViewById(id);
      if (progressEpg == null) {
        break missingId;
      }

      // Cast from rootView itself, not looked up, so it cannot break; a root of another type fails
      // here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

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

      id = R.id.tv_epg_channel_name;
      TextView tvEpgChannelName = rootView.findViewById(id);
      if (tvEpgChannelName == null) {
        break missingId;
      }

      id = R.id.tv_epg_first;
      TextView tvEpgFirst = rootView.findViewById(id);
      if (tvEpgFirst == null) {
        break missingId;
      }

      id = R.id.tv_epg_second;
      TextView tvEpgSecond = rootView.findViewById(id);
      if (tvEpgSecond == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AlwaysMarqueeTextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // Argument order must match the private constructor. Several neighbouring parameters share
      // the TextView type, so a swap would compile but bind the wrong views.
      return new ActivityPlayWithEpgBinding((ConstraintLayout) rootView, ivNextCategory, ivPreCategory,
          panelEpg, panelMenu, panelSpeed, progressEpg, root, rvChannels, surfaceView, tvCategoryName,
          tvChannelName, tvChannelNum, tvEpgChannelName, tvEpgFirst, tvEpgSecond, tvMessage, tvSpeed,
          tvTime);
    }
    // getResourceName turns the failing numeric ID into a readable name, such as one ending in
    // id/tv_time when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
