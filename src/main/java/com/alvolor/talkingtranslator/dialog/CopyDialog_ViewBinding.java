/*
 * Attaches three click handlers to views in a CopyDialog and assigns three ImageView fields, then
 * removes both in unbind. The ll_copy_partially, ll_copy_together and rl_copy_parent views are
 * never stored on the dialog. The binding keeps them in viewException1 to viewException3 so that
 * unbind can detach their DebouncingOnClickListener instances, each of which captures the dialog.
 * A second unbind throws IllegalStateException because target is already null by then.
 */
package com.alvolor.talkingtranslator.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.alvolor.talkingtranslator.R;

import e.b_2;

public class CopyDialog_ViewBinding implements Unbinder {
    private CopyDialog target;
    private View viewException1;
    private View viewException2;
    private View viewException3;

    @UiThread
    public CopyDialog_ViewBinding(CopyDialog copyDialog) {
        // Uses the dialog window's decor view as the root view.
        this(copyDialog, copyDialog.getWindow().getDecorView());
    }

    @UiThread
    public CopyDialog_ViewBinding(final CopyDialog copyDialog, View view) {
        // Set first so that unbind can tell whether the bindings are still live.
        this.target = copyDialog;
        copyDialog.iv_copy_partially = b_2.c(view, R.id.iv_copy_partially, "field 'iv_copy_partially'", ImageView.class);
        copyDialog.iv_copy_together_org = b_2.c(view, R.id.iv_copy_together_org, "field 'iv_copy_together_org'", ImageView.class);
        copyDialog.iv_copy_together_tran = b_2.c(view, R.id.iv_copy_together_tran, "field 'iv_copy_together_tran'", ImageView.class);
        // The description names only a method, because this view has no matching field on the
        // dialog; viewException1 is its sole holder.
        View viewException = b_2.b(view, R.id.ll_copy_partially, "method 'onClickCopyParticailly'");
        this.viewException1 = viewException;
        // The listener captures copyDialog and forwards each click that is not debounced to
        // onClickCopyParticailly.
        viewException.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                copyDialog.onClickCopyParticailly(view);
            }
        });
        View viewException2 = b_2.b(view, R.id.ll_copy_together, "method 'onClickCopyTogether'");
        this.viewException2 = viewException2;
        viewException2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                copyDialog.onClickCopyTogether(view);
            }
        });
        View viewException3 = b_2.b(view, R.id.rl_copy_parent, "method 'onClickParent'");
        this.viewException3 = viewException3;
        viewException3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                copyDialog.onClickParent(view);
            }
        });
    }

    @CallSuper
    public void unbind() {
        CopyDialog copyDialog = this.target;
        if (copyDialog != null) {
            this.target = null;
            copyDialog.iv_copy_partially = null;
            copyDialog.iv_copy_together_org = null;
            copyDialog.iv_copy_together_tran = null;
            // Each listener is set to null before its reference is dropped; otherwise the views
            // would keep calling the dialog's handlers after unbind.
            this.viewException1.setOnClickListener(null);
            this.viewException1 = null;
            this.viewException2.setOnClickListener(null);
            this.viewException2 = null;
            this.viewException3.setOnClickListener(null);
            this.viewException3 = null;
            return;
        }
        // Thrown on any unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
