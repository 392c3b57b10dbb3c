/*
 * Binds the type item layout, a ConstraintLayout root with a single text view, to typed fields.
 * inflate creates the tree and calls bind, which casts the root, looks up tv_name and throws with
 * its resource name if it is absent.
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

public final class LayoutVodItemTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  /**
   * Private; bind passes the same view as both rootView and root.
   */
  private LayoutVodItemTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.root = root;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVodItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attaching; the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the return value for bind; with attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_vod_item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemTypeBinding bind(@NonNull View rootView) {
    // The cast runs first, so a wrong root type throws ClassCastException before tv_name is
    // searched.
    ConstraintLayout root = (ConstraintLayout) rootView;

    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutVodItemTypeBinding((ConstraintLayout) rootView, root, tvName);
    }
    // Only one lookup can fail, so this path is reached only when tv_name is absent, and the
    // message names R.id.tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
