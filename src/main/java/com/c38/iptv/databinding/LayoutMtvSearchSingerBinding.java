/*
 * Wraps the singer search layout: a ConstraintLayout root with three RecyclerView lists, a page
 * TextView, a LinearLayout page group and two FrameLayout page-down and page-up groups. inflate
 * builds the tree and delegates to bind. bind resolves all seven children in a fixed order and
 * throws a NullPointerException naming the first missing ID. Callers then use the final fields
 * directly instead of searching the tree again.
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

public final class LayoutMtvSearchSingerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSinger;

  @NonNull
  public final RecyclerView rvSingerArea;

  @NonNull
  public final RecyclerView rvSingerGenre;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final LinearLayout vgPage;

  @NonNull
  public final FrameLayout vgPageDown;

  @NonNull
  public final FrameLayout vgPageUp;

  /**
   * Private, so every instance passes through bind, and no field is ever null.
   */
  private LayoutMtvSearchSingerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSinger, @NonNull RecyclerView rvSingerArea,
      @NonNull RecyclerView rvSingerGenre, @NonNull TextView tvPage,
      @NonNull LinearLayout vgPage, @NonNull FrameLayout vgPageDown,
      @NonNull FrameLayout vgPageUp) {
    this.rootView = rootView;
    this.rvSinger = rvSinger;
    this.rvSingerArea = rvSingerArea;
    this.rvSingerGenre = rvSingerGenre;
    this.tvPage = tvPage;
    this.vgPage = vgPage;
    this.vgPageDown = vgPageDown;
    this.vgPageUp = vgPageUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMtvSearchSingerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMtvSearchSingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; with attachToParent true the parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.layout_mtv_search_singer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMtvSearchSingerBinding bind(@NonNull View rootView) {
    // Keeps the ID of the most recent lookup so that, after a break, the throw below can name
    // exactly which view was absent.
    int id;
    // A missing view breaks to the throw below. For example, if rv_singer and rv_singer_area are
    // found but rv_singer_genre is not, id is R.id.rv_singer_genre when the exception is built,
    // and tv_page and the later views are not searched.
    missingId: {
      id = R.id.rv_singer;
      RecyclerView rvSinger = rootView.findViewById(id);
      if (rvSinger == null) {
        break missingId;
      }

      id = R.id.rv_singer_area;
      RecyclerView rvSingerArea = rootView.findViewById(id);
      if (rvSingerArea == null) {
        break missingId;
      }

      id = R.id.rv_singer_genre;
      RecyclerView rvSingerGenre = rootView.findViewById(id);
      if (rvSingerGenre == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.vg_page;
      LinearLayout vgPage = rootView.findViewById(id);
      if (vgPage == null) {
        break missingId;
      }

      id = R.id.vg_page_down;
      FrameLayout vgPageDown = rootView.findViewById(id);
      if (vgPageDown == null) {
        break missingId;
      }

      id = R.id.vg_page_up;
      FrameLayout vgPageUp = rootView.findViewById(id);
      if (vgPageUp == null) {
        break missingId;
      }

      // Runs only after all seven lookups return non-null; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new LayoutMtvSearchSingerBinding((ConstraintLayout) rootView, rvSinger, rvSingerArea,
          rvSingerGenre, tvPage, vgPage, vgPageDown, vgPageUp);
    }
    // Turns the numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
