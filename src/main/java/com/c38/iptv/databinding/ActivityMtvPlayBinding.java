/*
 * Wraps the activity_mtv_play layout in a typed holder. inflate builds the view tree and hands its
 * top view to bind. bind resolves thirty-five required children by ID in a fixed sequence and
 * passes them, with the root, to the private constructor. Two of those children are included
 * sub-layouts, so bind wraps each in its own binding object instead of storing a plain view. If
 * any lookup returns null, bind stops there and throws, so a binding it returns never has a null
 * field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

/**
 * Immutable after construction: every field is final and set once in the private constructor. bind
 * is the only caller of that constructor, either directly or through inflate.
 */
public final class ActivityMtvPlayBinding implements ViewBinding {
  /**
   * Top view of the tree, kept private and exposed through getRoot. bind casts it to
   * ConstraintLayout, so the layout must have that type at its root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivOriginal;

  @NonNull
  public final ImageView ivPause;

  @NonNull
  public final ImageView ivPlayMode;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final ImageView ivSeek;

  @NonNull
  public final ProgressBar pbSeek;

  @NonNull
  public final RecyclerView rvEpisode;

  @NonNull
  public final RecyclerView rvKeyboard;

  @NonNull
  public final SurfaceView svExo;

  @NonNull
  public final TextView tvFullscreen;

  @NonNull
  public final TextView tvFullscreenHint;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvOriginal;

  @NonNull
  public final TextView tvPause;

  @NonNull
  public final TextView tvPlayMode;

  @NonNull
  public final TextView tvPlaying;

  @NonNull
  public final TextView tvPlaylistHint;

  @NonNull
  public final TextView tvReplay;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTimeRight;

  @NonNull
  public final LinearLayout vgControl;

  @NonNull
  public final LinearLayout vgFullscreen;

  @NonNull
  public final ConstraintLayout vgLeft;

  @NonNull
  public final LinearLayout vgNext;

  @NonNull
  public final LinearLayout vgOriginal;

  @NonNull
  public final LinearLayout vgPause;

  @NonNull
  public final LinearLayout vgPlayMode;

  @NonNull
  public final LinearLayout vgReplay;

  @NonNull
  public final ConstraintLayout vgRight;

  @NonNull
  public final ConstraintLayout vgSearch;

  /**
   * Holds a LayoutMtvSearchAllBinding built from the view with ID vg_search_all, not that view
   * itself, so callers reach the included layout through a second holder.
   */
  @NonNull
  public final LayoutMtvSearchAllBinding vgSearchAll;

  /**
   * Like vgSearchAll, this is a nested binding, built from the view with ID vg_search_singer_song.
   */
  @NonNull
  public final LayoutMtvSearchSingerSongWithBackBinding vgSearchSingerSong;

  @NonNull
  public final ConstraintLayout vgSeek;

