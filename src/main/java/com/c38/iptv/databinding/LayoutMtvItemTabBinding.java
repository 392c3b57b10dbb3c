/*
 * Wraps a tab item layout whose root FrameLayout contains a title TextView. inflate builds the
 * view tree from the layout resource and passes it to bind; bind checks that the title view exists
 * and returns a binding that holds direct references to it.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutMtvItemTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root view for both arguments, so this
   * field and getRoot return one FrameLayout.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView tvTitle;

  private LayoutMtvItemTabBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.root = root;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvItemTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvItemTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the parent
    // without adding the view; the add is done separately below, so a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_mtv_item_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMtvItemTabBinding bind(@NonNull View rootView) {
    FrameLayout root = (FrameLayout) rootView;

    // findViewById searches rootView and all its descendants; a null result means the inflated or
    // supplied tree has no view with this ID.
    TextView tvTitle = rootView.findViewById(R.id.tv_title);
    if (tvTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tv_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutMtvItemTabBinding((FrameLayout) rootView, root, tvTitle);
  }
}
