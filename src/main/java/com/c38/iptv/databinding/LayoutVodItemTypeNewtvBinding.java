/*
 * Holds the ConstraintLayout root and the one text view of the newtv type item layout. inflate
 * builds the tree and hands it to bind, which callers may also use directly; bind casts the root,
 * looks up tv_name by id and throws naming it when it is absent.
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

public final class LayoutVodItemTypeNewtvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvName;

  /**
   * Private; rootView and root refer to the same object supplied by bind.
   */
  private LayoutVodItemTypeNewtvBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutVodItemTypeNewtvBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVodItemTypeNewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself; attaching is done by addView
    // afterward, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_vod_item_type_newtv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVodItemTypeNewtvBinding bind(@NonNull View rootView) {
    // Cast before the lookup: a root of another type fails with ClassCastException even if tv_name
    // exists.
    ConstraintLayout root = (ConstraintLayout) rootView;

    // On a missing view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutVodItemTypeNewtvBinding((ConstraintLayout) rootView, root, tvName);
    }
    // tv_name is the only lookup, so reaching here always means it was absent, and getResourceName
    // reports its package:id/tv_name name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
