/*
 * Gives typed access to the view_timepicker layout: three FineNumberPicker children (amPm, hour
 * and minute) under a LinearLayout root that also fills timePickerLayout. inflate builds the tree
 * and passes the root to bind. bind looks up the three pickers in that order and throws a
 * NullPointerException naming the first one not found.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.numberpicker.FineNumberPicker;

public final class ViewTimepickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FineNumberPicker amPm;

  @NonNull
  public final FineNumberPicker hour;

  @NonNull
  public final FineNumberPicker minute;

  /**
   * Same object as rootView, since bind fills it from the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout timePickerLayout;

  private ViewTimepickerBinding(@NonNull LinearLayout rootView, @NonNull FineNumberPicker amPm,
      @NonNull FineNumberPicker hour, @NonNull FineNumberPicker minute,
      @NonNull LinearLayout timePickerLayout) {
    this.rootView = rootView;
    this.amPm = amPm;
    this.hour = hour;
    this.minute = minute;
    this.timePickerLayout = timePickerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_timepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimepickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so if both hour and minute are missing the error reports hour.
    missingId: {
      id = R.id.amPm;
      FineNumberPicker amPm = ViewBindings.findChildViewById(rootView, id);
      if (amPm == null) {
        break missingId;
      }

      id = R.id.hour;
      FineNumberPicker hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.minute;
      FineNumberPicker minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the root is not a LinearLayout, even after all
      // three pickers were found.
      LinearLayout timePickerLayout = (LinearLayout) rootView;

      return new ViewTimepickerBinding((LinearLayout) rootView, amPm, hour, minute,
          timePickerLayout);
    }
    // getResourceName turns the failed id into its full resource name, for example one ending in
    // id/minute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
