/*
 * Binds the activity_payment layout, whose top view is a ConstraintLayout. bind fetches four
 * required children by ID and throws with the name of the first one missing. Unlike the other
 * holders in these files, it also exposes the top view as a public field named root, next to the
 * private rootView behind getRoot.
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

public final class ActivityPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind fills it by casting the root itself, so no lookup is made for it
   * and it can never cause a missing-ID error.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvPayment;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvExpiredRenew;

  @NonNull
  public final LinearLayout vgOtherWay;

  private ActivityPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull RecyclerView rvPayment,
      @NonNull TextView tvAccount, @NonNull TextView tvExpiredRenew,
      @NonNull LinearLayout vgOtherWay) {
    this.rootView = rootView;
    this.root = root;
    this.rvPayment = rvPayment;
    this.tvAccount = tvAccount;
    this.tvExpiredRenew = tvExpiredRenew;
    this.vgOtherWay = vgOtherWay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false means parent.addView is never reached from this overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the layout's own top view, which bind then stores in both
    // root and rootView.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup. So a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing child can be reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rv_payment;
      RecyclerView rvPayment = rootView.findViewById(id);
      if (rvPayment == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_expired_renew;
      TextView tvExpiredRenew = rootView.findViewById(id);
      if (tvExpiredRenew == null) {
        break missingId;
      }

      id = R.id.vg_other_way;
      LinearLayout vgOtherWay = rootView.findViewById(id);
      if (vgOtherWay == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the first two arguments are the same
      // ConstraintLayout.
      return new ActivityPaymentBinding((ConstraintLayout) rootView, root, rvPayment, tvAccount,
          tvExpiredRenew, vgOtherWay);
    }
    // Reached only through a break, with id holding the first of the four IDs whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
