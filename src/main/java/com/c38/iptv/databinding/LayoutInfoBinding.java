/*
 * Exposes the views of the R.layout.layout_info layout: four radio buttons, a radio group, a text
 * view and a LinearLayout container, all under a LinearLayout root. Callers either inflate it or
 * bind an existing view, and inflate always finishes through bind. bind needs all seven ids
 * present and builds the instance only then. Otherwise it throws a NullPointerException with the
 * first missing id's name.
 */
package com.c38.iptv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.c38.iptv.R;

public final class LayoutInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four RadioButton fields are looked up independently of rgPlayer, so bind requires each id
   * somewhere under the root, whether or not it sits inside the group.
   */
  @NonNull
  public final RadioButton rbExo;

  @NonNull
  public final RadioButton rbMpv;

  @NonNull
  public final RadioButton rbSystem;

  @NonNull
  public final RadioButton rbVlc;

  @NonNull
  public final RadioGroup rgPlayer;

  @NonNull
  public final TextView tvRemainingDays;

  @NonNull
  public final LinearLayout vgPlayer;

  private LayoutInfoBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbExo,
      @NonNull RadioButton rbMpv, @NonNull RadioButton rbSystem, @NonNull RadioButton rbVlc,
      @NonNull RadioGroup rgPlayer, @NonNull TextView tvRemainingDays,
      @NonNull LinearLayout vgPlayer) {
    this.rootView = rootView;
    this.rbExo = rbExo;
    this.rbMpv = rbMpv;
    this.rbSystem = rbSystem;
    this.rbVlc = rbVlc;
    this.rgPlayer = rgPlayer;
    this.tvRemainingDays = tvRemainingDays;
    this.vgPlayer = vgPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root comes back even when a parent is given. parent
    // must be non-null if attachToParent is true, because addView below is called on it.
    View root = inflater.inflate(R.layout.layout_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Lookup order is rb_exo, rb_mpv, rb_system, rb_vlc, rg_player, tv_remaining_days, vg_player.
    // If rb_mpv is absent, binding stops there and the message names rb_mpv even when later ids
    // are also absent.
    missingId: {
      id = R.id.rb_exo;
      RadioButton rbExo = rootView.findViewById(id);
      if (rbExo == null) {
        break missingId;
      }

      id = R.id.rb_mpv;
      RadioButton rbMpv = rootView.findViewById(id);
      if (rbMpv == null) {
        break missingId;
      }

      id = R.id.rb_system;
      RadioButton rbSystem = rootView.findViewById(id);
      if (rbSystem == null) {
        break missingId;
      }

      id = R.id.rb_vlc;
      RadioButton rbVlc = rootView.findViewById(id);
      if (rbVlc == null) {
        break missingId;
      }

      id = R.id.rg_player;
      RadioGroup rgPlayer = rootView.findViewById(id);
      if (rgPlayer == null) {
        break missingId;
      }

      id = R.id.tv_remaining_days;
      TextView tvRemainingDays = rootView.findViewById(id);
      if (tvRemainingDays == null) {
        break missingId;
      }

      id = R.id.vg_player;
      LinearLayout vgPlayer = rootView.findViewById(id);
      if (vgPlayer == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, otherwise this cast throws ClassCastException.
      return new LayoutInfoBinding((LinearLayout) rootView, rbExo, rbMpv, rbSystem, rbVlc, rgPlayer,
          tvRemainingDays, vgPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
