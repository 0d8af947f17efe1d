/*
 * Binds the activity_setting layout to typed fields so callers reach its views without looking
 * them up each time. Both inflate overloads build the view tree from the layout resource and pass
 * it to bind, which resolves the recycler and tooltip layout by id and stores them in final
 * fields. The root is itself a LinearLayout, so getRoot and llMain return the same object. If a
 * required child is absent, bind throws instead of returning a partly filled binding.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final RecyclerView rvSetting;

  @NonNull
  public final ToolTipRelativeLayout ttrSetting;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain,
      @NonNull RecyclerView rvSetting, @NonNull ToolTipRelativeLayout ttrSetting) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.rvSetting = rvSetting;
    this.ttrSetting = ttrSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // Attaching is always false here and done by hand below, so bind receives the same detached
    // tree either way.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // llMain is the root itself, so it is cast rather than looked up. A root of any other type
      // fails here with a ClassCastException.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.rv_setting;
      RecyclerView rvSetting = ViewBindings.findChildViewById(rootView, id);
      if (rvSetting == null) {
        break missingId;
      }

      id = R.id.ttr_setting;
      ToolTipRelativeLayout ttrSetting = ViewBindings.findChildViewById(rootView, id);
      if (ttrSetting == null) {
        break missingId;
      }

      return new ActivitySettingBinding((LinearLayout) rootView, llMain, rvSetting, ttrSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
