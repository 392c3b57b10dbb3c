/*
 * Binds the settings screen's layout to typed fields, one for each view the screen uses. An
 * inflate overload builds the hierarchy from the layout resource and hands its root to bind, or a
 * caller passes an existing root straight to bind. bind looks up each view by id and calls the
 * private constructor only after every lookup has found a view, so every public field of a
 * returned binding is non-null. If a lookup fails, binding stops at that view and throws an
 * exception naming its id. The root must be a ConstraintLayout, and it is exposed both through
 * getRoot and through the root field.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

/**
 * All fields are final and set once, so a binding keeps pointing at the views bind found, even if
 * the hierarchy is changed later.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Holds the same object as the public root field: bind casts the one root view for both
   * constructor arguments.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat btnAutoLogin;

  @NonNull
  public final SwitchCompat btnCrAlwaysPassword;

  @NonNull
  public final SwitchCompat btnHideCr;

  @NonNull
  public final RadioButton rbExoMode;

  @NonNull
  public final RadioButton rbMpvMode;

  @NonNull
  public final RadioButton rbSystemMode;

  @NonNull
  public final RadioButton rbVlcMode;

  @NonNull
  public final RadioGroup rgDecode;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TableRow rowAuthentication;

  @NonNull
  public final TableRow rowAutoLogin;

  @NonNull
  public final TableRow rowExpiredTime;

  @NonNull
  public final TableRow rowWifiMac;

  @NonNull
  public final TableRow trDecode;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAuthentication;

  @NonNull
  public final TextView tvExpiredTime;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWifiMac;

  @NonNull
  public final LinearLayout vgRenew;

  @NonNull
  public final LinearLayout vgUnbind;

  /**
   * Private, so instances come only from bind, which null-checks every view before reaching this
   * call.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat btnAutoLogin, @NonNull SwitchCompat btnCrAlwaysPassword,
      @NonNull SwitchCompat btnHideCr, @NonNull RadioButton rbExoMode,
      @NonNull RadioButton rbMpvMode, @NonNull RadioButton rbSystemMode,
      @NonNull RadioButton rbVlcMode, @NonNull RadioGroup rgDecode,
      @NonNull ConstraintLayout root, @NonNull TableRow rowAuthentication,
      @NonNull TableRow rowAutoLogin, @NonNull TableRow rowExpiredTime,
      @NonNull TableRow rowWifiMac, @NonNull TableRow trDecode, @NonNull TextView tvAccount,
      @NonNull TextView tvAuthentication, @NonNull TextView tvExpiredTime,
      @NonNull TextView tvVersion, @NonNull TextView tvWifiMac, @NonNull LinearLayout vgRenew,
      @NonNull LinearLayout vgUnbind) {
    this.rootView = rootView;
    this.btnAutoLogin = btnAutoLogin;
    this.btnCrAlwaysPassword = btnCrAlwaysPassword;
    this.btnHideCr = btnHideCr;
    this.rbExoMode = rbExoMode;
    this.rbMpvMode = rbMpvMode;
    this.rbSystemMode = rbSystemMode;
    this.rbVlcMode = rbVlcMode;
    this.rgDecode = rgDecode;
    this.root = root;
    this.rowAuthentication = rowAuthentication;
    this.rowAutoLogin = rowAutoLogin;
    this.rowExpiredTime = rowExpiredTime;
    this.rowWifiMac = rowWifiMac;
    this.trDecode = trDecode;
    this.tvAccount = tvAccount;
    this.tvAuthentication = tvAuthentication;
    this.tvExpiredTime = tvExpiredTime;
    this.tvVersion = tvVersion;
    this.tvWifiMac = tvWifiMac;
    this.vgRenew = vgRenew;
    this.vgUnbind = vgUnbind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the root is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_auto_login;
      SwitchCompat btnAutoLogin = (SwitchCompat) rootView.findViewById(id);
      if (btnAutoLogin == null) {
        break missingId;
      }

      id = R.id.btn_cr_always_password;
      SwitchCompat btnCrAlwaysPassword = (SwitchCompat) rootView.findViewById(id);
      if (btnCrAlwaysPassword == null) {
        break missingId;
      }

      id = R.id.btn_hide_cr;
      SwitchCompat btnHideCr = (SwitchCompat) rootView.findViewById(id);
      if (btnHideCr == null) {
        break missingId;
      }

      id = R.id.rb_exo_mode;
      RadioButton rbExoMode = (RadioButton) rootView.findViewById(id);
      if (rbExoMode == null) {
        break missingId;
      }

      id = R.id.rb_mpv_mode;
      RadioButton rbMpvMode = (RadioButton) rootView.findViewById(id);
      if (rbMpvMode == null) {
        break missingId;
      }

      id = R.id.rb_system_mode;
      RadioButton rbSystemMode = (RadioButton) rootView.findViewById(id);
      if (rbSystemMode == null) {
        break missingId;
      }

      id = R.id.rb_vlc_mode;
      RadioButton rbVlcMode = (RadioButton) rootView.findViewById(id);
      if (rbVlcMode == null) {
        break missingId;
      }

      id = R.id.rg_decode;
      RadioGroup rgDecode = (RadioGroup) rootView.findViewById(id);
      if (rgDecode == null) {
        break missingId;
      }

      // The root is cast rather than looked up. Because this comes after the first eight lookups,
      // a missing early view is reported before a wrong root type would raise ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.row_authentication;
      TableRow rowAuthentication = (TableRow) rootView.findViewById(id);
      if (rowAuthentication == null) {
        break missingId;
      }

      id = R.id.row_auto_login;
      TableRow rowAutoLogin = (TableRow) rootView.findViewById(id);
      if (rowAutoLogin == null) {
        break missingId;
      }

      id = R.id.row_expired_time;
      TableRow rowExpiredTime = (TableRow) rootView.findViewById(id);
      if (rowExpiredTime == null) {
        break missingId;
      }

      id = R.id.row_wifi_mac;
      TableRow rowWifiMac = (TableRow) rootView.findViewById(id);
      if (rowWifiMac == null) {
        break missingId;
      }

      id = R.id.tr_decode;
      TableRow trDecode = (TableRow) rootView.findViewById(id);
      if (trDecode == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = (TextView) rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_authentication;
      TextView tvAuthentication = (TextView) rootView.findViewById(id);
      if (tvAuthentication == null) {
        break missingId;
      }

      id = R.id.tv_expired_time;
      TextView tvExpiredTime = (TextView) rootView.findViewById(id);
      if (tvExpiredTime == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = (TextView) rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_wifi_mac;
      TextView tvWifiMac = (TextView) rootView.findViewById(id);
      if (tvWifiMac == null) {
        break missingId;
      }

      id = R.id.vg_renew;
      LinearLayout vgRenew = (LinearLayout) rootView.findViewById(id);
      if (vgRenew == null) {
        break missingId;
      }

      id = R.id.vg_unbind;
      LinearLayout vgUnbind = (LinearLayout) rootView.findViewById(id);
      if (vgUnbind == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast repeats the one above, so it
      // cannot fail here.
      return new ActivitySettingBinding((ConstraintLayout) rootView, btnAutoLogin,
          btnCrAlwaysPassword, btnHideCr, rbExoMode, rbMpvMode, rbSystemMode, rbVlcMode, rgDecode,
          root, rowAuthentication, rowAutoLogin, rowExpiredTime, rowWifiMac, trDecode, tvAccount,
          tvAuthentication, tvExpiredTime, tvVersion, tvWifiMac, vgRenew, vgUnbind);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
