/*
 * Hosts a rotating promotion banner for theme fragments and gives subclasses shared access to the
 * owning activity, the resource loader and deep links. updatePromotionList turns the subclass's
 * getPromotionList JSON into Banner objects, and setPromotionAdapter binds them to vp_promotion,
 * shows rl_promotion and starts auto-scroll. A java.util.Timer ticks every mDelay ms and posts
 * scrollToNextPromotion to the main looper. onStart and onStop start and stop that timer, and
 * dragging the pager pauses it until the finger lifts. The owner, dark-mode and ad lookups fall
 * back to null, false and true when the activity is not of the expected type.
 */
package com.jalvano.feature.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.jalvano.feature.activity.BaseActivity;
import com.jalvano.feature.adapter.PromotionPagerAdapter;
import com.jalvano.feature.data.ThemeDescript;
import com.jalvano.feature.data.ThemeHistory;
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;
import com.jalvano.feature.util.DeepLinkManager;
import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.Utils;
import com.jalvano.feature.view.ParallaxHeaderBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public abstract class BaseFragment extends Fragment {
    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Milliseconds before the first auto-scroll step and between later steps.
     */
    private static final long DEFAULT_AUTO_SCROLL_INTERVAL = 5000L;

    /**
     * URL used by doActionUrl(int), set through setActionUrl.
     */
    public String mActionUrl = null;

    public ViewGroup rl_promotion;
    public ViewPager2 vp_promotion;

    public TextView tv_promotion_count;

    /**
     * Set explicitly by setOwner, or filled lazily by OWNER() from the host activity.
     */
    private ThemeFragmentBaseOwner mOwner = null;

    private ResourceLoader mNR = null;
    /**
     * Filled by updatePromotionList; setPromotionAdapter reads its size, so it must be non-null
     * before that call.
     */
    public List<FineAppThemePhotoInfoResult.Banner> mPromotionList;
    public PromotionPagerAdapter mPromotionPagerAdapter;
    /**
     * Non-null only while auto-scroll is scheduled; startAutoScroll checks it so that repeated
     * calls never create a second timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    private ViewPager2.OnPageChangeCallback mPromotionPageChangeCallback;
    /**
     * mAutoScroll is true while the timer runs; mTouchedWhenAutoScroll records that a drag paused
     * it, so a later ACTION_UP restarts it.
     */
    private boolean mAutoScroll;
    private boolean mTouchedWhenAutoScroll;
    private long mDelay = DEFAULT_AUTO_SCROLL_INTERVAL;

    public ResourceLoader getResourceLoader() {
        return NR();
    }

    /**
     * Creates the loader on first use with the current context and returns the same instance
     * afterwards.
     */
    public ResourceLoader NR() {
        if (mNR == null) {
            mNR = ResourceLoader.createInstance(getContext());
        }
        return mNR;
    }

    public ThemeFragmentBaseOwner OWNER() {
        // If the activity does not implement ThemeFragmentBaseOwner, this returns null and tries
        // again on the next call.
        if (mOwner == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ThemeFragmentBaseOwner) {
                mOwner = (ThemeFragmentBaseOwner)activity;
            }
        }

        return mOwner;
    }

    // 공용 Util
    public boolean getDarkMode() {
        // Returns false when the fragment is detached or hosted by another activity type.
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity)getActivity()).getDarkMode();
        }

        return false;
    }

    public boolean isShowAD() {
        ThemeFragmentBaseOwner owner = OWNER();
        // Ads default to shown (true) when no owner or BaseActivity can be found.
        if (owner != null && owner.getActivity() instanceof BaseActivity) {
            return ((BaseActivity)owner.getActivity()).isShowAD();
        }

        return true;
    }

    public void onSelectedThemeChanged(ThemeDescript theme, boolean force) {
        ThemeFragmentBaseOwner owner = OWNER();
        if (owner != null) {
            owner.onSelectedThemeChanged(theme, force);
        }
    }

    public abstract ThemeDescript getSelectedTheme();
    public ThemeHistory getSelectedThemeHistory() { return null; }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (getContext() != null) {
            // Clears Glide's in-memory cache so that decoded banner and theme images can be freed.
            Glide.get(getContext()).clearMemory(); // OOM Error대응
        }
    }

    public void onCompleteThemeSetting() {}
    public void onClickThemeItem() {}
    public void onKeyboardPreviewVisibilityChanged() {}

    public void onCancelButtonClick() {}
    public void onOkButtonClick() {}

    // 돌아가기 지정 시 true 지정
    public boolean onBackButtonClick() {
        return false;
    }

    public void onShow() {}
    public void onHide() {}

    public int getGlideLoadingResourceId() { return 0; }

    public void doActionUrl(int theme) {
        doActionUrl(mActionUrl, theme);
    }

    /**
     * Null or empty URLs are ignored; otherwise DeepLinkManager parses the URL with the theme
     * value and a null third argument.
     */
    public void doActionUrl(String url, int theme) {
        if (url != null && TextUtils.isEmpty(url) == false) {
            DeepLinkManager.createInstance(getContext()).parsingUrl(url, theme, null);
        }
    }

    public void setActionUrl(String actionUrl) {
        mActionUrl = actionUrl;
    }

    public void setOwner(ThemeFragmentBaseOwner owner) {
        mOwner = owner;
    }

    /**
     * Subclasses return their banner JSON here; null or an empty array leaves the promotion area
     * hidden.
     */
    public JSONArray getPromotionList() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with stopAutoScroll in onStop, so the timer runs only while the fragment is
        // started.
        startAutoScroll();
    }

    @Override
    public void onStop() {
        super.onStop();

        stopAutoScroll();
    }

    /**
     * Builds the banner adapter for theme_mode and wires the page counter, touch pause and
     * auto-scroll; the container stays hidden if there is no pager or the list is empty.
     */
    public void setPromotionAdapter(int theme_mode) {
        if (rl_promotion != null) {
            rl_promotion.setVisibility(View.GONE);
        }

        if (vp_promotion == null) return;
        if (mPromotionList.size() <= 0) return;

        if (getContext() != null) {
            // Both listeners show the container when a GIF or bitmap loads and hide it when
            // loading fails.
            mPromotionPagerAdapter = new PromotionPagerAdapter(this, mPromotionList, new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    if (rl_promotion != null) {
                        rl_promotion.setVisibility(View.GONE);
                    }
                    // Returning false lets Glide still deliver the result to its target as usual.
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (rl_promotion != null) {
                        rl_promotion.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            }, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (rl_promotion != null) {
                        rl_promotion.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (rl_promotion != null) {
                        rl_promotion.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            mPromotionPagerAdapter.setThemeMode(theme_mode);

            // The ratio 22/72 (about 0.306) goes to Utils.getDeviceWith; the result is stored in
            // the static ParallaxHeaderBehavior.height and also set as the pager's height.
            ParallaxHeaderBehavior.height = Utils.getDeviceWith(getContext(), (22f/72f));
            ViewGroup.LayoutParams layoutParams = vp_promotion.getLayoutParams();
            layoutParams.height = ParallaxHeaderBehavior.height;
            vp_promotion.setLayoutParams(layoutParams);
        }

        vp_promotion.setAdapter(mPromotionPagerAdapter);
        if (rl_promotion != null) {
            rl_promotion.setVisibility(View.VISIBLE);
        }

        // Removes the callback from an earlier call first, so repeated setup does not update the
        // counter twice per page change.
        if (mPromotionPageChangeCallback != null) {
            vp_promotion.unregisterOnPageChangeCallback(mPromotionPageChangeCallback);
        }
        mPromotionPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updatePromotionCountText();
            }
        };
        vp_promotion.registerOnPageChangeCallback(mPromotionPageChangeCallback);

        if (mPromotionPagerAdapter.getItemCount() > 0) {
            // Jumps without animation to the pager position the adapter maps logical index 0 to.
            vp_promotion.setCurrentItem(mPromotionPagerAdapter.getRealPositon(0), false);
        }

        updatePromotionCountText();
        // Must run after setAdapter, because the listener goes on the pager's first child view.
        attachPromotionTouchListener();
        startAutoScroll();
    }

    public final void updatePromotionCountText() {
        if (getActivity() == null) return;

        // Posted to the UI thread because the text view may only be changed there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vp_promotion == null) return;
                if (mPromotionPagerAdapter == null) return;
                if (tv_promotion_count == null) return;

                StringBuilder countText = new StringBuilder();
                // The adapter maps the pager item to a zero-based banner index; with index 2 and a
                // list size of 5 the text becomes "3 / 5".
                countText.append(mPromotionPagerAdapter.getCurrentPosition(vp_promotion.getCurrentItem()) + 1);
                countText.append(" / ");
                countText.append(mPromotionPagerAdapter.getLiseSize());

                tv_promotion_count.setText(countText.toString());
            }
        });
    }

    public final void scrollToNextPromotion() {
        try {
            if (vp_promotion == null) return;

            int itemCount = mPromotionPagerAdapter.getItemCount();
            // With zero or one item there is nothing to rotate, so the timer is stopped.
            if (itemCount <= 1) {
                stopAutoScroll();
                return;
            }

            int next_index = vp_promotion.getCurrentItem() + 1;
            // After the last item it wraps to 0: with 4 items, current 3 gives next 4, which
            // equals itemCount and becomes 0.
            if (next_index == itemCount) {
                vp_promotion.setCurrentItem(0);
            } else {
                vp_promotion.setCurrentItem(next_index);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void attachPromotionTouchListener() {
        if (vp_promotion == null) return;

        // ViewPager2 keeps its scrolling view as child 0, and that child gets the listener.
        View view = vp_promotion.getChildAt(0);
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // A drag (ACTION_MOVE) stops the timer and an ACTION_UP restarts it, but
                        // only when auto-scroll was running or was paused by this listener.
                        if (mAutoScroll || mTouchedWhenAutoScroll) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:
                                    mTouchedWhenAutoScroll = false;
                                    startAutoScroll();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    mTouchedWhenAutoScroll = true;
                                    stopAutoScroll();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false leaves the event unconsumed, so the pager still handles the
                    // swipe.
                    return false;
                }
            });
        }
    }

    public void startAutoScroll() {
        try {
            if (vp_promotion == null) return;
            if (mPromotionPagerAdapter == null) return;

            // The timer starts only with more than one banner; a single banner never rotates.
            if (mPromotionPagerAdapter.getLiseSize() > 1) {
                if (timer == null) {
                    mAutoScroll = true;
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the timer's own thread, so the scroll is posted to
                            // the main looper, where view changes must happen.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToNextPromotion();
                                }
                            });
                        }
                    };
                    timer = new Timer();
                    // With the default mDelay, the first step comes after 5000 ms and then every
                    // 5000 ms.
                    timer.schedule(timerTask, mDelay, mDelay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopAutoScroll() {
        try {
            if (timer != null) {
                mAutoScroll = false;
                // A cancelled Timer cannot be rescheduled, so it is dropped here and
                // startAutoScroll builds a new one.
                timer.cancel();
                timer = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updatePromotionList() {
        try {
            if (getContext() == null) return;

            if (mPromotionList == null) {
                mPromotionList = new ArrayList<>();
            } else {
                // The adapter is told about the cleared list before the rebuild, so it does not
                // keep showing old items.
                mPromotionList.clear();

                if (mPromotionPagerAdapter != null) {
                    mPromotionPagerAdapter.notifyDataSetChanged();
                }
            }

            if (rl_promotion != null) {
                rl_promotion.setVisibility(View.GONE);
            }

            JSONArray promotionList = getPromotionList();
            if (promotionList != null && promotionList.length() > 0) {
                for (int i=0; i<promotionList.length(); i++) {
                    Gson gson = new Gson();
                    // Each array entry is read as a JSON string and mapped to a Banner; a JSON or
                    // parse error stops the loop and is only printed.
                    FineAppThemePhotoInfoResult.Banner banner = gson.fromJson(promotionList.getString(i), FineAppThemePhotoInfoResult.Banner.class);
                    if (banner != null) mPromotionList.add(banner);
                }

                // Called only when at least one entry was read, with theme mode 0.
                setPromotionAdapter(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
