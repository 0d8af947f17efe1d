/*
 * Wires sixteen view fields of a TranslationActivity and three click handlers, and undoes all of
 * it in unbind. The two-argument constructor records the activity as target and assigns each field
 * by the resource id of the same name. For iv_navigation, rl_org_recog and iv_input it also keeps
 * the view in a viewException field and attaches a DebouncingOnClickListener that forwards to the
 * matching onClick method. unbind relies on that stored state: it nulls the target and the sixteen
 * fields, detaches the three listeners, and throws if it is called a second time.
 */
package com.alvolor.talkingtranslator.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.alvolor.talkingtranslator.R;
import com.alvolor.talkingtranslator.view.supertooltips.ToolTipRelativeLayout;

import e.b_2;

public class TranslationActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind checks it to tell a live binding
     * from a cleared one.
     */
    private TranslationActivity target;
    /**
     * Click-bound views are held here so unbind can remove their listeners; by that point the
     * activity's own fields are already null, so these are the remaining handles to the views.
     */
    private View viewException1;
    private View viewException2;
    private View viewException3;

    @UiThread
    public TranslationActivity_ViewBinding(TranslationActivity translationActivity) {
        // Lets a caller bind without supplying a view: the window's decor view is passed on as the
        // root.
        this(translationActivity, translationActivity.getWindow().getDecorView());
    }

    @UiThread
    public TranslationActivity_ViewBinding(final TranslationActivity translationActivity, View view) {
        // Set before any field so that unbind can later detect whether the bindings are still
        // live.
        this.target = translationActivity;
        translationActivity.rl_parent = b_2.c(view, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
        translationActivity.ttr_trans = b_2.c(view, R.id.ttr_trans, "field 'ttr_trans'", ToolTipRelativeLayout.class);
        translationActivity.ll_lang = b_2.c(view, R.id.ll_lang, "field 'll_lang'", LinearLayout.class);
        translationActivity.rl_org_flag = b_2.c(view, R.id.rl_org_flag, "field 'rl_org_flag'", RelativeLayout.class);
        translationActivity.tv_org_flag = b_2.c(view, R.id.tv_org_flag, "field 'tv_org_flag'", TextView.class);
        translationActivity.rl_transform = b_2.c(view, R.id.rl_transform, "field 'rl_transform'", RelativeLayout.class);
        translationActivity.iv_transform = b_2.c(view, R.id.iv_transform, "field 'iv_transform'", ImageView.class);
        translationActivity.rl_tran_flag = b_2.c(view, R.id.rl_tran_flag, "field 'rl_tran_flag'", RelativeLayout.class);
        translationActivity.tv_tran_flag = b_2.c(view, R.id.tv_tran_flag, "field 'tv_tran_flag'", TextView.class);
        translationActivity.rl_fragment = b_2.c(view, R.id.rl_fragment, "field 'rl_fragment'", RelativeLayout.class);
        translationActivity.rl_bottom_default = b_2.c(view, R.id.rl_bottom_default, "field 'rl_bottom_default'", RelativeLayout.class);
        // The view obtained here is passed to b_2.a for the field and also kept in viewException1,
        // so the field and the listener's view are the same object.
        View viewException = b_2.b(view, R.id.iv_navigation, "field 'iv_navigation' and method 'onClickNavigation'");
        translationActivity.iv_navigation = b_2.a(viewException, R.id.iv_navigation, "field 'iv_navigation'", ImageView.class);
        this.viewException1 = viewException;
        // The anonymous listener captures the final translationActivity parameter, so the view
        // keeps a reference to the activity until unbind replaces the listener with null.
        // ButterKnife's DebouncingOnClickListener ignores further clicks on any such listener
        // until the main thread has handled the first one, and only then calls doClick.
        viewException.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                translationActivity.onClickNavigation(view);
            }
        });
        translationActivity.iv_new_badge = b_2.c(view, R.id.iv_new_badge, "field 'iv_new_badge'", ImageView.class);
        // Same field-plus-click pattern as iv_navigation, forwarding to onClickMic.
        View viewException2 = b_2.b(view, R.id.rl_org_recog, "field 'rl_org_recog' and method 'onClickMic'");
        translationActivity.rl_org_recog = b_2.a(viewException2, R.id.rl_org_recog, "field 'rl_org_recog'", RelativeLayout.class);
        this.viewException2 = viewException2;
        viewException2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                translationActivity.onClickMic(view);
            }
        });
        translationActivity.iv_org_recog = b_2.c(view, R.id.iv_org_recog, "field 'iv_org_recog'", ImageView.class);
        // Same pattern again, forwarding to onClickInput.
        View viewException3 = b_2.b(view, R.id.iv_input, "field 'iv_input' and method 'onClickInput'");
        translationActivity.iv_input = b_2.a(viewException3, R.id.iv_input, "field 'iv_input'", ImageView.class);
        this.viewException3 = viewException3;
        viewException3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                translationActivity.onClickInput(view);
            }
        });
    }

    @CallSuper
    public void unbind() {
        // Copied to a local so the activity's fields can still be reached after target is nulled.
        TranslationActivity translationActivity = this.target;
        if (translationActivity != null) {
            // Nulling target first means any later unbind skips this block and reaches the
            // exception.
            this.target = null;
            translationActivity.rl_parent = null;
            translationActivity.ttr_trans = null;
            translationActivity.ll_lang = null;
            translationActivity.rl_org_flag = null;
            translationActivity.tv_org_flag = null;
            translationActivity.rl_transform = null;
            translationActivity.iv_transform = null;
            translationActivity.rl_tran_flag = null;
            translationActivity.tv_tran_flag = null;
            translationActivity.rl_fragment = null;
            translationActivity.rl_bottom_default = null;
            translationActivity.iv_navigation = null;
            translationActivity.iv_new_badge = null;
            translationActivity.rl_org_recog = null;
            translationActivity.iv_org_recog = null;
            translationActivity.iv_input = null;
            // Removing each listener drops the view's captured reference to the activity. Nulling
            // the field afterwards stops this binding from holding the view.
            this.viewException1.setOnClickListener(null);
            this.viewException1 = null;
            this.viewException2.setOnClickListener(null);
            this.viewException2 = null;
            this.viewException3.setOnClickListener(null);
            this.viewException3 = null;
            return;
        }
        // Reached on any unbind after the first, because only that first call finds target
        // non-null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
