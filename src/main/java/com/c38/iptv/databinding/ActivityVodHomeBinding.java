/*
 * Binds the activity_vod_home layout to six typed view fields: a RecyclerView, four LinearLayouts
 * and a ConstraintLayout. inflate builds the tree from the layout resource and passes its root to
 * bind. bind looks each id up in order, then builds the binding through the private constructor or
 * throws on the first missing id. The root is kept private and returned by getRoot.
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

public final class ActivityVodHomeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final LinearLayout vgFavFilm;

  @NonNull
  public final LinearLayout vgFavPeople;

  @NonNull
  public final LinearLayout vgRecord;

  @NonNull
  public final LinearLayout vgSearch;

  /**
   * A ConstraintLayout inside the ConstraintLayout root; bind requires vg_top to be that class or
   * a subclass.
   */
  @NonNull
  public final ConstraintLayout vgTop;

  /**
   * Invoked only by bind after all six views were found, so every field is non-null.
   */
  private ActivityVodHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContent, @NonNull LinearLayout vgFavFilm,
      @NonNull LinearLayout vgFavPeople, @NonNull LinearLayout vgRecord,
      @NonNull LinearLayout vgSearch, @NonNull ConstraintLayout vgTop) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.vgFavFilm = vgFavFilm;
    this.vgFavPeople = vgFavPeople;
    this.vgRecord = vgRecord;
    this.vgSearch = vgSearch;
    this.vgTop = vgTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVodHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes yield no LayoutParams, so whoever adds the
    // root must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so bind gets the layout root and not the parent; attaching happens
    // just below.
    View root = inflater.inflate(R.layout.activity_vod_home, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    // Order decides which id is reported: if rv_content and vg_top are both absent, rv_content is
    // named.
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

      id = R.id.vg_top;
      ConstraintLayout vgTop = rootView.findViewById(id);
      if (vgTop == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityVodHomeBinding((ConstraintLayout) rootView, rvContent, vgFavFilm,
          vgFavPeople, vgRecord, vgSearch, vgTop);
    }
    // Turns the int id into a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