  @NonNull
  public final ConstraintLayout vgSurface;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   * The constructor just stores the references and does no checking of its own.
   */
  private ActivityMtvPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivOriginal,
      @NonNull ImageView ivPause, @NonNull ImageView ivPlayMode, @NonNull ImageView ivQrcode,
      @NonNull ImageView ivSeek, @NonNull ProgressBar pbSeek, @NonNull RecyclerView rvEpisode,
      @NonNull RecyclerView rvKeyboard, @NonNull SurfaceView svExo, @NonNull TextView tvFullscreen,
      @NonNull TextView tvFullscreenHint, @NonNull TextView tvInput, @NonNull TextView tvNext,
      @NonNull TextView tvOriginal, @NonNull TextView tvPause, @NonNull TextView tvPlayMode,
      @NonNull TextView tvPlaying, @NonNull TextView tvPlaylistHint, @NonNull TextView tvReplay,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvTimeRight, @NonNull LinearLayout vgControl,
      @NonNull LinearLayout vgFullscreen, @NonNull ConstraintLayout vgLeft,
      @NonNull LinearLayout vgNext, @NonNull LinearLayout vgOriginal,
      @NonNull LinearLayout vgPause, @NonNull LinearLayout vgPlayMode,
      @NonNull LinearLayout vgReplay, @NonNull ConstraintLayout vgRight,
      @NonNull ConstraintLayout vgSearch, @NonNull LayoutMtvSearchAllBinding vgSearchAll,
      @NonNull LayoutMtvSearchSingerSongWithBackBinding vgSearchSingerSong,
      @NonNull ConstraintLayout vgSeek, @NonNull ConstraintLayout vgSurface) {
    this.rootView = rootView;
    this.ivOriginal = ivOriginal;
    this.ivPause = ivPause;
    this.ivPlayMode = ivPlayMode;
    this.ivQrcode = ivQrcode;
    this.ivSeek = ivSeek;
    this.pbSeek = pbSeek;
    this.rvEpisode = rvEpisode;
    this.rvKeyboard = rvKeyboard;
    this.svExo = svExo;
    this.tvFullscreen = tvFullscreen;
    this.tvFullscreenHint = tvFullscreenHint;
    this.tvInput = tvInput;
    this.tvNext = tvNext;
    this.tvOriginal = tvOriginal;
    this.tvPause = tvPause;
    this.tvPlayMode = tvPlayMode;
    this.tvPlaying = tvPlaying;
    this.tvPlaylistHint = tvPlaylistHint;
    this.tvReplay = tvReplay;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTimeRight = tvTimeRight;
    this.vgControl = vgControl;
    this.vgFullscreen = vgFullscreen;
    this.vgLeft = vgLeft;
    this.vgNext = vgNext;
    this.vgOriginal = vgOriginal;
    this.vgPause = vgPause;
    this.vgPlayMode = vgPlayMode;
    this.vgReplay = vgReplay;
    this.vgRight = vgRight;
    this.vgSearch = vgSearch;
    this.vgSearchAll = vgSearchAll;
    this.vgSearchSingerSong = vgSearchSingerSong;
    this.vgSeek = vgSeek;
    this.vgSurface = vgSurface;
  }

  /**
   * Returns the exact view that was passed to bind. After inflate, that is the layout's own top
   * view, never the parent container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so this form can never reach
   * parent.addView. Because there is no parent, the new tree gets no layout params from one. The
   * caller must place getRoot() somewhere, for example with setContentView.
   */
  @NonNull
  public static ActivityMtvPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only together with a non-null parent, since the true branch calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityMtvPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own top view instead of the parent, so bind
    // receives the root it expects. A non-null parent still supplies layout params for that view.
    View root = inflater.inflate(R.layout.activity_mtv_play, parent, false);
    // Attaching is done by hand after inflation, which has the same visible effect as letting the
    // inflater attach while keeping root pointing at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree whose top view is a ConstraintLayout containing all the listed IDs.
   * findViewById searches rootView and all its descendants, so the children may sit at any depth.
   */
  @NonNull
  public static ActivityMtvPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block used as a forward jump. A failed lookup breaks out to the error code below
    // with id still holding the ID that failed. Success returns from inside the block, so the
    // throw is reached only when a view is missing.
    missingId: {
      // Each ID is stored before its lookup so the error names exactly the first view not found.
      // The lookups run in this order, so if both iv_pause and tv_next are absent, the message
      // reports iv_pause.
      id = R.id.iv_original;
      ImageView ivOriginal = rootView.findViewById(id);
      if (ivOriginal == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = rootView.findViewById(id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.iv_play_mode;
      ImageView ivPlayMode = rootView.findViewById(id);
      if (ivPlayMode == null) {
        break missingId;
      }

      id = R.id.iv_qrcode;
      ImageView ivQrcode = rootView.findViewById(id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.iv_seek;
      ImageView ivSeek = rootView.findViewById(id);
      if (ivSeek == null) {
        break missingId;
      }

      id = R.id.pb_seek;
      ProgressBar pbSeek = rootView.findViewById(id);
      if (pbSeek == null) {
        break missingId;
      }

      id = R.id.rv_episode;
      RecyclerView rvEpisode = rootView.findViewById(id);
      if (rvEpisode == null) {
        break missingId;
      }

      id = R.id.rv_keyboard;
      RecyclerView rvKeyboard = rootView.findViewById(id);
      if (rvKeyboard == null) {
        break missingId;
      }

      id = R.id.sv_exo;
      SurfaceView svExo = rootView.findViewById(id);
      if (svExo == null) {
        break missingId;
      }

      id = R.id.tv_fullscreen;
      TextView tvFullscreen = rootView.findViewById(id);
      if (tvFullscreen == null) {
        break missingId;
      }

      id = R.id.tv_fullscreen_hint;
      TextView tvFullscreenHint = rootView.findViewById(id);
      if (tvFullscreenHint == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = rootView.findViewById(id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_original;
      TextView tvOriginal = rootView.findViewById(id);
      if (tvOriginal == null) {
        break missingId;
      }

      id = R.id.tv_pause;
      TextView tvPause = rootView.findViewById(id);
      if (tvPause == null) {
        break missingId;
      }

      id = R.id.tv_play_mode;
      TextView tvPlayMode = rootView.findViewById(id);
      if (tvPlayMode == null) {
        break missingId;
      }

      id = R.id.tv_playing;
      TextView tvPlaying = rootView.findViewById(id);
      if (tvPlaying == null) {
        break missingId;
      }

      id = R.id.tv_playlist_hint;
      TextView tvPlaylistHint = rootView.findViewById(id);
      if (tvPlaylistHint == null) {
        break missingId;
      }

      id = R.id.tv_replay;
      TextView tvReplay = rootView.findViewById(id);
      if (tvReplay == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      TextView tvTimeLeft = rootView.findViewById(id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tv_time_right;
      TextView tvTimeRight = rootView.findViewById(id);
      if (tvTimeRight == null) {
        break missingId;
      }

      id = R.id.vg_control;
      LinearLayout vgControl = rootView.findViewById(id);
      if (vgControl == null) {
        break missingId;
      }

      id = R.id.vg_fullscreen;
      LinearLayout vgFullscreen = rootView.findViewById(id);
      if (vgFullscreen == null) {
        break missingId;
      }

      id = R.id.vg_left;
      ConstraintLayout vgLeft = rootView.findViewById(id);
      if (vgLeft == null) {
        break missingId;
      }

      id = R.id.vg_next;
      LinearLayout vgNext = rootView.findViewById(id);
      if (vgNext == null) {
        break missingId;
      }

      id = R.id.vg_original;
      LinearLayout vgOriginal = rootView.findViewById(id);
      if (vgOriginal == null) {
        break missingId;
      }

      id = R.id.vg_pause;
      LinearLayout vgPause = rootView.findViewById(id);
      if (vgPause == null) {
        break missingId;
      }

      id = R.id.vg_play_mode;
      LinearLayout vgPlayMode = rootView.findViewById(id);
      if (vgPlayMode == null) {
        break missingId;
      }

      id = R.id.vg_replay;
      LinearLayout vgReplay = rootView.findViewById(id);
      if (vgReplay == null) {
        break missingId;
      }

      id = R.id.vg_right;
      ConstraintLayout vgRight = rootView.findViewById(id);
      if (vgRight == null) {
        break missingId;
      }

      id = R.id.vg_search;
      ConstraintLayout vgSearch = rootView.findViewById(id);
      if (vgSearch == null) {
        break missingId;
      }

      id = R.id.vg_search_all;
      // Typed only as View because the code here uses it only as the input for the nested binding
      // below.
      View vgSearchAll = rootView.findViewById(id);
      if (vgSearchAll == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, before the remaining lookups. So a
      // failure inside that included layout surfaces ahead of any missing view further down this
      // list.
      LayoutMtvSearchAllBinding binding_vgSearchAll = LayoutMtvSearchAllBinding.bind(vgSearchAll);

      id = R.id.vg_search_singer_song;
      View vgSearchSingerSong = rootView.findViewById(id);
      if (vgSearchSingerSong == null) {
        break missingId;
      }
      LayoutMtvSearchSingerSongWithBackBinding binding_vgSearchSingerSong = LayoutMtvSearchSingerSongWithBackBinding.bind(vgSearchSingerSong);

      id = R.id.vg_seek;
      ConstraintLayout vgSeek = rootView.findViewById(id);
      if (vgSeek == null) {
        break missingId;
      }

      id = R.id.vg_surface;
      ConstraintLayout vgSurface = rootView.findViewById(id);
      if (vgSurface == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if rootView
      // is not a ConstraintLayout, and that check comes only after all the lookups have passed.
      return new ActivityMtvPlayBinding((ConstraintLayout) rootView, ivOriginal, ivPause,
          ivPlayMode, ivQrcode, ivSeek, pbSeek, rvEpisode, rvKeyboard, svExo, tvFullscreen,
          tvFullscreenHint, tvInput, tvNext, tvOriginal, tvPause, tvPlayMode, tvPlaying,
          tvPlaylistHint, tvReplay, tvTimeLeft, tvTimeRight, vgControl, vgFullscreen, vgLeft, vgNext,
          vgOriginal, vgPause, vgPlayMode, vgReplay, vgRight, vgSearch, binding_vgSearchAll,
          binding_vgSearchSingerSong, vgSeek, vgSurface);
    }
    // Converts the numeric ID into its full resource name, in package:type/entry form, so the
    // message identifies the view in readable text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
