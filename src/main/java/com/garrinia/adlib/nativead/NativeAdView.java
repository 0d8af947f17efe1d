/*
 * A FrameLayout that holds the parts of a native ad: title, description, advertiser,
 * call-to-action button, icon, media area and rating bar. Callers inflate a layout into it and
 * then call each setX with a child view id and a value. The setter looks the id up, stores the
 * found view in the matching public field and fills it, and the getters then return what the
 * setters stored. The parent width and height are plain values kept for callers and are not used
 * in layout here.
 */
package com.garrinia.adlib.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    /**
     * Each view field stays null until its setter finds a matching child; the getters return these
     * fields as they are.
     */
    public TextView advertiserView;
    public Button callToActionView;
    public TextView descriptionView;
    public NativeMediaContentView iconView;
    public NativeMediaContentView mediaContentView;
    /**
     * Stored only through setParentHeight and setParentWidth; nothing in this class reads them to
     * size views.
     */
    public int parentHeight;
    public int parentWidth;
    public RatingBar ratingBarView;
    public TextView titleView;

    /**
     * The third argument is passed to FrameLayout as the default style attribute; the two shorter
     * constructors pass 0 for it.
     */
    public NativeAdView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(Context context) {
        this(context, null);
    }

    /**
     * findViewById searches this view and its descendants, so an id outside this subtree counts as
     * absent.
     */
    public final boolean hasView(int viewId) {
        return findViewById(viewId) != null;
    }

    public TextView getAdvertiserView() {
        return advertiserView;
    }

    public Button getCallToActionView() {
        return callToActionView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public NativeMediaContentView getIconView() {
        return iconView;
    }

    public NativeMediaContentView getMediaContentView() {
        return mediaContentView;
    }

    public int getParentHeight() {
        return parentHeight;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public View getRatingBarView() {
        return ratingBarView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * If the id is absent, neither the field nor any text changes. Any exception, such as a
     * ClassCastException when the id names a view that is not a TextView, is caught and dropped;
     * in that case the field keeps its old value.
     */
    public void setAdvertiserView(int viewId, String advertiser) {
        try {
            if (hasView(viewId)) {
                this.advertiserView = (TextView) findViewById(viewId);
                this.advertiserView.setText(advertiser);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Works like setAdvertiserView, but the view found by id must be a Button; otherwise the cast
     * throws and the exception is swallowed.
     */
    public void setCallToActionView(int viewId, String callToAction) {
        try {
            if (hasView(viewId)) {
                this.callToActionView = (Button) findViewById(viewId);
                this.callToActionView.setText(callToAction);
            }
        } catch (Exception e) {
        }
    }

    public void setDescriptionView(int viewId, String description) {
        try {
            if (hasView(viewId)) {
                this.descriptionView = (TextView) findViewById(viewId);
                this.descriptionView.setText(description);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The icon is filled through NativeMediaContentView.setImageContent, which hides that view's
     * video player and loads the URL as an image.
     */
    public void setIconView(int viewId, String imageURL) {
        try {
            if (hasView(viewId)) {
                this.iconView = (NativeMediaContentView) findViewById(viewId);
                this.iconView.setImageContent(imageURL);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The value goes to setImageContent on the media view, so the content is loaded as an image
     * through the same path as the icon.
     */
    public void setMediaContentView(int viewId, String videoURL) {
        try {
            if (hasView(viewId)) {
                this.mediaContentView = (NativeMediaContentView) findViewById(viewId);
                this.mediaContentView.setImageContent(videoURL);
            }
        } catch (Exception e) {
        }
    }

    public void setParentHeight(int height) {
        this.parentHeight = height;
    }

    public void setParentWidth(int width) {
        this.parentWidth = width;
    }

    /**
     * The rating bar gets a maximum of 5, the int rating widened to a float (3 becomes 3.0), and
     * indicator mode, which stops the user from changing it.
     */
    public void setRatingBarView(int viewId, int rating) {
        try {
            if (hasView(viewId)) {
                this.ratingBarView = (RatingBar) findViewById(viewId);
                this.ratingBarView.setMax(5);
                this.ratingBarView.setRating(rating);
                this.ratingBarView.setIsIndicator( true );
            }
        } catch (Exception e) {
        }
    }

    public void setTitleView(int viewId, String title) {
        try {
            if (hasView(viewId)) {
                this.titleView = (TextView) findViewById(viewId);
                this.titleView.setText(title);
            }
        } catch (Exception e) {
        }
    }
}
