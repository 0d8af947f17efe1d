/*
 * Holds the views of the photo licence layout so callers reach them as fields instead of looking
 * each one up. Both inflate overloads build the view tree and pass it to bind. bind finds the
 * three TextViews by id under the root and wraps them with the root LinearLayout. A missing view
 * stops binding with an exception naming its id.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obdevan.fineadkeyboardsdk.R;

/**
 * Binding for the photo licence dialog: the licensor, the licence text with its link and the OK button.
 */
public final class ThemePhotoLicenseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvThemePhotoLicensor;

  @NonNull
  public final TextView tvThemePhotoLicenseDetail;

  @NonNull
  public final TextView tvThemePhotoLicenseOk;

  private ThemePhotoLicenseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvThemePhotoLicensor, @NonNull TextView tvThemePhotoLicenseDetail, @NonNull TextView tvThemePhotoLicenseOk) {
    this.rootView = rootView;
    this.tvThemePhotoLicensor = tvThemePhotoLicensor;
    this.tvThemePhotoLicenseDetail = tvThemePhotoLicenseDetail;
    this.tvThemePhotoLicenseOk = tvThemePhotoLicenseOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemePhotoLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThemePhotoLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is the layout itself;
    // attaching, when asked, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.libkbd_theme_photo_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThemePhotoLicenseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id at the first
    // view not found, and that id is named in the exception below.
    missingId: {
      id = R.id.tvThemePhotoLicensor;
      TextView tvThemePhotoLicensor = ViewBindings.findChildViewById(rootView, id);
      if (tvThemePhotoLicensor == null) {
        break missingId;
      }

      id = R.id.tvThemePhotoLicenseDetail;
      TextView tvThemePhotoLicenseDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvThemePhotoLicenseDetail == null) {
        break missingId;
      }

      id = R.id.tvThemePhotoLicenseOk;
      TextView tvThemePhotoLicenseOk = ViewBindings.findChildViewById(rootView, id);
      if (tvThemePhotoLicenseOk == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of another type fails with a
      // ClassCastException.
      return new ThemePhotoLicenseBinding((LinearLayout) rootView, tvThemePhotoLicensor, tvThemePhotoLicenseDetail, tvThemePhotoLicenseOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
