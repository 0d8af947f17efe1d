/*
 * A FrameLayout that builds an AdlibAdController from a unit id and a size string, taken from
 * constructor arguments or from XML attributes. Every constructor ends in the four-argument one,
 * which calls initAd. Size, unit id and destroy calls are forwarded to the controller.
 */
package com.garrinia.adlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdlibAdView extends FrameLayout{

    public AdlibAdController adController;

    public AdlibAdView(Context context) {
        this(context, null, 0);
    }

    public AdlibAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdlibAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes an empty unit id so that the adUnitId XML attribute, when attributes exist, can
        // supply it.
        this("", context, attrs, defStyleAttr);
    }

    public AdlibAdView(String unitId, Context context) {
        this(unitId, context, null, 0);
    }

    public AdlibAdView(String unitId, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        String unitSize = "";
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdlibAdView);
            // An explicit unit id wins. The XML value is read only when the given id is null or
            // empty.
            if(unitId == null || unitId.isEmpty()) unitId = typedArray.getString(R.styleable.AdlibAdView_adUnitId);
            unitSize = typedArray.getString(R.styleable.AdlibAdView_adUnitSize);
            typedArray.recycle();
        }
        initAd(unitId, unitSize);
    }

    public final void initAd(String unitId, String unitSize) {
        // unitSize stays empty when there are no attributes, and may be null when the adUnitSize
        // attribute is absent.
        AdlibAdSize adSize = AdlibAdSize.toCodeFromString(unitSize);
        adController = new AdlibAdController(this, unitId, adSize);
    }

    public void setAdSize(AdlibAdSize size) {
        // These setters write the controller's fields directly. The constructor always runs
        // initAd, so adController is set before they can be called.
        adController.adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adController.adUnitId = unitId;
    }

    public void loadAd(AdlibBannerAdListener listener) {

    }

    public void destroy() {
        adController.destroy();
    }
}
