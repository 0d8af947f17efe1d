/*
 * Holds twelve views of the list_item_setting_child layout, including a SwitchCompat and a
 * CharWrapTextView alongside card, image, layout and text views. Both inflate overloads end in
 * bind, which looks up the twelve ids one after another. bind quits at the first id that finds no
 * view; otherwise it hands every view, plus the cast root, to the private constructor. The error
 * path turns the failing id back into its resource name for the NullPointerException message, so a
 * layout edit that drops a view surfaces at bind time rather than at first use of the field.
 */
package com.alvolor.talkingtranslator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.CharWrapTextView;

public final class ListItemSettingChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvSettingChild;

  @NonNull
  public final ImageView ivSettingChild;

  @NonNull
  public final ImageView ivSettingChildArrow;

  @NonNull
  public final ImageView ivSettingChildShadow;

  @NonNull
  public final RelativeLayout rlSettingChildLine;

  @NonNull
  public final RelativeLayout rlSettingChildText;

  @NonNull
  public final RelativeLayout rlSettingVersion;

  @NonNull
  public final SwitchCompat swSettingChild;

  /**
   * Declared as CharWrapTextView rather than TextView, so the view with id
   * tv_setting_child_explain must be of that class; bind assigns the lookup result straight to a
   * variable of this type.
   */
  @NonNull
  public final CharWrapTextView tvSettingChildExplain;

  @NonNull
  public final TextView tvSettingChildTitle;

  @NonNull
  public final TextView tvSettingCurrentVersion;

  @NonNull
  public final TextView tvSettingRecentVersion;

  /**
   * Takes the twelve views in the same order bind finds them; only bind calls it.
   */
  private ListItemSettingChildBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSettingChild, @NonNull ImageView ivSettingChild,
      @NonNull ImageView ivSettingChildArrow, @NonNull ImageView ivSettingChildShadow,
      @NonNull RelativeLayout rlSettingChildLine, @NonNull RelativeLayout rlSettingChildText,
      @NonNull RelativeLayout rlSettingVersion, @NonNull SwitchCompat swSettingChild,
      @NonNull CharWrapTextView tvSettingChildExplain, @NonNull TextView tvSettingChildTitle,
      @NonNull TextView tvSettingCurrentVersion, @NonNull TextView tvSettingRecentVersion) {
    this.rootView = rootView;
    this.cvSettingChild = cvSettingChild;
    this.ivSettingChild = ivSettingChild;
    this.ivSettingChildArrow = ivSettingChildArrow;
    this.ivSettingChildShadow = ivSettingChildShadow;
    this.rlSettingChildLine = rlSettingChildLine;
    this.rlSettingChildText = rlSettingChildText;
    this.rlSettingVersion = rlSettingVersion;
    this.swSettingChild = swSettingChild;
    this.tvSettingChildExplain = tvSettingChildExplain;
    this.tvSettingChildTitle = tvSettingChildTitle;
    this.tvSettingCurrentVersion = tvSettingCurrentVersion;
    this.tvSettingRecentVersion = tvSettingRecentVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself; true would return parent, and bind would
    // then search parent and cast it instead.
    View root = inflater.inflate(R.layout.list_item_setting_child, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingChildBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error below.
    int id;
    // There are twelve lookups, each followed by a null check that breaks out, so a failure costs
    // only the lookups up to the missing one.
    missingId: {
      id = R.id.cv_setting_child;
      CardView cvSettingChild = ViewBindings.findChildViewById(rootView, id);
      if (cvSettingChild == null) {
        break missingId;
      }

      id = R.id.iv_setting_child;
      ImageView ivSettingChild = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingChild == null) {
        break missingId;
      }

      id = R.id.iv_setting_child_arrow;
      ImageView ivSettingChildArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingChildArrow == null) {
        break missingId;
      }

      id = R.id.iv_setting_child_shadow;
      ImageView ivSettingChildShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingChildShadow == null) {
        break missingId;
      }

      id = R.id.rl_setting_child_line;
      RelativeLayout rlSettingChildLine = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingChildLine == null) {
        break missingId;
      }

      id = R.id.rl_setting_child_text;
      RelativeLayout rlSettingChildText = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingChildText == null) {
        break missingId;
      }

      id = R.id.rl_setting_version;
      RelativeLayout rlSettingVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlSettingVersion == null) {
        break missingId;
      }

      // Checks stop at the first null, so a missing sw_setting_child is reported only when the
      // seven ids before it were all found.
      id = R.id.sw_setting_child;
      SwitchCompat swSettingChild = ViewBindings.findChildViewById(rootView, id);
      if (swSettingChild == null) {
        break missingId;
      }

      id = R.id.tv_setting_child_explain;
      // findChildViewById infers its type from this variable, so a view that exists but is some
      // other TextView fails with a ClassCastException, not the missing-view error.
      CharWrapTextView tvSettingChildExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingChildExplain == null) {
        break missingId;
      }

      id = R.id.tv_setting_child_title;
      TextView tvSettingChildTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingChildTitle == null) {
        break missingId;
      }

      id = R.id.tv_setting_current_version;
      TextView tvSettingCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_setting_recent_version;
      TextView tvSettingRecentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingRecentVersion == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast on rootView is the last point that
      // can fail.
      return new ListItemSettingChildBinding((RelativeLayout) rootView, cvSettingChild,
          ivSettingChild, ivSettingChildArrow, ivSettingChildShadow, rlSettingChildLine,
          rlSettingChildText, rlSettingVersion, swSettingChild, tvSettingChildExplain,
          tvSettingChildTitle, tvSettingCurrentVersion, tvSettingRecentVersion);
    }
    // The name has the form package:type/entry, e.g.
    // com.alvolor.talkingtranslator:id/sw_setting_child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
