/*
 * Binds the channel item layout R.layout.layout_item_backplay_channel, whose root is a
 * ConstraintLayout, exposing bg, ivIcon and tvName plus a public root field. bind looks up bg,
 * iv_icon and tv_name in that order and throws a NullPointerException naming the first one absent.
 * inflate always ends by calling bind on the new view.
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

public final class LayoutItemBackplayChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bg;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Same object as the private rootView returned by getRoot, published as a public field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  private LayoutItemBackplayChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bg, @NonNull ImageView ivIcon, @NonNull ConstraintLayout root,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bg = bg;
    this.ivIcon = ivIcon;
    this.root = root;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBackplayChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBackplayChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_backplay_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBackplayChannelBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.bg;
      ConstraintLayout bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // No lookup is made for root: it is the bound view itself cast to ConstraintLayout. It
      // therefore can never be missing, and id is not updated for it.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Both the first argument and root are the same cast reference, so the private rootView
      // field and root hold one object.
      return new LayoutItemBackplayChannelBinding((ConstraintLayout) rootView, bg, ivIcon, root,
          tvName);
    }
    // If tv_name is missing, id holds tv_name's id, since the root step left id untouched, so the
    // message names tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
