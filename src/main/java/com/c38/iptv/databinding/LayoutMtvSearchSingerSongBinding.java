/*
 * Wraps a layout that shows a singer's songs: a ConstraintLayout root with one RecyclerView, a
 * hint TextView and a FrameLayout group. inflate builds the tree and passes it to bind. bind
 * resolves the three children in order and throws a NullPointerException naming the first missing
 * one; on success it returns a binding with final references to them.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutMtvSearchSingerSongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSingerSong;

  @NonNull
  public final TextView tvSingerSongHint;

  @NonNull
  public final FrameLayout vgSingerSong;

  /**
   * Private; bind is the only caller, and it passes arguments only after checking that each is
   * non-null.
   */
  private LayoutMtvSearchSingerSongBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSingerSong, @NonNull TextView tvSingerSongHint,
      @NonNull FrameLayout vgSingerSong) {
    this.rootView = rootView;
    this.rvSingerSong = rvSingerSong;
    this.tvSingerSongHint = tvSingerSongHint;
    this.vgSingerSong = vgSingerSong;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvSearchSingerSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvSearchSingerSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_mtv_search_singer_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMtvSearchSingerSongBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error message can name the view that was missing after
    // a break.
    int id;
    // Each lookup breaks out on null. For example, a tree that has rv_singer_song but no
    // tv_singer_song_hint leaves id set to R.id.tv_singer_song_hint, and vg_singer_song is never
    // searched.
    missingId: {
      id = R.id.rv_singer_song;
      RecyclerView rvSingerSong = rootView.findViewById(id);
      if (rvSingerSong == null) {
        break missingId;
      }

      id = R.id.tv_singer_song_hint;
      TextView tvSingerSongHint = rootView.findViewById(id);
      if (tvSingerSongHint == null) {
        break missingId;
      }

      id = R.id.vg_singer_song;
      FrameLayout vgSingerSong = rootView.findViewById(id);
      if (vgSingerSong == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutMtvSearchSingerSongBinding((ConstraintLayout) rootView, rvSingerSong,
          tvSingerSongHint, vgSingerSong);
    }
    // Resolves the failing ID to its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
