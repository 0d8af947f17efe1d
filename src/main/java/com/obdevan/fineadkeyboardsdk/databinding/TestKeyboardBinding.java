/*
 * Binds the test-keyboard layout under a root LinearLayout that is reused as the container field.
 * Its children are a CustomEditText and its container, a hide container and icon, and a text-clear
 * frame. inflate creates the tree, and bind resolves the five child IDs in order, stopping at the
 * first one that is absent. On success every field is non-null and final. On failure, a
 * NullPointerException carries the resource name of the ID that was not found.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.activity.view.CustomEditText;

public final class TestKeyboardBinding implements ViewBinding {
  /**
   * rootView and testKeyboardContainer refer to the same view, because bind passes the root for
   * both.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout testKeyboardContainer;

  @NonNull
  public final CustomEditText testKeyboardEditText;

  @NonNull
  public final LinearLayout testKeyboardEditTextContainer;

  @NonNull
  public final RelativeLayout testKeyboardHideContainer;

  @NonNull
  public final ImageView testKeyboardHideIcon;

  @NonNull
  public final FrameLayout testKeyboardTextClear;

  public TestKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout testKeyboardContainer, @NonNull CustomEditText testKeyboardEditText,
      @NonNull LinearLayout testKeyboardEditTextContainer,
      @NonNull RelativeLayout testKeyboardHideContainer, @NonNull ImageView testKeyboardHideIcon,
      @NonNull FrameLayout testKeyboardTextClear) {
    this.rootView = rootView;
    this.testKeyboardContainer = testKeyboardContainer;
    this.testKeyboardEditText = testKeyboardEditText;
    this.testKeyboardEditTextContainer = testKeyboardEditTextContainer;
    this.testKeyboardHideContainer = testKeyboardHideContainer;
    this.testKeyboardHideIcon = testKeyboardHideIcon;
    this.testKeyboardTextClear = testKeyboardTextClear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the root gets layout params from it. Attaching happens separately
    // below and needs a non-null parent.
    View root = inflater.inflate(FineAdLayouts.libkbd_view_test_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestKeyboardBinding bind(@NonNull View rootView) {
    // The container is taken from the root rather than looked up, since it is the root. A root
    // that is not a LinearLayout throws ClassCastException here, before any ID check.
    LinearLayout testKeyboardContainer = (LinearLayout) rootView;
    int id;
    // Each step sets id first, so a break leaves id at the missing view. For example, if only
    // testKeyboardHideIcon is absent, the three earlier lookups succeed and the message names that
    // icon's ID.
    missingId: {
      id = ViewIds.testKeyboardEditText;
      // The lookup's generic result is cast to the declared type on assignment. A view with this
      // ID that is not a CustomEditText therefore fails with ClassCastException instead of the
      // missing-ID exception.
      CustomEditText testKeyboardEditText = ViewBindings.findChildViewById(rootView, id);
      if (testKeyboardEditText == null) {
        break missingId;
      }
      id = ViewIds.testKeyboardEditTextContainer;
      LinearLayout testKeyboardEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (testKeyboardEditTextContainer == null) {
        break missingId;
      }
      id = ViewIds.testKeyboardHideContainer;
      RelativeLayout testKeyboardHideContainer = ViewBindings.findChildViewById(rootView, id);
      if (testKeyboardHideContainer == null) {
        break missingId;
      }
      id = ViewIds.testKeyboardHideIcon;
      ImageView testKeyboardHideIcon = ViewBindings.findChildViewById(rootView, id);
      if (testKeyboardHideIcon == null) {
        break missingId;
      }
      id = ViewIds.testKeyboardTextClear;
      FrameLayout testKeyboardTextClear = ViewBindings.findChildViewById(rootView, id);
      if (testKeyboardTextClear == null) {
        break missingId;
      }
      // The root is passed twice, once as rootView and once as testKeyboardContainer, so later
      // code may use either name for the same view.
      return new TestKeyboardBinding((LinearLayout) rootView, testKeyboardContainer,
              testKeyboardEditText, testKeyboardEditTextContainer, testKeyboardHideContainer,
              testKeyboardHideIcon, testKeyboardTextClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
