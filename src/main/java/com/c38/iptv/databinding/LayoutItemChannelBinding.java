/*
 * Wraps the channel item layout, a LinearLayout root with an ImageView ivFav and a TextView
 * tvName. inflate builds the tree and passes it to bind, which looks up each child by ID in a
 * fixed order. At the first child that is not found, bind throws a NullPointerException naming
 * that ID, so a built holder always has every field filled.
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

public final class LayoutItemChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFav;

  /**
   * This is the same view as rootView; bind casts the one root view and passes it twice.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvName;

  private LayoutItemChannelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFav,
      @NonNull LinearLayout root, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivFav = ivFav;
    this.root = root;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the inflater returns the inflated root rather than parent, so bind
    // gets the layout's own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemChannelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message below.
    int id;
    // Each step stores its ID in id before searching, so breaking out leaves id naming the first
    // view not found. For example, if iv_fav is found but tv_name is not, id ends as R.id.tv_name.
    missingId: {
      id = R.id.iv_fav;
      ImageView ivFav = rootView.findViewById(id);
      if (ivFav == null) {
        break missingId;
      }

      // The cast comes after the iv_fav check, so a root without iv_fav reports the missing ID
      // even when the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutItemChannelBinding((LinearLayout) rootView, ivFav, root, tvName);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in a form like
    // package:id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
