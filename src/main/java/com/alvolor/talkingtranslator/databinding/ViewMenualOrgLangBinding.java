/*
 * Wraps the view_menual_org_lang layout, a RelativeLayout root containing an ImageView, a nested
 * RelativeLayout and a TextView. inflate always inflates detached, optionally adds the root to the
 * parent, and then runs bind. bind checks iv_triangle_org_lang, rl_menual_org_lang and
 * tv_menual_org_lang in that order and throws for the first absent one. The parent field is not
 * looked up but taken from the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvolor.talkingtranslator.R;

public final class ViewMenualOrgLangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTriangleOrgLang;

  @NonNull
  public final RelativeLayout rlMenualOrgLang;

  /**
   * Holds the same RelativeLayout as rootView, so getRoot and this field return one object.
   */
  @NonNull
  public final RelativeLayout rlMenualOrgLangParent;

  @NonNull
  public final TextView tvMenualOrgLang;

  private ViewMenualOrgLangBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTriangleOrgLang, @NonNull RelativeLayout rlMenualOrgLang,
      @NonNull RelativeLayout rlMenualOrgLangParent, @NonNull TextView tvMenualOrgLang) {
    this.rootView = rootView;
    this.ivTriangleOrgLang = ivTriangleOrgLang;
    this.rlMenualOrgLang = rlMenualOrgLang;
    this.rlMenualOrgLangParent = rlMenualOrgLangParent;
    this.tvMenualOrgLang = tvMenualOrgLang;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenualOrgLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenualOrgLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menual_org_lang, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenualOrgLangBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If both the triangle image and the text view are absent, only iv_triangle_org_lang is
    // reported, because its check runs first and breaks out.
    missingId: {
      ImageView ivTriangleOrgLang = ViewBindings.findChildViewById(rootView, R.id.iv_triangle_org_lang);
      if (ivTriangleOrgLang == null) {
        id = R.id.iv_triangle_org_lang;
        break missingId;
      }
      RelativeLayout rlMenualOrgLang = ViewBindings.findChildViewById(rootView, R.id.rl_menual_org_lang);
      if (rlMenualOrgLang == null) {
        id = R.id.rl_menual_org_lang;
        break missingId;
      }
      RelativeLayout rlMenualOrgLangParent = (RelativeLayout) rootView;
      TextView tvMenualOrgLang = ViewBindings.findChildViewById(rootView, R.id.tv_menual_org_lang);
      if (tvMenualOrgLang == null) {
        id = R.id.tv_menual_org_lang;
        break missingId;
      }
      return new ViewMenualOrgLangBinding((RelativeLayout) rootView, ivTriangleOrgLang,
          rlMenualOrgLang, rlMenualOrgLangParent, tvMenualOrgLang);
    }
    // Resolves the numeric id to its package:id/entry name so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
