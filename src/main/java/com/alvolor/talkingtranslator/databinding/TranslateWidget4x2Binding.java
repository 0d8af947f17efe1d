/*
 * Holds the ten views of the 4x2 widget layout: background images, the interpreting and translate
 * containers with their backgrounds, a mic icon, two text views and a common container. inflate
 * builds translate_widget_4x2 and hands the root to bind. bind looks up nine ids in order and
 * takes the tenth, appwidgetContainer, as the root itself. A missing id stops the lookups and
 * throws with that id's resource name; otherwise every field is non-null.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class TranslateWidget4x2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appWidgetBackground;

  @NonNull
  public final ImageView appWidgetInterPretingBackground;

  @NonNull
  public final FrameLayout appWidgetInterPretingContainer;

  @NonNull
  public final ImageView appWidgetMicIcon;

  @NonNull
  public final TextView appWidgetTranslate;

  @NonNull
  public final ImageView appWidgetTranslateBackground;

  @NonNull
  public final FrameLayout appWidgetTranslateContainer;

  /**
   * Refers to the same FrameLayout as rootView; bind assigns it by cast rather than by search.
   */
  @NonNull
  public final FrameLayout appwidgetContainer;

  @NonNull
  public final TextView appwidgetPhraseOrg;

  /**
   * Here the common container is a RelativeLayout, so the view under
   * trnaslate_widget_common_container in this layout must be one; any other type fails the cast in
   * bind with ClassCastException.
   */
  @NonNull
  public final RelativeLayout trnaslateWidgetCommonContainer;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private TranslateWidget4x2Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView appWidgetBackground, @NonNull ImageView appWidgetInterPretingBackground,
      @NonNull FrameLayout appWidgetInterPretingContainer, @NonNull ImageView appWidgetMicIcon,
      @NonNull TextView appWidgetTranslate, @NonNull ImageView appWidgetTranslateBackground,
      @NonNull FrameLayout appWidgetTranslateContainer, @NonNull FrameLayout appwidgetContainer,
      @NonNull TextView appwidgetPhraseOrg,
      @NonNull RelativeLayout trnaslateWidgetCommonContainer) {
    this.rootView = rootView;
    this.appWidgetBackground = appWidgetBackground;
    this.appWidgetInterPretingBackground = appWidgetInterPretingBackground;
    this.appWidgetInterPretingContainer = appWidgetInterPretingContainer;
    this.appWidgetMicIcon = appWidgetMicIcon;
    this.appWidgetTranslate = appWidgetTranslate;
    this.appWidgetTranslateBackground = appWidgetTranslateBackground;
    this.appWidgetTranslateContainer = appWidgetTranslateContainer;
    this.appwidgetContainer = appwidgetContainer;
    this.appwidgetPhraseOrg = appwidgetPhraseOrg;
    this.trnaslateWidgetCommonContainer = trnaslateWidgetCommonContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslateWidget4x2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslateWidget4x2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with attach set to true would return the parent, so attaching is done separately
    // below and bind always gets the widget's own root.
    View root = inflater.inflate(R.layout.translate_widget_4x2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslateWidget4x2Binding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    // Nine lookups run in source order; if appWidgetMicIcon and appwidgetPhraseOrg are both
    // missing, the throw reports appWidgetMicIcon, because its check comes fourth and breaks out
    // before the phrase text is searched.
    missingId: {
      id = R.id.appWidgetBackground;
      ImageView appWidgetBackground = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetBackground == null) {
        break missingId;
      }

      id = R.id.appWidgetInterPretingBackground;
      ImageView appWidgetInterPretingBackground = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetInterPretingBackground == null) {
        break missingId;
      }

      id = R.id.appWidgetInterPretingContainer;
      FrameLayout appWidgetInterPretingContainer = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetInterPretingContainer == null) {
        break missingId;
      }

      id = R.id.appWidgetMicIcon;
      ImageView appWidgetMicIcon = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetMicIcon == null) {
        break missingId;
      }

      id = R.id.appWidgetTranslate;
      TextView appWidgetTranslate = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetTranslate == null) {
        break missingId;
      }

      id = R.id.appWidgetTranslateBackground;
      ImageView appWidgetTranslateBackground = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetTranslateBackground == null) {
        break missingId;
      }

      id = R.id.appWidgetTranslateContainer;
      FrameLayout appWidgetTranslateContainer = ViewBindings.findChildViewById(rootView, id);
      if (appWidgetTranslateContainer == null) {
        break missingId;
      }

      // Taken by cast from the root, not searched, since findChildViewById looks only beneath the
      // root; id still holds appWidgetTranslateContainer here, which is harmless because no check
      // follows before id is reassigned.
      FrameLayout appwidgetContainer = (FrameLayout) rootView;

      id = R.id.appwidgetPhraseOrg;
      TextView appwidgetPhraseOrg = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetPhraseOrg == null) {
        break missingId;
      }

      id = R.id.trnaslate_widget_common_container;
      RelativeLayout trnaslateWidgetCommonContainer = ViewBindings.findChildViewById(rootView, id);
      if (trnaslateWidgetCommonContainer == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast requires the layout's root
      // element to be a FrameLayout.
      return new TranslateWidget4x2Binding((FrameLayout) rootView, appWidgetBackground,
          appWidgetInterPretingBackground, appWidgetInterPretingContainer, appWidgetMicIcon,
          appWidgetTranslate, appWidgetTranslateBackground, appWidgetTranslateContainer,
          appwidgetContainer, appwidgetPhraseOrg, trnaslateWidgetCommonContainer);
    }
    // getResourceName yields "package:id/entry", so a missing phrase text gives a message ending
    // in id/appwidgetPhraseOrg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
