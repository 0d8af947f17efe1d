/*
 * Wraps the view_menual_tran_lang layout: a RelativeLayout root with an ImageView, an inner
 * RelativeLayout and a TextView. Either inflate overload builds the view unattached, optionally
 * adds it to the parent, and passes it to bind. bind resolves iv_triangle_tran_lang,
 * rl_menual_tran_lang and tv_menual_tran_lang in that order and uses the root itself for the
 * parent field. It throws a NullPointerException naming the first id it cannot find.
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

public final class ViewMenualTranLangBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTriangleTranLang;

  @NonNull
  public final RelativeLayout rlMenualTranLang;

  /**
   * Same object as rootView; bind never searches for it by id.
   */
  @NonNull
  public final RelativeLayout rlMenualTranLangParent;

  @NonNull
  public final TextView tvMenualTranLang;

  private ViewMenualTranLangBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTriangleTranLang, @NonNull RelativeLayout rlMenualTranLang,
      @NonNull RelativeLayout rlMenualTranLangParent, @NonNull TextView tvMenualTranLang) {
    this.rootView = rootView;
    this.ivTriangleTranLang = ivTriangleTranLang;
    this.rlMenualTranLang = rlMenualTranLang;
    this.rlMenualTranLangParent = rlMenualTranLangParent;
    this.tvMenualTranLang = tvMenualTranLang;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenualTranLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenualTranLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so inflate returns the new root rather than the parent; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.view_menual_tran_lang, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenualTranLangBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // If the text view and the inner layout are both missing, the message names
    // rl_menual_tran_lang, since it is checked first.
    missingId: {
      ImageView ivTriangleTranLang = ViewBindings.findChildViewById(rootView, R.id.iv_triangle_tran_lang);
      if (ivTriangleTranLang == null) {
        id = R.id.iv_triangle_tran_lang;
        break missingId;
      }
      RelativeLayout rlMenualTranLang = ViewBindings.findChildViewById(rootView, R.id.rl_menual_tran_lang);
      if (rlMenualTranLang == null) {
        id = R.id.rl_menual_tran_lang;
        break missingId;
      }
      // The root must be a RelativeLayout or this cast throws ClassCastException.
      RelativeLayout rlMenualTranLangParent = (RelativeLayout) rootView;
      TextView tvMenualTranLang = ViewBindings.findChildViewById(rootView, R.id.tv_menual_tran_lang);
      if (tvMenualTranLang == null) {
        id = R.id.tv_menual_tran_lang;
        break missingId;
      }
      return new ViewMenualTranLangBinding((RelativeLayout) rootView, ivTriangleTranLang,
          rlMenualTranLang, rlMenualTranLangParent, tvMenualTranLang);
    }
    // getResourceName turns the int id into package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
