/*
 * Binds the activity_vod_home_newtv layout to six typed view fields: one RecyclerView and five
 * LinearLayouts. It has the same fields as ActivityVodHomeBinding, except vgNavigator takes the
 * place of vgTop. inflate creates the tree and hands its root to bind. bind resolves each id in
 * order and either builds the binding or throws, naming the first missing id.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityVodHomeNewtvBinding implements ViewBinding {
  /**
   * Private; callers get it through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LinearLayout vgFavFilm;

  @NonNull
  public final LinearLayout vgFavPeople;

  /**
   * Typed as LinearLayout, so vg_navigator must be a LinearLayout or a subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout vgNavigator;

  @NonNull
  public final LinearLayout vgRecord;

  @NonNull
  public final LinearLayout vgSearch;

  /**
   * Only bind constructs instances, after all six lookups returned non-null.
   */
  private ActivityVodHomeNewtvBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull LinearLayout vgFavFilm,
      @NonNull LinearLayout vgFavPeople, @NonNull LinearLayout vgNavigator,
      @NonNull LinearLayout vgRecord, @NonNull LinearLayout vgSearch) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.vgFavFilm = vgFavFilm;
    this.vgFavPeople = vgFavPeople;
    this.vgNavigator = vgNavigator;
    this.vgRecord = vgRecord;
    this.vgSearch = vgSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodHomeNewtvBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no LayoutParams are built from the root's layout_ attributes; a caller
    // adding the root elsewhere must set them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodHomeNewtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent helps build the root's LayoutParams, but attach stays false so bind receives the
    // layout root.
    View root = inflater.inflate(R.layout.activity_vod_home_newtv, parent, false);
    // Requires parent to be non-null when the flag is true, else addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodHomeNewtvBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    // Checked in field order, so with vg_navigator and vg_search both missing, the message names
    // vg_navigator.
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.vg_fav_film;
      LinearLayout vgFavFilm = rootView.findViewById(id);
      if (vgFavFilm == null) {
        break missingId;
      }

      id = R.id.vg_fav_people;
      LinearLayout vgFavPeople = rootView.findViewById(id);
      if (vgFavPeople == null) {
        break missingId;
      }

      id = R.id.vg_navigator;
      LinearLayout vgNavigator = rootView.findViewById(id);
      if (vgNavigator == null) {
        break missingId;
      }

      id = R.id.vg_record;
      LinearLayout vgRecord = rootView.findViewById(id);
      if (vgRecord == null) {
        break missingId;
      }

      id = R.id.vg_search;
      LinearLayout vgSearch = rootView.findViewById(id);
      if (vgSearch == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a ConstraintLayout.
      return new ActivityVodHomeNewtvBinding((ConstraintLayout) rootView, rvContent, vgFavFilm,
          vgFavPeople, vgNavigator, vgRecord, vgSearch);
    }
    // Resolves the numeric id to a package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
