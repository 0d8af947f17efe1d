/*
 * Connects a TranDefaultFragment to its inflated layout: the constructor fills
 * rl_tran_default_parent and tv_hint and sends clicks on the parent layout to onClickParent, and
 * unbind undoes both. unbind may run only once, after the constructor.
 */
package com.alvolor.talkingtranslator.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.alvolor.talkingtranslator.R;

import e.Utils;

public class TranDefaultFragment_ViewBinding implements Unbinder {
  private TranDefaultFragment target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View view7f090658;

  @UiThread
  public TranDefaultFragment_ViewBinding(final TranDefaultFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.b(source, R.id.rl_tran_default_parent, "field 'rl_tran_default_parent' and method 'onClickParent'");
    target.rl_tran_default_parent = Utils.a(view, R.id.rl_tran_default_parent, "field 'rl_tran_default_parent'", RelativeLayout.class);
    view7f090658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickParent(p0);
      }
    });
    target.tv_hint = Utils.c(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranDefaultFragment target = this.target;
    // A repeat call fails here, before the already-nulled view field would be dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_tran_default_parent = null;
    target.tv_hint = null;

    view7f090658.setOnClickListener(null);
    view7f090658 = null;
  }
}
