/*
 * Binds the genre item layout, a ConstraintLayout root holding two text views, to typed fields.
 * inflate creates the tree and calls bind; bind casts the root, then finds the two children by id
 * and throws, naming the first one that is absent.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutVodItemGenreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  /**
   * rootView and root receive the same object from bind.
   */
  private LayoutVodItemGenreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.root = root;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemGenreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the new root, which bind expects; addView
    // attaches it afterward when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_vod_item_genre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemGenreBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a wrong root type fails with ClassCastException even
    // when both children exist.
    ConstraintLayout root = (ConstraintLayout) rootView;

    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      return new LayoutVodItemGenreBinding((ConstraintLayout) rootView, root, tvName, tvNum);
    }
    // Example: if tv_name is found and tv_num is not, id holds R.id.tv_num and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
