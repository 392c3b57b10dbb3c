/*
 * Gives typed access to the activity_mtv_playlist layout, whose top view is a LinearLayout.
 * inflate builds the tree, and bind looks up eight required children by ID and hands them, with
 * the root, to the private constructor. A missing child makes bind throw with that child's
 * resource name, so a binding it returns has no null fields.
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

public final class ActivityMtvPlaylistBinding implements ViewBinding {
  /**
   * The inflated top view returned by getRoot. bind casts it to LinearLayout, so the layout must
   * have that type at its root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPlaylist;

  @NonNull
  public final RecyclerView rvSong;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPlaylistCount;

  @NonNull
  public final FrameLayout vgClear;

  @NonNull
  public final FrameLayout vgSearch;

  @NonNull
  public final FrameLayout vgSing;

  @NonNull
  public final ConstraintLayout vgTop;

  private ActivityMtvPlaylistBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPlaylist,
      @NonNull RecyclerView rvSong, @NonNull TextView tvHint, @NonNull TextView tvPlaylistCount,
      @NonNull FrameLayout vgClear, @NonNull FrameLayout vgSearch, @NonNull FrameLayout vgSing,
      @NonNull ConstraintLayout vgTop) {
    this.rootView = rootView;
    this.ivPlaylist = ivPlaylist;
    this.rvSong = rvSong;
    this.tvHint = tvHint;
    this.tvPlaylistCount = tvPlaylistCount;
    this.vgClear = vgClear;
    this.vgSearch = vgSearch;
    this.vgSing = vgSing;
    this.vgTop = vgTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtvPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Using a null parent and false means this overload never calls parent.addView.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only with a non-null parent, because the true branch leads straight
   * to parent.addView.
   */
  @NonNull
  public static ActivityMtvPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own top view for bind, while a
    // non-null parent still provides its layout params.
    View root = inflater.inflate(R.layout.activity_mtv_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree that holds these eight IDs under a LinearLayout top view. Lookups go in the
   * order shown, and the first one missing decides which name the error reports.
   */
  @NonNull
  public static ActivityMtvPlaylistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_playlist;
      ImageView ivPlaylist = rootView.findViewById(id);
      if (ivPlaylist == null) {
        break missingId;
      }

      id = R.id.rv_song;
      RecyclerView rvSong = rootView.findViewById(id);
      if (rvSong == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_playlist_count;
      TextView tvPlaylistCount = rootView.findViewById(id);
      if (tvPlaylistCount == null) {
        break missingId;
      }

      id = R.id.vg_clear;
      FrameLayout vgClear = rootView.findViewById(id);
      if (vgClear == null) {
        break missingId;
      }

      // Here vg_search is a FrameLayout, while the play layout uses the same ID for a
      // ConstraintLayout. Each binding searches only its own root, so the two do not clash.
      id = R.id.vg_search;
      FrameLayout vgSearch = rootView.findViewById(id);
      if (vgSearch == null) {
        break missingId;
      }

      id = R.id.vg_sing;
      FrameLayout vgSing = rootView.findViewById(id);
      if (vgSing == null) {
        break missingId;
      }

      id = R.id.vg_top;
      ConstraintLayout vgTop = rootView.findViewById(id);
      if (vgTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is some other view type, even after all
      // eight lookups have passed.
      return new ActivityMtvPlaylistBinding((LinearLayout) rootView, ivPlaylist, rvSong, tvHint,
          tvPlaylistCount, vgClear, vgSearch, vgSing, vgTop);
    }
    // Resolves the failed ID to its package:type/entry name, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
