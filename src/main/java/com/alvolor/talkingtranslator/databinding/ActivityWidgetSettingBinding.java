/*
 * Wraps the inflated widget settings screen in one object that holds typed references to its root
 * LinearLayout and thirteen views found by id: the alpha label and its IndicatorSeekBar, the
 * category, original-language and translated-language rows with their containers, the preview
 * container, and a RadioGroup alongside three AppCompatRadioButton fields. Both inflate overloads
 * end in bind, and callers who already hold a root can call bind directly. bind looks up each id
 * under the root in a fixed order and builds the object only when all thirteen are found. If any
 * is missing, it throws with the name of the first missing id.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;
import com.warkiz.widget.IndicatorSeekBar;

public final class ActivityWidgetSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given, so it is the same object
   * the caller passed in.
   */
  public final LinearLayout rootView;

  @NonNull
  public final TextView widgetSettingAlpha;

  @NonNull
  public final IndicatorSeekBar widgetSettingAlphaSeekbar;

  @NonNull
  public final LinearLayout widgetSettingCategoryContainer;

  @NonNull
  public final TextView widgetSettingCategoryNames;

  @NonNull
  public final AppCompatRadioButton widgetSettingDark;

  @NonNull
  public final RadioGroup widgetSettingDarkMode;

  @NonNull
  public final AppCompatRadioButton widgetSettingLight;

  @NonNull
  public final TextView widgetSettingOrgLang;

  @NonNull
  public final LinearLayout widgetSettingOrgLangContainer;

  @NonNull
  public final LinearLayout widgetSettingPreviewContainer;

  @NonNull
  public final AppCompatRadioButton widgetSettingSystem;

  @NonNull
  public final TextView widgetSettingTranLang;

  @NonNull
  public final LinearLayout widgetSettingTranLangContainer;

  /**
   * Stores the references exactly as given, with no lookups or checks. Only bind guarantees that
   * all the arguments come from the same view tree.
   */
  public ActivityWidgetSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView widgetSettingAlpha,
      @NonNull IndicatorSeekBar widgetSettingAlphaSeekbar,
      @NonNull LinearLayout widgetSettingCategoryContainer,
      @NonNull TextView widgetSettingCategoryNames,
      @NonNull AppCompatRadioButton widgetSettingDark,
      @NonNull RadioGroup widgetSettingDarkMode,
      @NonNull AppCompatRadioButton widgetSettingLight,
      @NonNull TextView widgetSettingOrgLang,
      @NonNull LinearLayout widgetSettingOrgLangContainer,
      @NonNull LinearLayout widgetSettingPreviewContainer,
      @NonNull AppCompatRadioButton widgetSettingSystem, @NonNull TextView widgetSettingTranLang,
      @NonNull LinearLayout widgetSettingTranLangContainer) {
    this.rootView = rootView;
    this.widgetSettingAlpha = widgetSettingAlpha;
    this.widgetSettingAlphaSeekbar = widgetSettingAlphaSeekbar;
    this.widgetSettingCategoryContainer = widgetSettingCategoryContainer;
    this.widgetSettingCategoryNames = widgetSettingCategoryNames;
    this.widgetSettingDark = widgetSettingDark;
    this.widgetSettingDarkMode = widgetSettingDarkMode;
    this.widgetSettingLight = widgetSettingLight;
    this.widgetSettingOrgLang = widgetSettingOrgLang;
    this.widgetSettingOrgLangContainer = widgetSettingOrgLangContainer;
    this.widgetSettingPreviewContainer = widgetSettingPreviewContainer;
    this.widgetSettingSystem = widgetSettingSystem;
    this.widgetSettingTranLang = widgetSettingTranLang;
    this.widgetSettingTranLangContainer = widgetSettingTranLangContainer;
  }

  /**
   * Meets the ViewBinding contract but narrows the return type to LinearLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static ActivityWidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the layout's own root, which
   * is what bind needs, rather than the parent. The parent is still passed so the inflater can
   * build layout params for the root. When attachToParent is true the root is added by hand, and
   * parent must then be non-null.
   */
  @NonNull
  public static ActivityWidgetSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_widget_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored in id before its lookup, so at any break id identifies the view that failed.
   * Lookups after that point are skipped.
   */
  @NonNull
  public static ActivityWidgetSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if the alpha label and seek bar are found but the category container is not, the
    // block exits with id equal to ViewIds.widgetSettingCategoryContainer. The later ten lookups
    // never run, and the message names that container.
    missingId: {
      id = ViewIds.widgetSettingAlpha;
      TextView widgetSettingAlpha = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingAlpha == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingAlphaSeekbar;
      IndicatorSeekBar widgetSettingAlphaSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingAlphaSeekbar == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingCategoryContainer;
      LinearLayout widgetSettingCategoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingCategoryContainer == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingCategoryNames;
      TextView widgetSettingCategoryNames = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingCategoryNames == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingDark;
      AppCompatRadioButton widgetSettingDark = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingDark == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingDarkMode;
      RadioGroup widgetSettingDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingDarkMode == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingLight;
      AppCompatRadioButton widgetSettingLight = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingLight == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingOrgLang;
      TextView widgetSettingOrgLang = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingOrgLang == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingOrgLangContainer;
      LinearLayout widgetSettingOrgLangContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingOrgLangContainer == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingPreviewContainer;
      LinearLayout widgetSettingPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingPreviewContainer == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingSystem;
      AppCompatRadioButton widgetSettingSystem = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingSystem == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingTranLang;
      TextView widgetSettingTranLang = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingTranLang == null) {
        break missingId;
      }

      id = ViewIds.widgetSettingTranLangContainer;
      LinearLayout widgetSettingTranLangContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetSettingTranLangContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null. If the root is not a
      // LinearLayout, the cast throws ClassCastException here instead of the missing-view message.
      return new ActivityWidgetSettingBinding((LinearLayout) rootView, widgetSettingAlpha,
          widgetSettingAlphaSeekbar, widgetSettingCategoryContainer, widgetSettingCategoryNames,
          widgetSettingDark, widgetSettingDarkMode, widgetSettingLight, widgetSettingOrgLang,
          widgetSettingOrgLangContainer, widgetSettingPreviewContainer, widgetSettingSystem,
          widgetSettingTranLang, widgetSettingTranLangContainer);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result true on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
