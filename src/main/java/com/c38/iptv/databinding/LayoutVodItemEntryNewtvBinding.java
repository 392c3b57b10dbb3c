/*
 * Wraps a variant VOD entry item without the indicator and color views: a FrameLayout root with a
 * poster ImageView, a ConstraintLayout sub-root and a title TextView. inflate builds the tree and
 * delegates to bind. bind resolves three IDs in order and throws a NullPointerException naming the
 * first missing one.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemEntryNewtvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ConstraintLayout subRoot;

  @NonNull
  public final TextView tvTitle;

  private LayoutVodItemEntryNewtvBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPoster,
      @NonNull FrameLayout root, @NonNull ConstraintLayout subRoot, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPoster = ivPoster;
    this.root = root;
    this.subRoot = subRoot;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemEntryNewtvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemEntryNewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.layout_vod_item_entry_newtv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemEntryNewtvBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, control leaves this block with id still set to the missing view's ID; for
    // example, a tree lacking sub_root reports R.id.sub_root, and tv_title is never searched.
    missingId: {
      id = R.id.iv_poster;
      ImageView ivPoster = rootView.findViewById(id);
      if (ivPoster == null) {
        break missingId;
      }

      // Cast after iv_poster is found, so a missing poster raises NullPointerException before a
      // wrong root type can raise ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.sub_root;
      ConstraintLayout subRoot = rootView.findViewById(id);
      if (subRoot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; root and rootView are the same object.
      return new LayoutVodItemEntryNewtvBinding((FrameLayout) rootView, ivPoster, root, subRoot,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
