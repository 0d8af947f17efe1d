/*
 * Gives a keyboard an EditText it can edit inside its own window, and reports that field's
 * selection changes to an InputMethodService. onCreateInputConnection wraps the stock EditText
 * connection in InnerInputConnection. That wrapper forwards nearly every call unchanged, but sends
 * key presses straight into the view's own key handlers. Once setInputMethodService has been
 * called and a connection exists, onSelectionChanged reports the old and new selection to the
 * service after a delay, using the cached fields as the old values. Redraw requests made from
 * other threads are reposted, and a layout listener watches for the view becoming visible.
 */
package com.obdevan.keyboard.keyboard.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdevan.keyboard.keyboard.CandidateManager;
import com.obdevan.keyboard.util.ViewUtil;

public class InnerEditText extends EditText {

    /**
     * Selection last reported to the service, starting at 0,0. The next report passes it as the
     * old selection, and each report then overwrites it.
     */
    public int cachedSelectionStart = 0;
    public int cachedSelectionEnd = 0;
    /**
     * Visibility seen at the previous global layout. It starts false, so the first layout that
     * finds the view visible counts as a change.
     */
    public boolean visible;
    /**
     * Thread that ran the constructor; invalidate calls from any other thread are reposted through
     * postInvalidate.
     */
    public final Thread uiThread;
    public InputMethodService inputMethodService;
    public InnerInputConnection innerInputConnection;

    public InnerEditText(Context context) {
        super(context);
        uiThread = Thread.currentThread();
        setupLayoutListener();
    }

