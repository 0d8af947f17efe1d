/*
 * Contract for view holders that run their own add and remove animations, given a listener, a
 * speed and the item's position.
 */
package com.alvolor.talkingtranslator.view.viewholders;

import androidx.core.view.ViewPropertyAnimatorListener;

public interface AnimatedViewHolder {

    boolean animateAddImpl(ViewPropertyAnimatorListener listener, long speed, int mItemPosition);

    boolean animateRemoveImpl(ViewPropertyAnimatorListener remove, long speed, int mItemPosition);

    boolean preAnimateRemoveImpl();

    boolean preAnimateAddImpl();
}
