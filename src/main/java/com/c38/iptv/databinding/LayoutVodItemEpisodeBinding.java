/*
 * Wraps an episode item layout in which a FrameLayout root contains a TextView with the ID root.
 * bind checks that this child exists and keeps it alongside the root.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child TextView found by R.id.root, not the binding's root view; getRoot returns the outer
   * FrameLayout.
   */
  @NonNull
  public final TextView root;

  private LayoutVodItemEpisodeBinding(@NonNull FrameLayout rootView, @NonNull TextView root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vod_item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemEpisodeBinding bind(@NonNull View rootView) {
    // The search covers rootView and its descendants, so this finds the inner TextView only if the
    // layout gives it this ID.
    TextView root = rootView.findViewById(R.id.root);
    if (root == null) {
      String missingId = rootView.getResources().getResourceName(R.id.root);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a missing TextView throws before a root that is not a
    // FrameLayout can throw ClassCastException.
    return new LayoutVodItemEpisodeBinding((FrameLayout) rootView, root);
  }
}
