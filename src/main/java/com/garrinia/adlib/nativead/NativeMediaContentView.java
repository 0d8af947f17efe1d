/*
 * A FrameLayout that shows native ad media either as an image or in a video player, with both
 * child views created at construction. The media type comes from the mediaType XML attribute or
 * from the String-typed constructor. setImageContent and setVideoContent switch which child is
 * visible and send the URL to the image loader or to the player.
 */
package com.garrinia.adlib.nativead;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrinia.adlib.R;
import com.garrinia.adlib.AdLogger;
import com.garrinia.adlib.AdVideoPlayerView;
import com.garrinia.adlib.AdManager;
import com.garrinia.adlib.AdImageLoader;
import com.garrinia.adlib.ImageLoadListener;

import java.util.Objects;

public class NativeMediaContentView extends FrameLayout {

    /**
     * These are public and not final, so any code can reassign them, and the checks against them
     * would then compare with the new value.
     */
    public static String CONTENT_TYPE_IMAGE = "image";
    public static String CONTENT_TYPE_VIDEO = "video";
    public ImageView imageView;
    /**
     * False means video, as isVideo returns its negation; it defaults to false unless the type is
     * image.
     */
    public boolean imageOnly;
    public AdVideoPlayerView videoView;

    /**
     * The chain leads to init with null attrs, which skips the XML lookup; the assignment after
     * this() then sets the type from the argument.
     */
    public NativeMediaContentView(String type, Context context) {
        this( context, null);
        imageOnly = Objects.equals(type, CONTENT_TYPE_IMAGE);
    }

    public NativeMediaContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeMediaContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageOnly = false;
        init(context, attrs);
    }

    private ImageView getImageView() {
        return imageView;
    }

    private AdVideoPlayerView getVideoView() {
        return videoView;
    }

    /**
     * Both children are created whether the type is image or video; the type only records the mode
     * and does not choose which child is built.
     */
    public final void init(Context context, AttributeSet attrs) {
        String mediaType;
        if (!(context == null || attrs == null)) {
            // Styled attributes are read only when both the context and the attrs are present;
            // otherwise imageOnly keeps the value set by the constructor.
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NativeMediaContentView, 0, 0);
            try {
                mediaType = array.getString(R.styleable.NativeMediaContentView_mediaType);
                if (Objects.equals(mediaType, CONTENT_TYPE_IMAGE)) {
                    imageOnly = true;
                } else {
                    imageOnly = false;
                }
            } finally {
                // The TypedArray is recycled in finally, so it is released even if reading the
                // attribute throws.
                array.recycle();
            }
        }


        videoView = new AdVideoPlayerView(context, 0);

        this.imageView = new ImageView(context);
        // The image view is added before the video view, so in this FrameLayout the video view is
        // drawn on top when both are visible.
        this.addView(this.imageView);

        // The video area is half the screen width in pixels at a 16:9 ratio, with integer
        // truncation; for 1080 px, the width is 540 and the height is 540*9/16 = 303.
        int mediaWidth = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.5f);
        int mediaHeight = (mediaWidth * 9 ) / 16;
        ViewGroup.LayoutParams mediaParams = new ViewGroup.LayoutParams(mediaWidth, mediaHeight);
        this.videoView.setLayoutParams(mediaParams);
        this.addView(this.videoView);

    }

    public boolean isVideo() {
        return !imageOnly;
    }

    /**
     * The video view is hidden first, and the image is then requested from AdImageLoader with an
     * ImageLoadListener bound to this view. An exception thrown while starting the load is caught,
     * so the image view can stay visible but empty.
     */
    public void setImageContent(String imageURL) {

        videoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        AdManager.getInstance();
        ImageLoadListener listener = new ImageLoadListener(this);
        try {
            AdImageLoader.getInstance().loadImage(imageURL, listener);
        } catch (Exception e) {
            // a failed image load is ignored
            AdLogger.getInstance();
        }
    }

    /**
     * The URL is given to the player before the image is hidden and the video shown, the reverse
     * of the visibility switch in setImageContent.
     */
    public void setVideoContent(String videoURL) {

        this.videoView.setVideoUrl(videoURL);

        this.imageView.setVisibility(View.GONE);
        this.videoView.setVisibility( View.VISIBLE );
    }
}
