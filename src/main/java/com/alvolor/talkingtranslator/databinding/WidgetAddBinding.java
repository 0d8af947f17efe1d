/*
 * Binds a layout with a ScrollView root to typed references for two LinearLayout containers and
 * two TextView fields whose names pair them with 3x1 and 4x2 sizes. The inflate overloads inflate
 * LayoutRes.activity_widget_add without attaching, add the result to the parent only if asked, and
 * hand it to bind. bind checks the four ids in order, throws with the name of the first one
 * missing, and otherwise builds the binding.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.LayoutRes;
import com.alvolor.talkingtranslator.ViewIds;

public final class WidgetAddBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to that type. A layout with another root type
   * fails at that cast.
   */
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout widget3x1AddContainer;

  @NonNull
  public final LinearLayout widget4x2AddContainer;

  @NonNull
  public final TextView widgetAdd3x1Button;

  @NonNull
  public final TextView widgetAdd4x2Button;

  public WidgetAddBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout widget3x1AddContainer, @NonNull LinearLayout widget4x2AddContainer,
      @NonNull TextView widgetAdd3x1Button, @NonNull TextView widgetAdd4x2Button) {
    this.rootView = rootView;
    this.widget3x1AddContainer = widget3x1AddContainer;
    this.widget4x2AddContainer = widget4x2AddContainer;
    this.widgetAdd3x1Button = widgetAdd3x1Button;
    this.widgetAdd4x2Button = widgetAdd4x2Button;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater returns the layout root rather than the
   * parent. Manual attachment happens only when requested and needs a non-null parent.
   */
  @NonNull
  public static WidgetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.activity_widget_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if both containers are found but widgetAdd3x1Button is not, id holds
    // ViewIds.widgetAdd3x1Button at the break. The message names that resource, and the 4x2 button
    // is never looked up.
    missingId: {
      id = ViewIds.widget3x1AddContainer;
      LinearLayout widget3x1AddContainer = ViewBindings.findChildViewById(rootView, id);
      if (widget3x1AddContainer == null) {
        break missingId;
      }

      id = ViewIds.widget4x2AddContainer;
      LinearLayout widget4x2AddContainer = ViewBindings.findChildViewById(rootView, id);
      if (widget4x2AddContainer == null) {
        break missingId;
      }

      id = ViewIds.widgetAdd3x1Button;
      TextView widgetAdd3x1Button = ViewBindings.findChildViewById(rootView, id);
      if (widgetAdd3x1Button == null) {
        break missingId;
      }

      id = ViewIds.widgetAdd4x2Button;
      TextView widgetAdd4x2Button = ViewBindings.findChildViewById(rootView, id);
      if (widgetAdd4x2Button == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null, and the root cast happens here, last.
      return new WidgetAddBinding((ScrollView) rootView, widget3x1AddContainer,
          widget4x2AddContainer, widgetAdd3x1Button, widgetAdd4x2Button);
    }
    // Runs only after a break. getResourceName converts the stored id into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
