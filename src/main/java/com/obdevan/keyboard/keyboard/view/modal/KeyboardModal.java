/*
 * Describes one modal shown over the keyboard: it holds the content view, display options
 * (background color, clickability, fit and popup flags) and optional attach and dismiss listeners
 * that a container invokes. Closing goes through dismiss, which delegates to the ModalOwner set
 * beforehand; with no owner set it does nothing. Subclasses that take touch input override
 * dispatchTouchEventModal and can use toViewEvent to map screen-level events into their own views.
 */
package com.obdevan.keyboard.keyboard.view.modal;

import android.view.MotionEvent;
import android.view.View;

import com.obdevan.keyboard.keyboard.view.KeyboardView;

public class KeyboardModal {

    public View contentView;
    public boolean clickable = true;
    public boolean fitKeyboardView = true;
    public boolean showPopupWindow = false;
    /**
     * ARGB color used as the container background; the 0x99 alpha over black gives a translucent
     * dark backdrop.
     */
    public int bgColor = 0x99000000;
    public long modalLength = 0L;
    public ModalOwner owner = null;
    public OnDismissListener dismissListener;
    public OnAttachedListener attachedListener;


    public KeyboardModal(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Builds a new event with the same times, action and meta state but with coordinates relative
     * to v: raw screen position minus v's screen origin, so raw (300, 1500) over a view whose
     * origin is (0, 1200) becomes (300, 300).
     */
    public MotionEvent toViewEvent(View v, MotionEvent ev){
        int points[] = new int[2];
        v.getLocationOnScreen(points);
        int x = (int)(ev.getRawX() - points[0]);
        int y = (int)(ev.getRawY() - points[1]);
        return MotionEvent.obtain(ev.getDownTime(),ev.getEventTime(),ev.getAction(),x,y,ev.getMetaState());
    }

    public void dismiss(){
        if(owner != null) {
            owner.hideModal();
        }
    }

    /**
     * Default returns false, so the base modal does not consume the event.
     */
    public boolean dispatchTouchEventModal(KeyboardView keyboardView, MotionEvent ev) {
        return false;
    }

    public View getContentView() {
        return contentView;
    }

    public OnAttachedListener getOnAttachedListener() {
        return attachedListener;
    }

    public OnDismissListener getOnDismissListener() {
        return dismissListener;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isFitKeyboardView() {
        return fitKeyboardView;
    }

    public boolean isShowPopupWindow() {
        return showPopupWindow;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setFitKeyboardViewMode(boolean fitScreen) {
        this.fitKeyboardView = fitScreen;
    }

    public void setModalLength(long modalLength) {
        this.modalLength = modalLength;
    }

    public void setModalOwner(ModalOwner owner){
        this.owner = owner;
    }

    public KeyboardModal setOnAttachedListener(OnAttachedListener attachedListener) {
        this.attachedListener = attachedListener;
        return this;
    }

    public KeyboardModal setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void setShowPopupWindow(boolean showPopupWindow) {
        this.showPopupWindow = showPopupWindow;
    }

    public interface OnDismissListener {
        void onDismiss(KeyboardModal keyboardModal);
    }

    public interface ModalOwner{
        void hideModal();
    }

    public interface OnAttachedListener {
        void onAttached(KeyboardModal keyboardModal, View contentView);
    }
}
