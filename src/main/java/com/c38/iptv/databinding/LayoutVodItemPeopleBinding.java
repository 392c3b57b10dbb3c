/*
 * Binds the people item layout: a LinearLayout root, a ConstraintLayout around the avatar, the
 * avatar image and two text views. inflate creates the tree and calls bind, which a caller may
 * also use on its own inflated view. bind resolves avatar_highlight and iv_avatar, casts the root,
 * then resolves tv_name and tv_role, and throws naming the first child not found; otherwise the
 * private constructor stores all references once.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemPeopleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout avatarHighlight;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  /**
   * Private; rootView and root are the same LinearLayout passed in by bind.
   */
  private LayoutVodItemPeopleBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout avatarHighlight, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout root, @NonNull TextView tvName, @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.avatarHighlight = avatarHighlight;
    this.ivAvatar = ivAvatar;
    this.root = root;
    this.tvName = tvName;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemPeopleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemPeopleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind; the later addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_vod_item_people, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemPeopleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.avatar_highlight;
      // The result must be a ConstraintLayout; a view of another type under this id makes the
      // assignment throw ClassCastException.
      ConstraintLayout avatarHighlight = rootView.findViewById(id);
      if (avatarHighlight == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Cast only after both avatar lookups succeed, so a missing avatar view is reported before a
      // wrong root type would be.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = rootView.findViewById(id);
      if (tvRole == null) {
        break missingId;
      }

      return new LayoutVodItemPeopleBinding((LinearLayout) rootView, avatarHighlight, ivAvatar, root,
          tvName, tvRole);
    }
    // Example: with both avatar views present and tv_name absent, id is R.id.tv_name and that
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
