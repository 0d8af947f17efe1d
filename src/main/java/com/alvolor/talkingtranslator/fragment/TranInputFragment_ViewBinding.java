/*
 * Connects a TranInputFragment to its layout: the constructor assigns each of the fragment's view
 * fields from source and attaches listeners that forward text changes, clicks, one touch stream
 * and one checked-state change to the fragment's handler methods. Every view that gets a listener
 * is also kept in a private field, so unbind can clear the fragment's fields and then detach those
 * same listeners. The constructor runs first, on the UI thread; unbind may follow only once, as a
 * second call throws before touching the nulled fields.
 */
package com.alvolor.talkingtranslator.fragment;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.HandWriteView;
import com.alvolor.talkingtranslator.view.ScrollViewExt;

import e.Utils;

public class TranInputFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; the anonymous listeners capture the
   * constructor's final target parameter instead, so they keep calling the fragment until unbind
   * detaches them.
   */
  private TranInputFragment target;

  /**
   * Each private View field here is the view of one binding that carries a listener, held so
   * unbind can pass null to that same view's listener setter; views bound without a listener are
   * not kept.
   */
  private View view7f09025c;

  /**
   * The watcher instance itself is kept because removeTextChangedListener only removes the exact
   * object that was added.
   */
  private TextWatcher view7f09025cTextWatcher;

  private View view7f09089e;

  private View view7f09089f;

  private View view7f09020b;

  private View view7f090618;

  private View view7f090616;

  private View view7f090661;

  private View view7f090649;

  private View view7f0905f0;

  private View view7f0908f5;

  private View view7f090385;

  private View view7f090633;

  private View view7f09065d;

  private View view7f0905f2;

  private View view7f09016a;

  private View view7f090601;

  private View view7f090647;

  private View view7f090611;

  /**
   * Suppresses the Android lint warning about touch listeners on views that do not call
   * performClick, raised by the rl_height binding below.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public TranInputFragment_ViewBinding(final TranInputFragment target, View source) {
    this.target = target;

    View view;
    target.rl_input_parent = Utils.c(source, R.id.rl_input_parent, "field 'rl_input_parent'", RelativeLayout.class);
    // et_org is bound for both a field and a method, so the same view goes into the fragment's
    // field and into view7f09025c for unbind.
    view = Utils.b(source, R.id.et_org, "field 'et_org' and method 'onTextChanged'");
    target.et_org = Utils.a(view, R.id.et_org, "field 'et_org'", EditText.class);
    view7f09025c = view;
    // Only onTextChanged is forwarded, with TextWatcher's start, before and count arguments passed
    // through unchanged; the before and after callbacks are left empty.
    view7f09025cTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09025cTextWatcher);
    target.rl_delete_history = Utils.c(source, R.id.rl_delete_history, "field 'rl_delete_history'", ViewGroup.class);
    view = Utils.b(source, R.id.tv_delete_cancel, "field 'tv_delete_cancel' and method 'onClickDeleteCancel'");
    target.tv_delete_cancel = Utils.a(view, R.id.tv_delete_cancel, "field 'tv_delete_cancel'", TextView.class);
    view7f09089e = view;
    // ButterKnife's DebouncingOnClickListener runs doClick only while a static flag shared by all
    // such listeners is set, and re-enables it on the next posted frame, so a second click on any
    // debounced view in the same frame is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteCancel(p0);
      }
    });
    view = Utils.b(source, R.id.tv_delete_history, "field 'tv_delete_history' and method 'onClickDeleteHistory'");
    target.tv_delete_history = Utils.a(view, R.id.tv_delete_history, "field 'tv_delete_history'", TextView.class);
    view7f09089f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeleteHistory(p0);
      }
    });
    target.rv_bookmark = Utils.c(source, R.id.rv_bookmark, "field 'rv_bookmark'", RecyclerView.class);
    view = Utils.b(source, R.id.cv_org_translate, "field 'cv_org_translate' and method 'onClickTrans'");
    target.cv_org_translate = Utils.a(view, R.id.cv_org_translate, "field 'cv_org_translate'", CardView.class);
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrans(p0);
      }
    });
    // ll_gradient is bound with no class argument, so it stays a plain View, and it gets no
    // listener.
    target.ll_gradient = Utils.b(source, R.id.ll_gradient, "field 'll_gradient'");
    view = Utils.b(source, R.id.rl_input, "field 'rl_input' and method 'onClickPen'");
    target.rl_input = Utils.a(view, R.id.rl_input, "field 'rl_input'", RelativeLayout.class);
    view7f090618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPen(p0);
      }
    });
    target.iv_input = Utils.c(source, R.id.iv_input, "field 'iv_input'", ImageView.class);
    target.rl_hand_parent = Utils.c(source, R.id.rl_hand_parent, "field 'rl_hand_parent'", RelativeLayout.class);
    target.rv_hand = Utils.c(source, R.id.rv_hand, "field 'rv_hand'", RecyclerView.class);
    // rl_height takes a touch listener rather than a click listener, so the fragment sees every
    // MotionEvent of a drag; the boolean from onResizeHeight goes back to Android as whether the
    // event was consumed, and false lets the view's own touch handling run.
    view = Utils.b(source, R.id.rl_height, "field 'rl_height' and method 'onResizeHeight'");
    target.rl_height = Utils.a(view, R.id.rl_height, "field 'rl_height'", RelativeLayout.class);
    view7f090616 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onResizeHeight(p0, p1);
      }
    });
    // hwv_hand is bound as a field only; no listener is attached here, so none of its input passes
    // through this class.
    target.hwv_hand = Utils.c(source, R.id.hwv_hand, "field 'hwv_hand'", HandWriteView.class);
    view = Utils.b(source, R.id.rl_undo, "field 'rl_undo' and method 'onClickUndo'");
    target.rl_undo = Utils.a(view, R.id.rl_undo, "field 'rl_undo'", RelativeLayout.class);
    view7f090661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUndo(p0);
      }
    });
    view = Utils.b(source, R.id.rl_spacing, "field 'rl_spacing' and method 'onClickSpacing'");
    target.rl_spacing = Utils.a(view, R.id.rl_spacing, "field 'rl_spacing'", RelativeLayout.class);
    view7f090649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpacing(p0);
      }
    });
    view = Utils.b(source, R.id.rl_backspace, "field 'rl_backspace' and method 'onClickBackspace'");
    target.rl_backspace = Utils.a(view, R.id.rl_backspace, "field 'rl_backspace'", RelativeLayout.class);
    view7f0905f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackspace(p0);
      }
    });
    target.rl_result_parent = Utils.c(source, R.id.rl_result_parent, "field 'rl_result_parent'", RelativeLayout.class);
    target.sv_result = Utils.c(source, R.id.sv_result, "field 'sv_result'", ScrollViewExt.class);
    target.rl_org_result = Utils.c(source, R.id.rl_org_result, "field 'rl_org_result'", RelativeLayout.class);
    view = Utils.b(source, R.id.tv_org_result, "field 'tv_org_result' and method 'onClickOrgText'");
    target.tv_org_result = Utils.a(view, R.id.tv_org_result, "field 'tv_org_result'", TextView.class);
    view7f0908f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrgText(p0);
      }
    });
    view = Utils.b(source, R.id.iv_delete, "field 'iv_delete' and method 'onClickDelete'");
    target.iv_delete = Utils.a(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    view7f090385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete(p0);
      }
    });
    view = Utils.b(source, R.id.rl_org_sound, "field 'rl_org_sound' and method 'onClickOrgSound'");
    target.rl_org_sound = Utils.a(view, R.id.rl_org_sound, "field 'rl_org_sound'", RelativeLayout.class);
    view7f090633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrgSound(p0);
      }
    });
    target.iv_org_sound = Utils.c(source, R.id.iv_org_sound, "field 'iv_org_sound'", ImageView.class);
    target.rl_tran_result = Utils.c(source, R.id.rl_tran_result, "field 'rl_tran_result'", RelativeLayout.class);
    target.tv_tran_result = Utils.c(source, R.id.tv_tran_result, "field 'tv_tran_result'", TextView.class);
    view = Utils.b(source, R.id.rl_tran_sound, "field 'rl_tran_sound' and method 'onClickTranSound'");
    target.rl_tran_sound = Utils.a(view, R.id.rl_tran_sound, "field 'rl_tran_sound'", RelativeLayout.class);
    view7f09065d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTranSound(p0);
      }
    });
    target.iv_tran_sound = Utils.c(source, R.id.iv_tran_sound, "field 'iv_tran_sound'", ImageView.class);
    target.ll_bottom_result_menu = Utils.c(source, R.id.ll_bottom_result_menu, "field 'll_bottom_result_menu'", LinearLayout.class);
    view = Utils.b(source, R.id.rl_bookmark, "field 'rl_bookmark' and method 'onClickBookmark'");
    target.rl_bookmark = Utils.a(view, R.id.rl_bookmark, "field 'rl_bookmark'", RelativeLayout.class);
    view7f0905f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBookmark(p0);
      }
    });
    // cb_bookmark reports through an OnCheckedChangeListener to a two-argument onClickBookmark
    // overload carrying the new checked state, separate from the one-argument onClickBookmark used
    // by rl_bookmark; CompoundButton also calls it from setChecked when the state changes, so
    // setting the box in code reaches the handler too.
    view = Utils.b(source, R.id.cb_bookmark, "field 'cb_bookmark' and method 'onClickBookmark'");
    target.cb_bookmark = Utils.a(view, R.id.cb_bookmark, "field 'cb_bookmark'", CheckBox.class);
    view7f09016a = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onClickBookmark(p0, p1);
      }
    });
    view = Utils.b(source, R.id.rl_copy, "field 'rl_copy' and method 'onClickCopy'");
    target.rl_copy = Utils.a(view, R.id.rl_copy, "field 'rl_copy'", RelativeLayout.class);
    view7f090601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopy(p0);
      }
    });
    // Clicks here call onCickShare by this exact name, so a rename in the fragment has to be
    // repeated here.
    view = Utils.b(source, R.id.rl_share, "field 'rl_share' and method 'onCickShare'");
    target.rl_share = Utils.a(view, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    view7f090647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCickShare(p0);
      }
    });
    view = Utils.b(source, R.id.rl_full, "field 'rl_full' and method 'onClickFullScreen'");
    target.rl_full = Utils.a(view, R.id.rl_full, "field 'rl_full'", RelativeLayout.class);
    view7f090611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFullScreen(p0);
      }
    });
    // rl_gradient and pb_loading are bound last with no listener, so no view is kept for them and
    // unbind has nothing to detach.
    target.rl_gradient = Utils.c(source, R.id.rl_gradient, "field 'rl_gradient'", RelativeLayout.class);
    target.pb_loading = Utils.c(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor assigned, so after unbind the fragment holds no
    // view and any later access from it sees null.
    target.rl_input_parent = null;
    target.et_org = null;
    target.rl_delete_history = null;
    target.tv_delete_cancel = null;
    target.tv_delete_history = null;
    target.rv_bookmark = null;
    target.cv_org_translate = null;
    target.ll_gradient = null;
    target.rl_input = null;
    target.iv_input = null;
    target.rl_hand_parent = null;
    target.rv_hand = null;
    target.rl_height = null;
    target.hwv_hand = null;
    target.rl_undo = null;
    target.rl_spacing = null;
    target.rl_backspace = null;
    target.rl_result_parent = null;
    target.sv_result = null;
    target.rl_org_result = null;
    target.tv_org_result = null;
    target.iv_delete = null;
    target.rl_org_sound = null;
    target.iv_org_sound = null;
    target.rl_tran_result = null;
    target.tv_tran_result = null;
    target.rl_tran_sound = null;
    target.iv_tran_sound = null;
    target.ll_bottom_result_menu = null;
    target.rl_bookmark = null;
    target.cb_bookmark = null;
    target.rl_copy = null;
    target.rl_share = null;
    target.rl_full = null;
    target.rl_gradient = null;
    target.pb_loading = null;

    ((TextView) view7f09025c).removeTextChangedListener(view7f09025cTextWatcher);
    // The watcher and its view are dropped only after the removal above, which needs the exact
    // watcher instance.
    view7f09025cTextWatcher = null;
    view7f09025c = null;
    // Each click listener is detached by passing null to the setter that attached it, before its
    // view reference is dropped.
    view7f09089e.setOnClickListener(null);
    view7f09089e = null;
    view7f09089f.setOnClickListener(null);
    view7f09089f = null;
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
    view7f090618.setOnClickListener(null);
    view7f090618 = null;
    // rl_height's listener is a touch listener, so it is removed with setOnTouchListener rather
    // than setOnClickListener.
    view7f090616.setOnTouchListener(null);
    view7f090616 = null;
    view7f090661.setOnClickListener(null);
    view7f090661 = null;
    view7f090649.setOnClickListener(null);
    view7f090649 = null;
    view7f0905f0.setOnClickListener(null);
    view7f0905f0 = null;
    view7f0908f5.setOnClickListener(null);
    view7f0908f5 = null;
    view7f090385.setOnClickListener(null);
    view7f090385 = null;
    view7f090633.setOnClickListener(null);
    view7f090633 = null;
    view7f09065d.setOnClickListener(null);
    view7f09065d = null;
    view7f0905f2.setOnClickListener(null);
    view7f0905f2 = null;
    ((CompoundButton) view7f09016a).setOnCheckedChangeListener(null);
    // The checkbox listener was set through CompoundButton, so the removal above uses that same
    // setter; no click listener was ever set on it.
    view7f09016a = null;
    view7f090601.setOnClickListener(null);
    view7f090601 = null;
    view7f090647.setOnClickListener(null);
    view7f090647 = null;
    view7f090611.setOnClickListener(null);
    view7f090611 = null;
  }
}
