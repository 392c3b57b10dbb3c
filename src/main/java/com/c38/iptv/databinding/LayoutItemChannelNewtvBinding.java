/*
 * Wraps the channel item layout that has six children under a LinearLayout root: two ImageViews
 * (ivFav, ivIcon) and four TextViews (tvEpg, tvEpg2, tvId, tvName). inflate creates the tree and
 * bind resolves the children by ID in a fixed order. bind stops at the first missing child and
 * throws, so a returned binding never holds a null field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutItemChannelNewtvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFav;

  @NonNull
  public final ImageView ivIcon;

  /**
   * This is the same object as rootView; bind casts the one root view and uses it for both
   * arguments.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvEpg;

  @NonNull
  public final TextView tvEpg2;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  private LayoutItemChannelNewtvBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFav,
      @NonNull ImageView ivIcon, @NonNull LinearLayout root, @NonNull TextView tvEpg,
      @NonNull TextView tvEpg2, @NonNull TextView tvId, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivFav = ivFav;
    this.ivIcon = ivIcon;
    this.root = root;
    this.tvEpg = tvEpg;
    this.tvEpg2 = tvEpg2;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemChannelNewtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemChannelNewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout params, and attach stays false so the
    // inflated root, not parent, comes back; addView then attaches it when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_item_channel_newtv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with all six IDs among itself or its descendants, since
   * findViewById searches the view and its subtree.
   */
  @NonNull
  public static LayoutItemChannelNewtvBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    // id always holds the ID of the current lookup. For example, if iv_fav, iv_icon and tv_epg are
    // found but tv_epg2 is not, the break leaves id as R.id.tv_epg2 and the later lookups are
    // never run.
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

      // The cast runs only after both ImageViews are found, so a missing iv_fav or iv_icon is
      // reported as a missing ID before any ClassCastException.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_epg;
      TextView tvEpg = rootView.findViewById(id);
      if (tvEpg == null) {
        break missingId;
      }

      id = R.id.tv_epg2;
      TextView tvEpg2 = rootView.findViewById(id);
      if (tvEpg2 == null) {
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

      return new LayoutItemChannelNewtvBinding((LinearLayout) rootView, ivFav, ivIcon, root, tvEpg,
          tvEpg2, tvId, tvName);
    }
    // The ID is turned back into its full resource name, so the exception names the view, for
    // example ending in id/tv_epg2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
