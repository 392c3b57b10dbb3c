/*
 * Wraps the singer-song layout that adds a top bar: a ConstraintLayout root with a RecyclerView,
 * two TextViews, two FrameLayout groups (one of them vg_back) and a LinearLayout top group.
 * inflate creates the tree and hands it to bind. bind checks six IDs in a fixed order and throws a
 * NullPointerException naming the first one missing. The binding exposes each child as a final
 * field, so callers do not repeat lookups.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutMtvSearchSingerSongWithBackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSingerSong;

  @NonNull
  public final TextView tvSinger;

  @NonNull
  public final TextView tvSingerSongHint;

  @NonNull
  public final FrameLayout vgBack;

  @NonNull
  public final FrameLayout vgSingerSong;

  @NonNull
  public final LinearLayout vgTop;

  /**
   * Private, so a binding exists only after bind has found all six views.
   */
  private LayoutMtvSearchSingerSongWithBackBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSingerSong, @NonNull TextView tvSinger,
      @NonNull TextView tvSingerSongHint, @NonNull FrameLayout vgBack,
      @NonNull FrameLayout vgSingerSong, @NonNull LinearLayout vgTop) {
    this.rootView = rootView;
    this.rvSingerSong = rvSingerSong;
    this.tvSinger = tvSinger;
    this.tvSingerSongHint = tvSingerSongHint;
    this.vgBack = vgBack;
    this.vgSingerSong = vgSingerSong;
    this.vgTop = vgTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvSearchSingerSongWithBackBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvSearchSingerSongWithBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but does not attach; the explicit addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_mtv_search_singer_song_with_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMtvSearchSingerSongWithBackBinding bind(@NonNull View rootView) {
    // Remembers which ID was searched last, so a break leaves it pointing at the missing view.
    int id;
    // Lookups stop at the first null. For example, if rv_singer_song, tv_singer and
    // tv_singer_song_hint are present but vg_back is not, id is R.id.vg_back at the throw, and
    // vg_singer_song and vg_top are never checked.
    missingId: {
      id = R.id.rv_singer_song;
      RecyclerView rvSingerSong = rootView.findViewById(id);
      if (rvSingerSong == null) {
        break missingId;
      }

      id = R.id.tv_singer;
      TextView tvSinger = rootView.findViewById(id);
      if (tvSinger == null) {
        break missingId;
      }

      id = R.id.tv_singer_song_hint;
      TextView tvSingerSongHint = rootView.findViewById(id);
      if (tvSingerSongHint == null) {
        break missingId;
      }

      id = R.id.vg_back;
      FrameLayout vgBack = rootView.findViewById(id);
      if (vgBack == null) {
        break missingId;
      }

      id = R.id.vg_singer_song;
      FrameLayout vgSingerSong = rootView.findViewById(id);
      if (vgSingerSong == null) {
        break missingId;
      }

      id = R.id.vg_top;
      LinearLayout vgTop = rootView.findViewById(id);
      if (vgTop == null) {
        break missingId;
      }

      // Reached only when all six views exist; the root cast throws ClassCastException for a root
      // that is not a ConstraintLayout.
      return new LayoutMtvSearchSingerSongWithBackBinding((ConstraintLayout) rootView, rvSingerSong,
          tvSinger, tvSingerSongHint, vgBack, vgSingerSong, vgTop);
    }
    // Builds the message from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
