/*
 * Binds the activity_vod_people_detail layout to eight typed view fields: two ImageViews, four
 * TextViews and two FrameLayouts. inflate builds the tree from the layout resource and passes its
 * root to bind. bind resolves each id in turn and either constructs the binding or throws with the
 * first missing id's name. The root is private and exposed through getRoot.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityVodPeopleDetailBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final TextView tvBirth;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final FrameLayout vgFav;

  @NonNull
  public final FrameLayout vgPlay;

  /**
   * Called only from bind once every lookup has succeeded, so all eight view fields are non-null.
   */
  private ActivityVodPeopleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFav, @NonNull ImageView ivPoster, @NonNull TextView tvBirth,
      @NonNull TextView tvHeight, @NonNull TextView tvName, @NonNull TextView tvSize,
      @NonNull FrameLayout vgFav, @NonNull FrameLayout vgPlay) {
    this.rootView = rootView;
    this.ivFav = ivFav;
    this.ivPoster = ivPoster;
    this.tvBirth = tvBirth;
    this.tvHeight = tvHeight;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.vgFav = vgFav;
    this.vgPlay = vgPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodPeopleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes become no LayoutParams until a
    // caller adds it with its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodPeopleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root bind needs; the parent, if any,
    // only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_vod_people_detail, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree built elsewhere, as long as its root is a ConstraintLayout containing every
   * id below.
   */
  @NonNull
  public static ActivityVodPeopleDetailBinding bind(@NonNull View rootView) {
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

      // With tv_birth and tv_size both missing, tv_birth is the one reported, because lookups stop
      // at the first absence.
      id = R.id.tv_birth;
      TextView tvBirth = rootView.findViewById(id);
      if (tvBirth == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = rootView.findViewById(id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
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

      // A root of any class other than ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityVodPeopleDetailBinding((ConstraintLayout) rootView, ivFav, ivPoster,
          tvBirth, tvHeight, tvName, tvSize, vgFav, vgPlay);
    }
    // Produces a package:id/entry name so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
