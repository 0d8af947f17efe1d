/*
 * Holds one ad view inside a FrameLayout, along with the ad data and listener set by its owner.
 * setAdView, showLoading and setDebugView post their work to the main Looper, so they may be
 * called from any thread and take effect later. setAdView swaps out the previous content, attaches
 * the new view, reports onADLoaded with the stored ad data and can center the view. destroy
 * detaches the container, tears down every WebView found in its subtree and empties it.
 */
package com.lantatix.finead.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.common.util.CommonUtil;
import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;

/**
 * 광고 View 컨테이너
 */
public class FineADView extends FrameLayout {
    private FineADData adData = null;
    private FineADListener listener = null;
    private View adView;

    public FineADView(@NonNull Context context) {
        super(context);
    }

    public FineADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FineADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean hasADData() {
        return adData != null;
    }

    public boolean hasAdView() {
        int childCount = getChildCount();
        // adView counts as a skin only when it is a child at an index above 0, since indexOfChild
        // gives -1 for a non-child. Example: adView at index 1 of two children gives 2 > 1, true;
        // no children gives false.
        int skinCnt = (adView == null || indexOfChild(adView) <= 0) ? 0 : 1;
        return childCount > skinCnt;
    }

    /**
     * 광고 데이터를 저장한다.
     */
    public void setADData(FineADData adData) {
        this.adData = adData;
    }

    /**
     * FineADListener 를 저장
     */
    public void setFineADListener(FineADListener listener) {
        this.listener = listener;
    }

    public void setAdView(View view) {
        // FrameLayout converts these LinearLayout params into its own type when the view is added.
        setAdView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setAdView(View view, ViewGroup.LayoutParams params) {
        setAdView(view, params, true);
    }

    public void setAdView(final View view, final ViewGroup.LayoutParams params, final boolean centerContent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {

                    // The previous ad view is removed first; a failure is logged and the swap
                    // continues.
                    if (adView != null) {
                        try {
                            removeView(adView);
                            adView = null;
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }

                    // Clears whatever else is still present, such as a view added by showLoading,
                    // so only the new view remains.
                    if (hasAdView()) {
                        removeAllViews();
                    }

                    try {
                        // A view that still has a parent cannot be added again, so it is detached
                        // from any earlier container first.
                        if (view.getParent() instanceof ViewGroup) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }

                    setVisibility(View.VISIBLE);
                    addView(view, params);
                    Logger.e("FineADView", "addView");

                    // Fires after the view is attached but before centering; adData may be null if
                    // setADData was never called.
                    if (listener != null) {
                        //리스너는 여기서 호출시킨다.
                        listener.onADLoaded(adData);
                    }

                    if (centerContent) {
                        try {
                            //센터에 배치되도록
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            } else {
                                // Height is kept; width becomes WRAP_CONTENT so that CENTER
                                // gravity can move the view horizontally.
                                layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                            }
                            layoutParams.gravity = Gravity.CENTER;
                            view.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * destroy
     */
    public void destroy() {
        try {
            Logger.e("FineADView", "destroy");
            // Detaches the container from its parent before clearing it; any exception stops the
            // remaining steps and is logged.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            removeWebViews((ViewGroup) this);
            removeAllViews();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * 광고 유형 중 웹뷰 타입에서 destroy 시켜줘야 할 멤버 변수를 해제
     */
    public void destroyWebView() {
        // Only WebViews are removed and destroyed; all other children stay in place.
        removeWebViews((ViewGroup) this);
    }


    private void removeWebViews(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        // The count is read once. Children are visited from the last index, so a removal does
        // not shift the children that are still to be visited.
        final int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            return;
        }

        try {
            for (int i = childCount - 1; i >= 0; i--) {
                View view = viewGroup.getChildAt(i);
                if (view != null) {
                    // WebView is tested before ViewGroup, so a WebView's own children are never
                    // walked.
                    if (view instanceof WebView) {
                        try {
                            // Removed from the hierarchy before it is destroyed.
                            viewGroup.removeView(view);
                            CommonUtil.destroyWebView((WebView) view);
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }
                    } else if (view instanceof ViewGroup) {
                        // Descends into nested containers so WebViews at any depth are found.
                        removeWebViews((ViewGroup) view);
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * set loading view
     */
    public void showLoading(final Context context) {
        // Each call adds another default layout on top of the existing children; a null inflate
        // result adds nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams fitLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    View adDefaultView = ResourceLoader.createInstance(context).inflateLayout("finead_view_ad_default");
                    if (adDefaultView != null) {
                        addView(adDefaultView, fitLayoutParams);
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 디버그용 텍스트 뷰 셋팅
     */
    public void setDebugView(Context context, String message) {
        // Outside debug mode this does nothing.
        if (FineAD.isDebugMode()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinearLayout.LayoutParams fitLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        TextView textView = new TextView(context);
                        textView.setTextColor(Color.RED);
                        textView.setBackgroundColor(Color.WHITE);
                        textView.setTypeface(Typeface.DEFAULT_BOLD);
                        textView.setText(message);

                        // With no gravity set, FrameLayout places the text at the top-left, over
                        // the existing content.
                        addView(textView, fitLayoutParams);
                    } catch (Exception e) {
                        Logger.printStackTrace(e);
                    }
                }
            });
        }
    }
}
