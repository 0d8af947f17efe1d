/*
 * Binds a list-row layout whose LinearLayout root holds two ImageViews and two TextViews. inflate
 * loads the layout and passes the root to bind. bind finds the four children by id in a fixed
 * order and throws a NullPointerException naming the first one absent; otherwise it returns a
 * holder with all four and the root.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class ListItemTtsSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivTtsSettingChecked;

  @NonNull
  public final ImageView ivTtsSettingPremium;

  @NonNull
  public final TextView tvTtsSettingName;

  @NonNull
  public final TextView tvTtsSettingType;

  public ListItemTtsSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTtsSettingChecked, @NonNull ImageView ivTtsSettingPremium,
      @NonNull TextView tvTtsSettingName, @NonNull TextView tvTtsSettingType) {
    this.rootView = rootView;
    this.ivTtsSettingChecked = ivTtsSettingChecked;
    this.ivTtsSettingPremium = ivTtsSettingPremium;
    this.tvTtsSettingName = tvTtsSettingName;
    this.tvTtsSettingType = tvTtsSettingType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTtsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a real parent with attachToParent false lets the root take layout params from that
   * parent without being added to it. With true, the root is added by addView after inflation.
   */
  @NonNull
  public static ListItemTtsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.list_item_tts_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTtsSettingBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the return inside
    // runs only when all four are found.
    missingId: {
      id = ViewIds.iv_tts_setting_checked;
      ImageView ivTtsSettingChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivTtsSettingChecked == null) {
        break missingId;
      }

      // The lookups run in order. If both iv_tts_setting_premium and tv_tts_setting_type are
      // missing, the exception names iv_tts_setting_premium.
      id = ViewIds.iv_tts_setting_premium;
      ImageView ivTtsSettingPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivTtsSettingPremium == null) {
        break missingId;
      }

      id = ViewIds.tv_tts_setting_name;
      TextView tvTtsSettingName = ViewBindings.findChildViewById(rootView, id);
      if (tvTtsSettingName == null) {
        break missingId;
      }

      id = ViewIds.tv_tts_setting_type;
      TextView tvTtsSettingType = ViewBindings.findChildViewById(rootView, id);
      if (tvTtsSettingType == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check. Any other root type throws
      // ClassCastException here.
      return new ListItemTtsSettingBinding((LinearLayout) rootView, ivTtsSettingChecked,
          ivTtsSettingPremium, tvTtsSettingName, tvTtsSettingType);
    }
    // id still holds the failed lookup, so the message carries that child's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
