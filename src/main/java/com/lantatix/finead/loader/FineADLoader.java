/*
 * Base for one ad network's loader. load() stores the request and its listener, then dispatches on
 * the request's format to the network's hooks: 0 is a banner (loadBanner or loadWide, chosen by
 * size), 1 is close, 2 is interstitial and 4 is reward. show() dispatches the same stored format
 * to the show hooks, so load() must run first. Network code reports back through the notify
 * methods, which post to the main thread. They go to the show listener once show() has set one,
 * and to the load listener before that. An exception thrown by a hook is turned into an
 * ERROR_INTERNAL failure.
 */
package com.lantatix.finead.loader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADSize;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADStyle;
import com.google.gson.JsonObject;

/**
 * 광고 플랫폼 하나의 로더. FineADChain 이 요청의 광고형식(mADFormat: 0 배너, 1 닫기, 2 전면, 4 보상형)에 맞는
 * load/show 를 부르고, 플랫폼 구현은 결과를 notify* 로 알린다. 결과는 메인 스레드에서 리스너에 전달된다.
 */
public abstract class FineADLoader {
    /**
     * Replaced by show() whenever it gets a non-null context; getActivity() unwraps whatever is
     * stored here.
     */
    public Context mContext;
    /**
     * Created only when the constructor gets a non-null context, so it stays null otherwise.
     */
    public ResourceLoader NR;
    public JsonObject settingObj;
    /**
     * Tags every log line and the data passed to onADLoaded.
     */
    public String platformCode;
    public FineADRequest adRequest;
    public FineADView fineADView;
    /**
     * Written by load() from the request; show() switches on this stored value, so before any load
     * it is 0 and show() runs the banner branch.
     */
    public int mADFormat;
    public int mADSize;
    /**
     * Copied from mADSize in load(), so the two always match right after a load.
     */
    public int mADType;

    /** 로드 결과를 받는 쪽(체인) */
    private FineADListener loadListener;
    /** 노출 뒤 이벤트를 받는 쪽(광고 요청자) */
    private FineADListener showListener;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread even when the network
     * reports from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FineADLoader(Context context, JsonObject settingObj, String platformCode) {
        this.mContext = context;
        this.settingObj = settingObj;
        this.platformCode = platformCode;
        if (context != null) NR = ResourceLoader.createInstance(context);
    }

    public abstract void loadBanner();

    public abstract void loadWide();

    public abstract void loadClose();

    /** A platform without this format reports it as not supported. */
    public void loadInterstitial() {
        // Called inside load(), where showListener has just been cleared, so this failure reaches
        // the load listener.
        notifyResultFailed(FineADError.ERROR_NOT_SUPPORT, "loadInterstitial");
    }

    /** A platform without this format reports it as not supported. */
    public void loadReward() {
        notifyResultFailed(FineADError.ERROR_NOT_SUPPORT, "loadReward");
    }

    public abstract void showBanner();

    public abstract void showClose();

    /** A platform without this format reports it as not supported. */
    public void showInterstitial() {
        // Called inside show(), which has already set showListener, so this failure reaches the
        // show listener.
        notifyResultFailed(FineADError.ERROR_NOT_SUPPORT, "showInterstitial");
    }

