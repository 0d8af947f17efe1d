/*
 * Wraps the 3x1 widget layout, whose root FrameLayout holds a background image and a common
 * container. bind requires appWidgetBackground and trnaslate_widget_common_container below the
 * root and builds the instance from them. The root serves twice, as rootView and as
 * appwidgetContainer. inflate from translate_widget_3x1 feeds straight into bind.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class TranslateWidget3x1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appWidgetBackground;

  /**
   * Same object as rootView, set in bind by cast rather than by lookup.
   */
  @NonNull
  public final FrameLayout appwidgetContainer;

  @NonNull
  public final FrameLayout trnaslateWidgetCommonContainer;

  private TranslateWidget3x1Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView appWidgetBackground, @NonNull FrameLayout appwidgetContainer,
      @NonNull FrameLayout trnaslateWidgetCommonContainer) {
    this.rootView = rootView;
    this.appWidgetBackground = appWidgetBackground;
    this.appwidgetContainer = appwidgetContainer;
    this.trnaslateWidgetCommonContainer = trnaslateWidgetCommonContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateWidget3x1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslateWidget3x1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is left to addView below so
    // bind receives the widget root, not the parent.
    View root = inflater.inflate(R.layout.translate_widget_3x1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslateWidget3x1Binding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.appWidgetBackground;
      ImageView appWidgetBackground = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetBackground == null) {
        break missingId;
      }

      // The container is the root itself, and findChildViewById searches only beneath the root, so
      // it is taken by cast with no null check; id keeps appWidgetBackground here, which is
      // harmless because no check follows before id is reassigned.
      FrameLayout appwidgetContainer = (FrameLayout) rootView;

      id = R.id.trnaslate_widget_common_container;
      FrameLayout trnaslateWidgetCommonContainer = ViewBindings.findChildViewById(rootView, id);
      if (trnaslateWidgetCommonContainer == null) {
        break missingId;
      }

      // Reached only when both looked-up views exist; the root must be a FrameLayout for the cast.
      return new TranslateWidget3x1Binding((FrameLayout) rootView, appWidgetBackground,
          appwidgetContainer, trnaslateWidgetCommonContainer);
    }
    // If only the common container is missing, the message ends in
    // id/trnaslate_widget_common_container, the last id assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
