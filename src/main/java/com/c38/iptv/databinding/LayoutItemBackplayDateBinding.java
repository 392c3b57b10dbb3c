/*
 * Gives typed access to the date item layout R.layout.layout_item_backplay_date: an indicator
 * FrameLayout, a TextView found as tv_date, and the ConstraintLayout root. The root is exposed
 * both through getRoot and as a public root field. bind requires indicator and tv_date and throws
 * a NullPointerException naming the first missing one; inflate routes through bind.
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
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutItemBackplayDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout indicator;

  /**
   * Holds the same ConstraintLayout as rootView; both are the top view passed to bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvDate;

  private LayoutItemBackplayDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout indicator, @NonNull ConstraintLayout root, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.root = root;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBackplayDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBackplayDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout params. Attachment happens by hand below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_item_backplay_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBackplayDateBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.indicator;
      FrameLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // Taken from the bound view with no lookup, so it cannot be missing. The cast throws
      // ClassCastException if the top view is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      return new LayoutItemBackplayDateBinding((ConstraintLayout) rootView, indicator, root, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
