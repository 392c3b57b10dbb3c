/*
 * Binds the program item layout R.layout.layout_item_backplay_program, exposing ivPlaying,
 * tvProgram and the ConstraintLayout root, which appears both as the public root field and through
 * getRoot. bind requires the ids iv_playing and tv_program, checked in that order. Otherwise it
 * throws a NullPointerException carrying the missing id's resource name. Both inflate overloads
 * end in bind.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutItemBackplayProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlaying;

  /**
   * Refers to the same view as rootView, so changes made through either affect one object.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvProgram;

  private LayoutItemBackplayProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPlaying, @NonNull ConstraintLayout root, @NonNull TextView tvProgram) {
    this.rootView = rootView;
    this.ivPlaying = ivPlaying;
    this.root = root;
    this.tvProgram = tvProgram;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBackplayProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBackplayProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned view as the layout's root; a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_item_backplay_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBackplayProgramBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_playing;
      ImageView ivPlaying = rootView.findViewById(id);
      if (ivPlaying == null) {
        break missingId;
      }

      // The root needs no id lookup because it is the passed-in view, so the only lookups that can
      // fail are iv_playing and tv_program.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_program;
      TextView tvProgram = rootView.findViewById(id);
      if (tvProgram == null) {
        break missingId;
      }

      return new LayoutItemBackplayProgramBinding((ConstraintLayout) rootView, ivPlaying, root,
          tvProgram);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
