/*
 * FrameLayout that hosts one KeyboardModal at a time. show records the modal, paints its
 * background color, adds its content view and then fires the attach listener. hide removes all
 * children, fires the dismiss listener and clears the modal field, which is what isModalShown
 * checks.
 */
package com.obdevan.keyboard.keyboard.view.modal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class KeyboardModalContainer extends FrameLayout {

    public KeyboardModal modal;
    public int modalId = 0;

    public KeyboardModalContainer(Context context) {
        this(context, null, 0);
    }

    public KeyboardModalContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardModalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardModal getModal() {
        return modal;
    }

    public int getModalId() {
        return modalId;
    }

    public void hide() {
        removeAllViews();
        // Children are removed before the dismiss listener runs, and modal is cleared last so the
        // listener still receives it; with no modal, hide only empties the container.
        if(modal != null && modal.getOnDismissListener() != null){
            modal.getOnDismissListener().onDismiss(modal);
        }
        modal = null;
    }

    public boolean isModalShown() {
        return modal != null;
    }

    public void setModalId(int modalId) {
        this.modalId = modalId;
    }

    public void show(KeyboardModal keyboardModal, boolean isBottom) {
        modal = keyboardModal;
        setBackgroundColor(keyboardModal.bgColor);

        LayoutParams layoutParams;
        if (isBottom) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            View contentView = keyboardModal.getContentView();
            // measure(0, 0) passes UNSPECIFIED specs, so the not-yet-laid-out view reports its
            // natural height for the animation offset.
            contentView.measure(0, 0);  //must call measure!
            int height =contentView.getMeasuredHeight();//get height
            // Starts the content shifted down by its full height and slides it up to rest over 500
            // ms.
            TranslateAnimation animation = new TranslateAnimation(0,0,height,0);
            animation.setDuration(500);
            keyboardModal.getContentView().startAnimation(animation);

        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        addView(keyboardModal.getContentView(),layoutParams);

        // Runs after addView, so onAttached receives a content view that is already a child of
        // this container.
        if(modal != null && modal.getOnAttachedListener() != null){
            modal.getOnAttachedListener().onAttached(modal, modal.getContentView());
        }
    }


}
