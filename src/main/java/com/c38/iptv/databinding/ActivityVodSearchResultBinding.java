/*
 * Gives typed access to the search-result layout R.layout.activity_vod_search_result, whose root
 * is a LinearLayout, through seven public child-view fields. inflate builds the hierarchy and
 * delegates to bind, and bind can also wrap an existing hierarchy. Lookups run in the order
 * rv_film, rv_people, tv_film_result, tv_hint, tv_people_result, vg_film, vg_people. The first
 * missing one stops binding with a NullPointerException naming it, so a constructed binding has no
 * null field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityVodSearchResultBinding implements ViewBinding {
  /**
   * Typed as LinearLayout; getRoot returns it with that type, and bind casts the inflated root to
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFilm;

  @NonNull
  public final RecyclerView rvPeople;

  @NonNull
  public final TextView tvFilmResult;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPeopleResult;

  @NonNull
  public final ConstraintLayout vgFilm;

  @NonNull
  public final ConstraintLayout vgPeople;

  private ActivityVodSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFilm, @NonNull RecyclerView rvPeople, @NonNull TextView tvFilmResult,
      @NonNull TextView tvHint, @NonNull TextView tvPeopleResult,
      @NonNull ConstraintLayout vgFilm, @NonNull ConstraintLayout vgPeople) {
    this.rootView = rootView;
    this.rvFilm = rvFilm;
    this.rvPeople = rvPeople;
    this.tvFilmResult = tvFilmResult;
    this.tvHint = tvHint;
    this.tvPeopleResult = tvPeopleResult;
    this.vgFilm = vgFilm;
    this.vgPeople = vgPeople;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only informs layout params. Attaching is done separately, so the returned view
    // is always this layout's root.
    View root = inflater.inflate(R.layout.activity_vod_search_result, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // On the success path, the return inside this block ends the method. A break skips it and
    // falls through to the error code below.
    missingId: {
      id = R.id.rv_film;
      RecyclerView rvFilm = rootView.findViewById(id);
      if (rvFilm == null) {
        break missingId;
      }

      id = R.id.rv_people;
      RecyclerView rvPeople = rootView.findViewById(id);
      if (rvPeople == null) {
        break missingId;
      }

      id = R.id.tv_film_result;
      TextView tvFilmResult = rootView.findViewById(id);
      if (tvFilmResult == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_people_result;
      TextView tvPeopleResult = rootView.findViewById(id);
      if (tvPeopleResult == null) {
        break missingId;
      }

      id = R.id.vg_film;
      ConstraintLayout vgFilm = rootView.findViewById(id);
      if (vgFilm == null) {
        break missingId;
      }

      id = R.id.vg_people;
      ConstraintLayout vgPeople = rootView.findViewById(id);
      if (vgPeople == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityVodSearchResultBinding((LinearLayout) rootView, rvFilm, rvPeople,
          tvFilmResult, tvHint, tvPeopleResult, vgFilm, vgPeople);
    }
    // For a layout missing both vg_film and vg_people, the message names vg_film only, since the
    // lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
