/*
 * Binds the search screen layout, whose root is a LinearLayout, to six typed child references: a
 * keyboard list, input and count text views, and three containers. inflate builds the tree from
 * the layout resource and passes it to bind. bind checks each id in turn and either returns a
 * complete binding or throws, naming the missing id.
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

public final class ActivityMtvBaseSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvKeyboard;

  @NonNull
  public final TextView tvInput;

  @NonNull
  public final TextView tvPlaylistCount;

  @NonNull
  public final FrameLayout vgAnchor;

  @NonNull
  public final FrameLayout vgPlaylist;

  @NonNull
  public final ConstraintLayout vgTop;

  private ActivityMtvBaseSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvKeyboard, @NonNull TextView tvInput,
      @NonNull TextView tvPlaylistCount, @NonNull FrameLayout vgAnchor,
      @NonNull FrameLayout vgPlaylist, @NonNull ConstraintLayout vgTop) {
    this.rootView = rootView;
    this.rvKeyboard = rvKeyboard;
    this.tvInput = tvInput;
    this.tvPlaylistCount = tvPlaylistCount;
    this.vgAnchor = vgAnchor;
    this.vgPlaylist = vgPlaylist;
    this.vgTop = vgTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtvBaseSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtvBaseSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mtv_base_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtvBaseSearchBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // A null from any lookup breaks to the throw below and skips the remaining ids, so if both
    // tv_input and vg_top are missing, only tv_input is reported.
    missingId: {
      id = R.id.rv_keyboard;
      RecyclerView rvKeyboard = rootView.findViewById(id);
      if (rvKeyboard == null) {
        break missingId;
      }

      id = R.id.tv_input;
      TextView tvInput = rootView.findViewById(id);
      if (tvInput == null) {
        break missingId;
      }

      id = R.id.tv_playlist_count;
      TextView tvPlaylistCount = rootView.findViewById(id);
      if (tvPlaylistCount == null) {
        break missingId;
      }

      id = R.id.vg_anchor;
      FrameLayout vgAnchor = rootView.findViewById(id);
      if (vgAnchor == null) {
        break missingId;
      }

      id = R.id.vg_playlist;
      FrameLayout vgPlaylist = rootView.findViewById(id);
      if (vgPlaylist == null) {
        break missingId;
      }

      id = R.id.vg_top;
      ConstraintLayout vgTop = rootView.findViewById(id);
      if (vgTop == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, which can
      // happen only after all child lookups have succeeded.
      return new ActivityMtvBaseSearchBinding((LinearLayout) rootView, rvKeyboard, tvInput,
          tvPlaylistCount, vgAnchor, vgPlaylist, vgTop);
    }
    // id still holds the failing lookup's value, which is resolved to its "package:type/entry"
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
