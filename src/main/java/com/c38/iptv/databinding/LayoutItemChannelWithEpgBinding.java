/*
 * Wraps the channel item layout with its programme text under a ConstraintLayout root, holding two
 * ImageViews and three TextViews. inflate builds the views, and bind resolves ivFav, ivIcon,
 * tvEpg, tvId and tvName in that order. The first ID that is not found ends the lookups and is
 * reported in a NullPointerException, so a returned binding always has all five child fields set.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutItemChannelWithEpgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivIcon;

  /**
   * This is the same object as rootView, because bind casts the root once and passes it twice.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvEpg;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  private LayoutItemChannelWithEpgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFav, @NonNull ImageView ivIcon, @NonNull ConstraintLayout root,
      @NonNull TextView tvEpg, @NonNull TextView tvId, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivFav = ivFav;
    this.ivIcon = ivIcon;
    this.root = root;
    this.tvEpg = tvEpg;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemChannelWithEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemChannelWithEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the call returns the inflated root, which bind then needs; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_item_channel_with_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout whose subtree, including itself, holds iv_fav, iv_icon,
   * tv_epg, tv_id and tv_name.
   */
  @NonNull
  public static LayoutItemChannelWithEpgBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    // Breaking out leaves id on the first lookup that failed. For example, if tv_epg is present
    // but tv_id is missing, the error names tv_id and tv_name is never looked up.
    missingId: {
      id = R.id.iv_fav;
      ImageView ivFav = rootView.findViewById(id);
      if (ivFav == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // Because the cast follows the two ImageView checks, a wrong root type surfaces as
      // ClassCastException only after iv_fav and iv_icon are found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_epg;
      TextView tvEpg = rootView.findViewById(id);
      if (tvEpg == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutItemChannelWithEpgBinding((ConstraintLayout) rootView, ivFav, ivIcon, root,
          tvEpg, tvId, tvName);
    }
    // The numeric ID is turned back into its package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
