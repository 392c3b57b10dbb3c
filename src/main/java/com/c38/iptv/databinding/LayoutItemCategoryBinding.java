/*
 * Wraps the category item layout: inflate builds its view tree and hands it to bind, which checks
 * that tv_name is present and keeps typed references to it and the ConstraintLayout root.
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

public final class LayoutItemCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the one root view and passes it for
   * both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  private LayoutItemCategoryBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params but
    // still return the inflated root rather than parent; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.layout_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemCategoryBinding bind(@NonNull View rootView) {
    // The cast runs before the lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before tv_name is checked.
    ConstraintLayout root = (ConstraintLayout) rootView;

    TextView tvName = rootView.findViewById(R.id.tv_name);

    if (tvName == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.tv_name));
    }

    return new LayoutItemCategoryBinding((ConstraintLayout) rootView, root, tvName);
  }
}
