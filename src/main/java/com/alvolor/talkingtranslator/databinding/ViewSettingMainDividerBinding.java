/*
 * Wraps the view_setting_main_divider layout, whose LinearLayout root is exposed both through
 * getRoot() and as llSettingDivider. inflate builds the view and passes it to bind, which does no
 * child lookups.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alvolor.talkingtranslator.R;

public final class ViewSettingMainDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, as set in bind.
   */
  @NonNull
  public final LinearLayout llSettingDivider;

  private ViewSettingMainDividerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSettingDivider) {
    this.rootView = rootView;
    this.llSettingDivider = llSettingDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingMainDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingMainDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params. It is attached only through the addView below
    // and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_setting_main_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingMainDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout llSettingDivider = (LinearLayout) rootView;

    return new ViewSettingMainDividerBinding((LinearLayout) rootView, llSettingDivider);
  }
}
