/*
 * Binds the activity_vod_film_detail_hwk layout to nine typed view fields. Its fields match the
 * film detail binding in ActivityVodFilmDetailCrBinding, plus rvEpisode, a RecyclerView. inflate
 * builds the tree and hands its root to bind. bind looks up each id in turn and either constructs
 * the binding or throws with the first missing id's name. The root is private and reached through
 * getRoot.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityVodFilmDetailHwkBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivPoster;

  /**
   * A plain RecyclerView; bind requires rv_episode to exist in this layout, so a layout lacking it
   * fails to bind.
   */
  @NonNull
  public final RecyclerView rvEpisode;

  @NonNull
  public final TextView tvActor;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vgControl;

  @NonNull
  public final FrameLayout vgFav;

  @NonNull
  public final FrameLayout vgPlay;

  /**
   * Only bind calls this, after every lookup succeeded, so all nine view fields are non-null.
   */
  private ActivityVodFilmDetailHwkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFav, @NonNull ImageView ivPoster, @NonNull RecyclerView rvEpisode,
      @NonNull TextView tvActor, @NonNull TextView tvDescription, @NonNull TextView tvTitle,
      @NonNull LinearLayout vgControl, @NonNull FrameLayout vgFav, @NonNull FrameLayout vgPlay) {
    this.rootView = rootView;
    this.ivFav = ivFav;
    this.ivPoster = ivPoster;
    this.rvEpisode = rvEpisode;
    this.tvActor = tvActor;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.vgControl = vgControl;
    this.vgFav = vgFav;
    this.vgPlay = vgPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodFilmDetailHwkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no LayoutParams, and the caller
    // adding the root must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodFilmDetailHwkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so the returned view is the layout root that
    // bind expects; the parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.activity_vod_film_detail_hwk, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also bind a tree inflated elsewhere, provided its root is a ConstraintLayout and every id
   * below is present.
   */
  @NonNull
  public static ActivityVodFilmDetailHwkBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      id = R.id.iv_fav;
      ImageView ivFav = rootView.findViewById(id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.iv_poster;
      ImageView ivPoster = rootView.findViewById(id);
      if (ivPoster == null) {
        break missingId;
      }

      // Checked after iv_poster and before tv_actor, so with rv_episode and tv_actor both missing,
      // the error names rv_episode.
      id = R.id.rv_episode;
      RecyclerView rvEpisode = rootView.findViewById(id);
      if (rvEpisode == null) {
        break missingId;
      }

      id = R.id.tv_actor;
      TextView tvActor = rootView.findViewById(id);
      if (tvActor == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_control;
      LinearLayout vgControl = rootView.findViewById(id);
      if (vgControl == null) {
        break missingId;
      }

      id = R.id.vg_fav;
      FrameLayout vgFav = rootView.findViewById(id);
      if (vgFav == null) {
        break missingId;
      }

      id = R.id.vg_play;
      FrameLayout vgPlay = rootView.findViewById(id);
      if (vgPlay == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is another ViewGroup type.
      return new ActivityVodFilmDetailHwkBinding((ConstraintLayout) rootView, ivFav, ivPoster,
          rvEpisode, tvActor, tvDescription, tvTitle, vgControl, vgFav, vgPlay);
    }
    // Maps the int id to its package:id/entry name so the message identifies which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
