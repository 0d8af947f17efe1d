/*
 * ScrollView that passes every scroll-position change to one optional listener, along with itself
 * and the new and previous offsets, so other code can react to scrolling.
 */
package com.alvolor.talkingtranslator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {
    /**
     * Only one listener is held: setting another replaces it, and setting null stops forwarding.
     */
    public ScrollViewListener listener = null;

    public interface ScrollViewListener {
        void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
    }

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base handling runs first, and the listener is called only when one is set.
        super.onScrollChanged(x, y, oldx, oldy);
        if(listener != null) {
            listener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }
}
