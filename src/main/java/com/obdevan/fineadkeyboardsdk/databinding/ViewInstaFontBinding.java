/*
 * Gives typed access to the LinearLayout root of the libkbd_view_insta_font layout and five
 * children: two PUATextView buttons, an InnerEditText, a nested LinearLayout and a RecyclerView.
 * Both inflate overloads hand the inflated view to bind. bind checks the children in the order the
 * fields are declared and returns a binding only when all five are found.
 */
package com.obdevan.fineadkeyboardsdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.view.InnerEditText;
import com.obdevan.keyboard.keyboard.view.PUATextView;

public final class ViewInstaFontBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * PUATextView and InnerEditText are keyboard-module classes, so the layout must use them (or
   * subclasses) at these IDs, or bind throws ClassCastException.
   */
  @NonNull
  public final PUATextView btnInstaBack;

  @NonNull
  public final PUATextView btnInstaDelete;

  @NonNull
  public final InnerEditText etInstaEdit;

  @NonNull
  public final LinearLayout llInstaEditBar;

  @NonNull
  public final RecyclerView rvInstaList;

  public ViewInstaFontBinding(@NonNull LinearLayout rootView, @NonNull PUATextView btnInstaBack,
      @NonNull PUATextView btnInstaDelete, @NonNull InnerEditText etInstaEdit,
      @NonNull LinearLayout llInstaEditBar, @NonNull RecyclerView rvInstaList) {
    this.rootView = rootView;
    this.btnInstaBack = btnInstaBack;
    this.btnInstaDelete = btnInstaDelete;
    this.etInstaEdit = etInstaEdit;
    this.llInstaEditBar = llInstaEditBar;
    this.rvInstaList = rvInstaList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInstaFontBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInstaFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.libkbd_view_insta_font, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInstaFontBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_insta_back;
      PUATextView btnInstaBack = ViewBindings.findChildViewById(rootView, id);
      if (btnInstaBack == null) {
        break missingId;
      }

      id = R.id.btn_insta_delete;
      PUATextView btnInstaDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnInstaDelete == null) {
        break missingId;
      }

      id = R.id.et_insta_edit;
      InnerEditText etInstaEdit = ViewBindings.findChildViewById(rootView, id);
      if (etInstaEdit == null) {
        break missingId;
      }

      id = R.id.ll_insta_edit_bar;
      // llInstaEditBar has the same LinearLayout type as the root but is found by ID, unlike
      // rootView, which is the view passed in to bind.
      LinearLayout llInstaEditBar = ViewBindings.findChildViewById(rootView, id);
      if (llInstaEditBar == null) {
        break missingId;
      }

      id = R.id.rv_insta_list;
      RecyclerView rvInstaList = ViewBindings.findChildViewById(rootView, id);
      if (rvInstaList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // pass.
      return new ViewInstaFontBinding((LinearLayout) rootView, btnInstaBack, btnInstaDelete,
          etInstaEdit, llInstaEditBar, rvInstaList);
    }
    // Example: if btn_insta_back and btn_insta_delete exist but et_insta_edit does not, the break
    // leaves id at R.id.et_insta_edit and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
