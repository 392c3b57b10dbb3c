/*
 * Binds the activity_vod_category layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up seventeen views by id and passes them,
 * with the root cast to ConstraintLayout, to the private constructor. Because bind throws at the
 * first id it cannot find, a returned binding holds every view. The view fields are public and
 * final and set once, while the root stays private behind getRoot.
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
import com.common.ui.FlingRecyclerView;

/**
 * Holds only view references; instances come only from bind, since the constructor is private.
 */
public final class ActivityVodCategoryBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCategory;

  /**
   * Typed as FlingRecyclerView rather than RecyclerView, so the rv_content view must be that class
   * or a subclass, or the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final FlingRecyclerView rvContent;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvGoto;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout vgAll;

  @NonNull
  public final ConstraintLayout vgBottom;

  @NonNull
  public final LinearLayout vgFilter;

  @NonNull
  public final FrameLayout vgLeft;

  @NonNull
  public final FrameLayout vgNextFilter;

  @NonNull
  public final ConstraintLayout vgPanel;

  @NonNull
  public final FrameLayout vgPreFilter;

  @NonNull
  public final FrameLayout vgRight;

  @NonNull
  public final FrameLayout vgSearch;

  /**
   * Called only after all lookups in bind have succeeded, which is what makes the NonNull
   * annotations on every field hold.
   */
  private ActivityVodCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCategory, @NonNull FlingRecyclerView rvContent, @NonNull TextView tvAll,
      @NonNull TextView tvFilter, @NonNull TextView tvGoto, @NonNull TextView tvNum,
      @NonNull TextView tvPage, @NonNull TextView tvTitle, @NonNull FrameLayout vgAll,
      @NonNull ConstraintLayout vgBottom, @NonNull LinearLayout vgFilter,
      @NonNull FrameLayout vgLeft, @NonNull FrameLayout vgNextFilter,
      @NonNull ConstraintLayout vgPanel, @NonNull FrameLayout vgPreFilter,
      @NonNull FrameLayout vgRight, @NonNull FrameLayout vgSearch) {
    this.rootView = rootView;
    this.rvCategory = rvCategory;
    this.rvContent = rvContent;
    this.tvAll = tvAll;
    this.tvFilter = tvFilter;
    this.tvGoto = tvGoto;
    this.tvNum = tvNum;
    this.tvPage = tvPage;
    this.tvTitle = tvTitle;
    this.vgAll = vgAll;
    this.vgBottom = vgBottom;
    this.vgFilter = vgFilter;
    this.vgLeft = vgLeft;
    this.vgNextFilter = vgNextFilter;
    this.vgPanel = vgPanel;
    this.vgPreFilter = vgPreFilter;
    this.vgRight = vgRight;
    this.vgSearch = vgSearch;
  }

  /**
   * Narrows the ViewBinding return type, so callers get the layout root as a ConstraintLayout
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so the root's
   * layout_ attributes are dropped and whoever adds the root to a container must supply params.
   */
  @NonNull
  public static ActivityVodCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so LayoutParams are built for the root, but attaches manually below; inflating
    // with attach true would return the parent, and bind needs the layout root itself.
    View root = inflater.inflate(R.layout.activity_vod_category, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a ConstraintLayout holding these ids, not only one made by
   * inflate; findViewById searches the root and its descendants.
   */
  @NonNull
  public static ActivityVodCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding its resource id.
    int id;
    missingId: {
      // Lookups run in field order, so if both rv_category and rv_content are missing, only
      // rv_category is reported.
      id = R.id.rv_category;
      RecyclerView rvCategory = rootView.findViewById(id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rv_content;
      FlingRecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_goto;
      TextView tvGoto = rootView.findViewById(id);
      if (tvGoto == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = rootView.findViewById(id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vg_all;
      FrameLayout vgAll = rootView.findViewById(id);
      if (vgAll == null) {
        break missingId;
      }

      id = R.id.vg_bottom;
      ConstraintLayout vgBottom = rootView.findViewById(id);
      if (vgBottom == null) {
        break missingId;
      }

      id = R.id.vg_filter;
      LinearLayout vgFilter = rootView.findViewById(id);
      if (vgFilter == null) {
        break missingId;
      }

      id = R.id.vg_left;
      FrameLayout vgLeft = rootView.findViewById(id);
      if (vgLeft == null) {
        break missingId;
      }

      id = R.id.vg_next_filter;
      FrameLayout vgNextFilter = rootView.findViewById(id);
      if (vgNextFilter == null) {
        break missingId;
      }

      id = R.id.vg_panel;
      ConstraintLayout vgPanel = rootView.findViewById(id);
      if (vgPanel == null) {
        break missingId;
      }

      id = R.id.vg_pre_filter;
      FrameLayout vgPreFilter = rootView.findViewById(id);
      if (vgPreFilter == null) {
        break missingId;
      }

      id = R.id.vg_right;
      FrameLayout vgRight = rootView.findViewById(id);
      if (vgRight == null) {
        break missingId;
      }

      id = R.id.vg_search;
      FrameLayout vgSearch = rootView.findViewById(id);
      if (vgSearch == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even if every
      // child was found.
      return new ActivityVodCategoryBinding((ConstraintLayout) rootView, rvCategory, rvContent,
          tvAll, tvFilter, tvGoto, tvNum, tvPage, tvTitle, vgAll, vgBottom, vgFilter, vgLeft,
          vgNextFilter, vgPanel, vgPreFilter, vgRight, vgSearch);
    }
    // Converts the int id back to a name of the form package:id/entry, so a missing vg_search is
    // reported by that name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never hold a partly bound layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