    public InnerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        uiThread = Thread.currentThread();
        setupLayoutListener();
    }

    public InnerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        uiThread = Thread.currentThread();
        setupLayoutListener();
    }

    /**
     * Builds the connection on first use from a blank EditorInfo. The cast holds because this
     * class's onCreateInputConnection always returns an InnerInputConnection. Later calls return
     * the stored wrapper until the framework asks for a new connection, which then replaces it.
     */
    public InputConnection getInputConnection() {
        if (innerInputConnection == null) {
            innerInputConnection = (InnerInputConnection) this.onCreateInputConnection(new EditorInfo());
        }
        return innerInputConnection;
    }

    public final void setupLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Acts only on a change from hidden to visible: false then true calls
                // stopRecapture once. Staying visible across later layouts calls nothing, and
                // going hidden only updates the flag.
                boolean newVisible = ViewUtil.isVisible(InnerEditText.this);
                boolean changed = (newVisible != visible);
                if (newVisible && changed) {
                    CandidateManager.getInstance().stopRecapture(0, 0);
                }
                visible = newVisible;
            }
        });
    }

    @Override
    public void invalidate() {
        // Off the constructing thread, postInvalidate queues the redraw on the view's event loop
        // instead of invalidating directly.
        if (!isCurrentThread()) {
            postInvalidate();
        } else {
            super.invalidate();
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!isCurrentThread()) {
            postInvalidate(l, t, r, b);
        } else {
            super.invalidate(l, t, r, b);
        }
    }

    @Override
    public void invalidate(Rect rect) {
        if (!isCurrentThread()) {
            // A null rect means the whole view, so it maps to the no-argument postInvalidate.
            if (rect == null) {
                postInvalidate();
            } else {
                postInvalidate(rect.left, rect.top, rect.right, rect.bottom);
            }
        } else {
            super.invalidate(rect);
        }
    }

    public boolean isCurrentThread() {
        return uiThread == Thread.currentThread();
    }

    /**
     * Checks only this view's own visibility flag, unlike the ViewUtil.isVisible check used by the
     * layout listener.
     */
    public boolean isVisible() {
        return (getVisibility() == View.VISIBLE);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each call wraps a fresh stock connection and makes it the stored one, so
        // getInputConnection and the framework share the latest wrapper.
        InputConnection orgInputConnection = super.onCreateInputConnection(outAttrs);
        InnerInputConnection newInputConnection = new InnerInputConnection(this, orgInputConnection);
        innerInputConnection = newInputConnection;
        return newInputConnection;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Nothing is reported until a service has been set and a connection has been made.
        if (inputMethodService != null && innerInputConnection != null) {
            // The runnable reads the selection and composing span when it runs 200 ms later, not
            // the values passed in; a missing composing span reads as -1. Example: with cached 0,0
            // and a selection that is 5,5 by then, it reports old 0,0 and new 5,5, then caches
            // 5,5.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int selStart = getSelectionStart();
                    int selEnd = getSelectionEnd();
                    int composingStart = BaseInputConnection.getComposingSpanStart(getText());
                    int composingEnd = BaseInputConnection.getComposingSpanEnd(getText());
                    inputMethodService.onUpdateSelection(cachedSelectionStart, cachedSelectionEnd, selStart, selEnd, composingStart, composingEnd);
                    cachedSelectionStart = selStart;
                    cachedSelectionEnd = selEnd;
                }
            }, 200);
        }
    }

    public void setInputMethodService(InputMethodService inputMethodService) { this.inputMethodService = inputMethodService; }

    /**
     * Connection wrapper handed to the keyboard. Every method except sendKeyEvent and
     * finishComposingText passes its arguments to delegate and returns its result unchanged.
     */
    public static class InnerInputConnection implements InputConnection {
        public final InnerEditText editText;
        /**
         * Stock connection from EditText.onCreateInputConnection; forwarded calls go to it.
         */
        public final InputConnection delegate;

        public InnerInputConnection(InnerEditText editText, InputConnection orgInputConnection) {
            this.editText = editText;
            this.delegate = orgInputConnection;
        }

        @Override
        public CharSequence getTextBeforeCursor(int n, int flags) {
            return delegate.getTextBeforeCursor(n, flags);
        }

        @Override
        public CharSequence getTextAfterCursor(int n, int flags) {
            return delegate.getTextAfterCursor(n, flags);
        }

        @Override
        public CharSequence getSelectedText(int flags) {
            return delegate.getSelectedText(flags);
        }

        @Override
        public int getCursorCapsMode(int reqModes) {
            return delegate.getCursorCapsMode(reqModes);
        }

        @Override
        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
            return delegate.getExtractedText(request, flags);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            return delegate.deleteSurroundingText(beforeLength, afterLength);
        }

        /**
         * This method exists from API 24; the annotation lets the call on the delegate pass the
         * API level check.
         */
        @TargetApi(24)
        @Override
        public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
            return delegate.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            return delegate.setComposingText(text, newCursorPosition);
        }

        @Override
        public boolean setComposingRegion(int start, int end) {
            return delegate.setComposingRegion(start, end);
        }

        @Override
        public boolean finishComposingText() {
            // Any Throwable from the delegate is printed and reported as false instead of reaching
            // the caller.
            try {
                return delegate.finishComposingText();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            return delegate.commitText(text, newCursorPosition);
        }

        @Override
        public boolean commitCompletion(CompletionInfo text) {
            return delegate.commitCompletion(text);
        }

        @Override
        public boolean commitCorrection(CorrectionInfo correctionInfo) {
            return delegate.commitCorrection(correctionInfo);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return delegate.setSelection(start, end);
        }

        @Override
        public boolean performEditorAction(int editorAction) {
            return delegate.performEditorAction(editorAction);
        }

        @Override
        public boolean performContextMenuAction(int id) {
            return delegate.performContextMenuAction(id);
        }

        @Override
        public boolean beginBatchEdit() {
            return delegate.beginBatchEdit();
        }

        @Override
        public boolean endBatchEdit() {
            return delegate.endBatchEdit();
        }

        /**
         * Down and up events go straight to the view's onKeyDown and onKeyUp, so the EditText's
         * own key handling edits the text. Any other action is forwarded to the delegate.
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            int action = event.getAction();
            int key = event.getKeyCode();
            boolean handled = false;
            if (action == KeyEvent.ACTION_DOWN) {
                handled = editText.onKeyDown(key, event);
            } else if (action == KeyEvent.ACTION_UP) {
                handled = editText.onKeyUp(key, event);
            } else {
                handled = delegate.sendKeyEvent(event);
            }
            return handled;
        }

        @Override
        public boolean clearMetaKeyStates(int states) {
            return delegate.clearMetaKeyStates(states);
        }

        @Override
        public boolean reportFullscreenMode(boolean enabled) {
            return delegate.reportFullscreenMode(enabled);
        }

        @Override
        public boolean performPrivateCommand(String action, Bundle data) {
            return delegate.performPrivateCommand(action, data);
        }

        @TargetApi(21)
        @Override
        public boolean requestCursorUpdates(int cursorUpdateMode) {
            return delegate.requestCursorUpdates(cursorUpdateMode);
        }

        @TargetApi(24)
        @Override
        public Handler getHandler() {
            return delegate.getHandler();
        }

        @TargetApi(24)
        @Override
        public void closeConnection() {
            delegate.closeConnection();
        }

        @Override
        public boolean commitContent(@NonNull InputContentInfo inputContentInfo, int flags, @Nullable Bundle opts) {
            return delegate.commitContent(inputContentInfo, flags, opts);
        }
    }
}
