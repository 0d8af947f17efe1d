/*
 * Inflates translation_quality_improvement and keeps references to its LinearLayout root and one
 * ComposeView. The inflate overloads end in bind, which finds the ComposeView by id below the root
 * and throws with that id's name when it is absent.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

/**
 * Binding for translation_quality_improvement: the Compose view that draws the consent switch. It must exist or
 * bind throws.
 */
public final class TranslationQualityImprovementBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Only the view is bound here; nothing in this class sets its Compose content, so the caller
   * must do that after binding.
   */
  @NonNull
  public final ComposeView switchTranslationQualityImprovement;

  public TranslationQualityImprovementBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView switchTranslationQualityImprovement) {
    this.rootView = rootView;
    this.switchTranslationQualityImprovement = switchTranslationQualityImprovement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationQualityImprovementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationQualityImprovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added to the parent afterwards, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.translation_quality_improvement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationQualityImprovementBinding bind(@NonNull View rootView) {
    // Kept so the error can name the id; with a single lookup it is always
    // switchTranslationQualityImprovement.
    int id;
    missingId: {
      id = R.id.switchTranslationQualityImprovement;
      ComposeView switchTranslationQualityImprovement = ViewBindings.findChildViewById(rootView, id);
      if (switchTranslationQualityImprovement == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a root of another type throws ClassCastException
      // after the lookup succeeded.
      return new TranslationQualityImprovementBinding((LinearLayout) rootView,
          switchTranslationQualityImprovement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
