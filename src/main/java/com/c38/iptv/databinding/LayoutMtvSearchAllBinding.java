/*
 * Wraps the search-all layout: a ConstraintLayout root with two RecyclerView lists, three
 * TextViews and two FrameLayout groups. inflate builds the tree from the layout resource and hands
 * it to bind. bind looks up all seven children by ID, in a fixed order, and throws a
 * NullPointerException that names the first one it cannot find. The binding it returns keeps final
 * references, so callers reach each child through a field instead of a fresh lookup.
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

public final class LayoutMtvSearchAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSinger;

  @NonNull
  public final RecyclerView rvSong;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSingerNum;

  @NonNull
  public final TextView tvSongNum;

  @NonNull
  public final FrameLayout vgSinger;

  @NonNull
  public final FrameLayout vgSong;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private LayoutMtvSearchAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSinger, @NonNull RecyclerView rvSong, @NonNull TextView tvHint,
      @NonNull TextView tvSingerNum, @NonNull TextView tvSongNum, @NonNull FrameLayout vgSinger,
      @NonNull FrameLayout vgSong) {
    this.rootView = rootView;
    this.rvSinger = rvSinger;
    this.rvSong = rvSong;
    this.tvHint = tvHint;
    this.tvSingerNum = tvSingerNum;
    this.tvSongNum = tvSongNum;
    this.vgSinger = vgSinger;
    this.vgSong = vgSong;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvSearchAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvSearchAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; when attachToParent is true it must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_mtv_search_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMtvSearchAllBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; after a break it still names the view that was missing,
    // and the message below reports that view.
    int id;
    // Each failed lookup breaks out of this labeled block instead of returning. For example, if
    // rv_singer is found but rv_song is not, id equals R.id.rv_song when control reaches the
    // throw, and the remaining five views are never searched.
    missingId: {
      id = R.id.rv_singer;
      RecyclerView rvSinger = rootView.findViewById(id);
      if (rvSinger == null) {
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

      id = R.id.tv_singer_num;
      TextView tvSingerNum = rootView.findViewById(id);
      if (tvSingerNum == null) {
        break missingId;
      }

      id = R.id.tv_song_num;
      TextView tvSongNum = rootView.findViewById(id);
      if (tvSongNum == null) {
        break missingId;
      }

      id = R.id.vg_singer;
      FrameLayout vgSinger = rootView.findViewById(id);
      if (vgSinger == null) {
        break missingId;
      }

      id = R.id.vg_song;
      FrameLayout vgSong = rootView.findViewById(id);
      if (vgSong == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutMtvSearchAllBinding((ConstraintLayout) rootView, rvSinger, rvSong, tvHint,
          tvSingerNum, tvSongNum, vgSinger, vgSong);
    }
    // Converts the numeric ID into its resource name so the exception text identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
