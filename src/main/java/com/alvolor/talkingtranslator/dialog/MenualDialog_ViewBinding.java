/*
 * Assigns twenty-one view fields of a MenualDialog and one click handler, and clears them in
 * unbind. rl_parent is the only view bound both as a field and as a click target. The constructor
 * stores it on the dialog and in viewException1, and attaches a DebouncingOnClickListener that
 * forwards to onClickParent. The other twenty views are plain fields, grouped by name into speech
 * bubbles and the org language, tran language and tran copy sets. unbind nulls the target, all
 * twenty-one fields and the one listener, and a repeated call throws IllegalStateException.
 */
package com.alvolor.talkingtranslator.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.alvolor.talkingtranslator.R;

import e.b_2;

public class MenualDialog_ViewBinding implements Unbinder {
    private MenualDialog target;
    /**
     * Holds the same object as rl_parent, because unbind nulls the dialog's field before it
     * removes the listener.
     */
    private View viewException1;

    @UiThread
    public MenualDialog_ViewBinding(MenualDialog menualDialog) {
        // Delegates with the dialog window's decor view as the root view.
        this(menualDialog, menualDialog.getWindow().getDecorView());
    }

    @UiThread
    public MenualDialog_ViewBinding(final MenualDialog menualDialog, View view) {
        // Set first; unbind uses it to tell a live binding from a cleared one.
        this.target = menualDialog;
        // The description names both the field and the click method, since this one view serves
        // both roles.
        View viewException = b_2.b(view, R.id.rl_parent, "field 'rl_parent' and method 'onClickParent'");
        menualDialog.rl_parent = b_2.a(viewException, R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
        this.viewException1 = viewException;
        // The anonymous listener captures the final menualDialog, so rl_parent refers to the
        // dialog until unbind clears the listener.
        viewException.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                menualDialog.onClickParent(view);
            }
        });
        // Each field below takes the resource id of the same name and is nulled again in unbind;
        // adding or removing a binding here means updating the matching line there as well.
        menualDialog.rl_speech_bubble_menual = b_2.c(view, R.id.rl_speech_bubble_menual, "field 'rl_speech_bubble_menual'", RelativeLayout.class);
        menualDialog.rl_speech_bubble_menual_text = b_2.c(view, R.id.rl_speech_bubble_menual_text, "field 'rl_speech_bubble_menual_text'", RelativeLayout.class);
        menualDialog.tv_tran_bubble = b_2.c(view, R.id.tv_tran_bubble, "field 'tv_tran_bubble'", TextView.class);
        menualDialog.iv_triangle_menual = b_2.c(view, R.id.iv_triangle_menual, "field 'iv_triangle_menual'", ImageView.class);
        menualDialog.rl_speech_bubble = b_2.c(view, R.id.rl_speech_bubble, "field 'rl_speech_bubble'", RelativeLayout.class);
        menualDialog.rl_speech_bubble_text = b_2.c(view, R.id.rl_speech_bubble_text, "field 'rl_speech_bubble_text'", RelativeLayout.class);
        menualDialog.tv_org_bubble = b_2.c(view, R.id.tv_org_bubble, "field 'tv_org_bubble'", TextView.class);
        menualDialog.iv_triangle = b_2.c(view, R.id.iv_triangle, "field 'iv_triangle'", ImageView.class);
        // The org language, tran language and tran copy sets each bind a parent container, an
        // inner container, a TextView and a triangle ImageView, in that order.
        menualDialog.rl_menual_org_lang_parent = b_2.c(view, R.id.rl_menual_org_lang_parent, "field 'rl_menual_org_lang_parent'", RelativeLayout.class);
        menualDialog.rl_menual_org_lang = b_2.c(view, R.id.rl_menual_org_lang, "field 'rl_menual_org_lang'", RelativeLayout.class);
        menualDialog.tv_menual_org_lang = b_2.c(view, R.id.tv_menual_org_lang, "field 'tv_menual_org_lang'", TextView.class);
        menualDialog.iv_triangle_org_lang = b_2.c(view, R.id.iv_triangle_org_lang, "field 'iv_triangle_org_lang'", ImageView.class);
        menualDialog.rl_menual_tran_lang_parent = b_2.c(view, R.id.rl_menual_tran_lang_parent, "field 'rl_menual_tran_lang_parent'", RelativeLayout.class);
        menualDialog.rl_menual_tran_lang = b_2.c(view, R.id.rl_menual_tran_lang, "field 'rl_menual_tran_lang'", RelativeLayout.class);
        menualDialog.tv_menual_tran_lang = b_2.c(view, R.id.tv_menual_tran_lang, "field 'tv_menual_tran_lang'", TextView.class);
        menualDialog.iv_triangle_tran_lang = b_2.c(view, R.id.iv_triangle_tran_lang, "field 'iv_triangle_tran_lang'", ImageView.class);
        menualDialog.rl_menual_tran_copy_parent = b_2.c(view, R.id.rl_menual_tran_copy_parent, "field 'rl_menual_tran_copy_parent'", RelativeLayout.class);
        menualDialog.rl_menual_tran_copy = b_2.c(view, R.id.rl_menual_tran_copy, "field 'rl_menual_tran_copy'", RelativeLayout.class);
        menualDialog.tv_menual_tran_copy = b_2.c(view, R.id.tv_menual_tran_copy, "field 'tv_menual_tran_copy'", TextView.class);
        menualDialog.iv_triangle_tran_copy = b_2.c(view, R.id.iv_triangle_tran_copy, "field 'iv_triangle_tran_copy'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can still be cleared after target is nulled.
        MenualDialog menualDialog = this.target;
        if (menualDialog != null) {
            // Nulling target first makes any later call skip this block and throw.
            this.target = null;
            // Fields are nulled in the same order the constructor assigned them, which makes a
            // missing line easy to spot when the two lists are compared.
            menualDialog.rl_parent = null;
            menualDialog.rl_speech_bubble_menual = null;
            menualDialog.rl_speech_bubble_menual_text = null;
            menualDialog.tv_tran_bubble = null;
            menualDialog.iv_triangle_menual = null;
            menualDialog.rl_speech_bubble = null;
            menualDialog.rl_speech_bubble_text = null;
            menualDialog.tv_org_bubble = null;
            menualDialog.iv_triangle = null;
            menualDialog.rl_menual_org_lang_parent = null;
            menualDialog.rl_menual_org_lang = null;
            menualDialog.tv_menual_org_lang = null;
            menualDialog.iv_triangle_org_lang = null;
            menualDialog.rl_menual_tran_lang_parent = null;
            menualDialog.rl_menual_tran_lang = null;
            menualDialog.tv_menual_tran_lang = null;
            menualDialog.iv_triangle_tran_lang = null;
            menualDialog.rl_menual_tran_copy_parent = null;
            menualDialog.rl_menual_tran_copy = null;
            menualDialog.tv_menual_tran_copy = null;
            menualDialog.iv_triangle_tran_copy = null;
            // Detached through viewException1, because rl_parent on the dialog is already null at
            // this point; dropping the listener releases its captured dialog reference.
            this.viewException1.setOnClickListener(null);
            this.viewException1 = null;
            return;
        }
        // Reached only on an unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
