/*
 * Binds the activity_mtv_home layout to typed references for two RecyclerViews, two TextViews and
 * a nested ConstraintLayout, under a ConstraintLayout root. Bindings come from inflate, which
 * builds the tree and delegates to bind, or from bind on an existing tree. A binding is
 * constructed only once all five lookups succeed.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityMtvHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvEntry;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final ConstraintLayout vgRecord;

  private ActivityMtvHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvEntry, @NonNull RecyclerView rvRecord, @NonNull TextView tvHint,
      @NonNull TextView tvRecord, @NonNull ConstraintLayout vgRecord) {
    this.rootView = rootView;
    this.rvEntry = rvEntry;
    this.rvRecord = rvRecord;
    this.tvHint = tvHint;
    this.tvRecord = tvRecord;
    this.vgRecord = vgRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMtvHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMtvHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the explicit addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mtv_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMtvHomeBinding bind(@NonNull View rootView) {
    // The last looked-up id is kept so a missing view can be named in the exception.
    int id;
    // Lookups run in declaration order and stop at the first null; for example, a missing
    // rv_record breaks out after rv_entry was found, leaving id set to rv_record.
    missingId: {
      id = R.id.rv_entry;
      RecyclerView rvEntry = rootView.findViewById(id);
      if (rvEntry == null) {
        break missingId;
      }

      id = R.id.rv_record;
      RecyclerView rvRecord = rootView.findViewById(id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = rootView.findViewById(id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.vg_record;
      ConstraintLayout vgRecord = rootView.findViewById(id);
      if (vgRecord == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces as ClassCastException only when
      // every child id was found.
      return new ActivityMtvHomeBinding((ConstraintLayout) rootView, rvEntry, rvRecord, tvHint,
          tvRecord, vgRecord);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