    /** A platform without this format reports it as not supported. */
    public void showReward() {
        notifyResultFailed(FineADError.ERROR_NOT_SUPPORT, "showReward");
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    /**
     * 요청의 광고형식에 맞게 불러온다. 지원하지 않는 형식이면 ERROR_NOT_SUPPORT 로 실패한다.
     */
    public void load(FineADRequest request, FineADListener listener) {
        // These fields are set before the dispatch because the load hooks read adRequest and
        // fineADView.
        adRequest = request;
        loadListener = listener;
        // Cleared so that failures during this load go to the new load listener rather than to the
        // listener of an earlier show.
        showListener = null;
        fineADView = request.getFineADView();
        mADFormat = request.getADFormat();
        mADSize = request.getADSize();
        mADType = mADSize;
        try {
            switch (mADFormat) {
                case 0:
                    // Example: format 0 with size FineADSize.BANNER goes to loadBanner(); format 0
                    // with any other size goes to loadWide().
                    if (mADSize == FineADSize.BANNER) loadBanner();
                    else loadWide();
                    break;
                case 1:
                    loadClose();
                    break;
                case 2:
                    loadInterstitial();
                    break;
                case 4:
                    loadReward();
                    break;
                default:
                    // Example: format 3 falls here and fails with ERROR_NOT_SUPPORT and the
                    // message "format 3".
                    notifyResultFailed(FineADError.ERROR_NOT_SUPPORT, "format " + mADFormat);
                    break;
            }
        } catch (Exception e) {
            // This catches only exceptions thrown synchronously by a hook; failures the network
            // reports later must come through notifyResultFailed.
            Logger.printStackTrace(e);
            notifyResultFailed(FineADError.ERROR_INTERNAL, e.toString());
        }
    }

    /**
     * 불러온 광고를 보인다. 배너는 광고 컨테이너(FineADView)에 붙인다.
     */
    public void show(Context context, FineADListener listener) {
        // A null context keeps the one from construction or from an earlier show.
        if (context != null) mContext = context;
        // Set before the dispatch so that any notify fired from inside a show hook already reaches
        // this listener.
        showListener = listener;
        try {
            switch (mADFormat) {
                case 0:
                    // Both banner sizes share one show hook; the size only matters at load time.
                    showBanner();
                    break;
                case 1:
                    showClose();
                    break;
                case 2:
                    showInterstitial();
                    break;
                case 4:
                    showReward();
                    break;
                default:
                    notifyResultFailed(FineADError.ERROR_NOT_SUPPORT, "format " + mADFormat);
                    break;
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
            notifyResultFailed(FineADError.ERROR_INTERNAL, e.toString());
        }
    }

    public Context getContext() {
        return mContext;
    }

    public Activity getActivity() {
        Context c = mContext;
        // Walks down the ContextWrapper chain and returns the first Activity it meets. It returns
        // null when the chain ends without one, for example with an application context.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public boolean isAliveActivity() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 플랫폼 설정값(문자열). 없으면 null.
     */
    public String getSettingValue(String key) {
        try {
            // Absent keys and JSON null both give null. getAsString throws on an object or array
            // value; the catch below turns that into null as well.
            if (settingObj != null && settingObj.has(key) && !settingObj.get(key).isJsonNull()) {
                return settingObj.get(key).getAsString();
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return null;
    }

    /**
     * Whether this banner placement asks for the large banner (its "banner_size" setting is a large or 100 dp
     * banner).
     */
    public boolean isLargeSizeBanner() {
        String size = getSettingValue("banner_size");
        // Only applies to the plain banner size. The setting is compared case-insensitively with
        // the three named sizes, and a missing setting gives false because equalsIgnoreCase(null)
        // is false.
        return mADSize == FineADSize.BANNER && (FineADSize.BANNER_LARGE.equalsIgnoreCase(size) || FineADSize.BANNER_100.equalsIgnoreCase(size)
                || FineADSize.BANNER_LARGE_70.equalsIgnoreCase(size));
    }

    public void log(String msg) {
        Logger.e(platformCode, msg);
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    private FineADListener current() {
        // Once show() has run, events go to its listener; before that, and right after a new
        // load(), they go to the load listener.
        return showListener != null ? showListener : loadListener;
    }

    public void notifyResultSuccess() {
        post(new Runnable() {
            @Override
            public void run() {
                // Success always goes to the load listener, even after show(); the data it carries
                // holds only the platform code.
                if (loadListener != null) {
                    loadListener.onADLoaded(new FineADData.Builder().setPlatformCode(platformCode).build());
                }
            }
        });
    }

    /** Lets a network's banner view fill the ad view's width at its own height. */
    public View getAdjustedBannerSize(View bannerView) {
        if (bannerView != null) {
            // Replaces any layout params the network set, giving full width with the height left
            // to the view.
            bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return bannerView;
    }

    /** The player id a rewarded ad reports its reward for (from the request); null before a load. */
    public String getUserIdForReward() {
        // Reads the request stored by the last load(), so a loader that has never loaded returns
        // null.
        return adRequest != null ? adRequest.getUserIdForReward() : null;
    }

    public void notifyResultFailed(int errorCode) {
        notifyResultFailed(errorCode, null);
    }

    public void notifyResultFailed(FineADError error) {
        notifyResultFailed(error.getErrorCode(), error.getErrorMessage());
    }

    /** Told when the ad's web view could not load a page; a loader whose ad is a web page may count it as a failure. */
    public void onReceivedWebViewClientError(int errorCode, String failingUrl) {
    }

    public void notifyResultFailed(final int errorCode, final String errorMessage) {
        // Logged at once on the calling thread, before the callback is posted.
        log("failed (" + errorCode + ") " + errorMessage);
        post(new Runnable() {
            @Override
            public void run() {
                // The listener is picked when the runnable runs, not when it was posted, so a
                // show() in between redirects this failure to the show listener.
                FineADListener l = current();
                if (l != null) {
                    l.onADFailed(new FineADError.Builder().setErrorCode(errorCode).setErrorMessage(errorMessage).build());
                }
            }
        });
    }

    public void notifyADShow() {
        post(new Runnable() {
            @Override
            public void run() {
                if (current() != null) current().onADShow();
            }
        });
    }

    public void notifyADClick() {
        post(new Runnable() {
            @Override
            public void run() {
                if (current() != null) current().onADClicked();
            }
        });
    }

    public void notifyAdOpened() {
        post(new Runnable() {
            @Override
            public void run() {
                if (current() != null) current().onAdOpened();
            }
        });
    }

    public void notifyAdClosed() {
        post(new Runnable() {
            @Override
            public void run() {
                if (current() != null) current().onAdClosed();
            }
        });
    }

    public void notifyRewardedCompleted() {
        post(new Runnable() {
            @Override
            public void run() {
                if (current() != null) current().onRewardedCompleted();
            }
        });
    }

    public void notifyUserEarnedReward(final String type) {
        post(new Runnable() {
            @Override
            public void run() {
                if (current() != null) current().onUserEarnedReward(type);
            }
        });
    }

    /**
     * 닫기 광고: 광고 뷰를 담은 대화상자. 종료 버튼은 onADDismiss(true)(앱 종료), 취소는 onADDismiss(false).
     */
    public void showCloseDialog(View adView) {
        showCloseDialog(adView, null);
    }

    public void showCloseDialog(final View adView, ViewGroup.LayoutParams params) {
        // With no Activity in the context chain or no view, the dialog cannot be built; the
        // failure carries a null message.
        Activity activity = getActivity();
        if (activity == null || adView == null) {
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY);
            return;
        }
        // A view can have only one parent, and setView would fail on a view that is still attached
        // elsewhere, so it is detached first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Default labels. Each one is replaced separately when the request's style is a
        // FineADCloseStyle whose matching button has non-null text.
        String close = "OK";
        String cancel = "Cancel";
        FineADStyle style = adRequest == null ? null : adRequest.getFineADStyle();
        if (style instanceof FineADCloseStyle) {
            FineADCloseStyle closeStyle = (FineADCloseStyle) style;
            if (closeStyle.closeButton != null && closeStyle.closeButton.text != null) close = closeStyle.closeButton.text;
            if (closeStyle.cancelButton != null && closeStyle.cancelButton.text != null) cancel = closeStyle.cancelButton.text;
        }
        new AlertDialog.Builder(activity)
                .setView(adView)
                .setPositiveButton(close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive (close) button reports true and the negative button reports
                        // false; both go to whichever listener is current when clicked.
                        if (current() != null) current().onADDismiss(true);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (current() != null) current().onADDismiss(false);
                    }
                })
                .show();
    }
}
