package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lantatix.finead.view.FineADView;

/**
 * Row that holds an ad in the news list. type: 0 and 1 banner, 2 big banner, 3 wide banner (shown in its
 * own FineADView).
 */
public class CHubAdContainer extends FrameLayout {
    public final int type;
    private FineADView wideFineADView;

    public CHubAdContainer(Context context, int type) {
        super(context);
        this.type = type;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (type == 3) {
            wideFineADView = new FineADView(context);
            addView(wideFineADView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public FineADView getWideFineADView() {
        return wideFineADView;
    }

    /** Keeps the row at the given height (the loaded ad's). */
    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        lp.height = height;
        setLayoutParams(lp);
    }
}
