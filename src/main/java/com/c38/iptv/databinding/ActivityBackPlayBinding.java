/*
 * Binds the views of the activity_back_play layout to typed fields. inflate builds the layout and
 * passes its root to bind. bind looks up each required child by id and builds the binding only
 * when all of them are found. Otherwise it throws NullPointerException naming the first missing
 * id, so a layout that drops or renames one of these views fails at binding time.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class ActivityBackPlayBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rvChannel;

  @NonNull
  public final RecyclerView rvDate;

  @NonNull
  public final RecyclerView rvProgram;

  private ActivityBackPlayBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pb,
      @NonNull RecyclerView rvChannel, @NonNull RecyclerView rvDate,
      @NonNull RecyclerView rvProgram) {
    this.rootView = rootView;
    this.pb = pb;
    this.rvChannel = rvChannel;
    this.rvDate = rvDate;
    this.rvProgram = rvProgram;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind always receives the layout's own root, and
    // it is added to parent afterwards only on request. attachToParent set to true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_back_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackPlayBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Each failed lookup breaks out to the shared error path below, so reaching the return means
    // all four views were found.
    missingId: {
      id = R.id.pb;
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rv_channel;
      RecyclerView rvChannel = rootView.findViewById(id);
      if (rvChannel == null) {
        break missingId;
      }

      id = R.id.rv_date;
      RecyclerView rvDate = rootView.findViewById(id);
      if (rvDate == null) {
        break missingId;
      }

      id = R.id.rv_program;
      RecyclerView rvProgram = rootView.findViewById(id);
      if (rvProgram == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityBackPlayBinding((ConstraintLayout) rootView, pb, rvChannel, rvDate,
          rvProgram);
    }
    // Converts the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
