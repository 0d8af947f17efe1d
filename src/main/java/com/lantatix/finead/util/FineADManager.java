package com.lantatix.finead.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.activity.ComponentActivity;
import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.lantatix.common.util.Logger;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.FineADListener.SimpleFineADListener;
import com.lantatix.finead.activity.FineIconADWindowActivity;
import com.lantatix.finead.activity.FineIconAdActivity;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.FineIconAdPopupWindow;
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.lantatix.finead.data.FineADSize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 광고를 보여주기위해 필요한 기능들을 담고 있는 클래스입니다.
 * 이 클래스를 통해 배너 광고및 인터스티션 광고를 추가할 수 있습니다.
 */
public class FineADManager implements LifecycleObserver{

    /**
     * Log tag shared by every message from this class.
     */
    public static final String TAG = FineADManager.class.getSimpleName();
    /**
     * Delay in milliseconds between calling show on the close ad and the timeout check. If the ad
     * has not reported onADShow within 1000 ms and mIsTimoutForCloadAD is still true, the close ad
     * is destroyed.
     */
    private static final int TIMEOUT_FOR_CLOSE_AD = 1000;

    private FineAD fineADBanner; //배너광고를 보여주기 위해 필요한 객체입니다.
    private FineAD fineADWide; //와이드배너 광고를 보여주기 위해 필요한 객체입니다.
    private FineAD fineADClose; //클로즈 광고를 보여주기 위해 필요한 객체입니다.
    private FineAD fineADInterstitial; // 인터스티션 광고를 보여주기 위해 필요한 객체입니다.
    private FineAD fineADIcon; // AD아이콘을 보여주기 위해 필요한 객체입니다.
    FineADView fineAdBannerView; // 배너 광고를 표시하기 위한 FineADView 객체
    FineADView fineAdWideBannerView; // 와이드 배너 광고를 표시하기 위한 객체
    private FineADView fineIconADView; // Icon ad를 표시하기 위한 객체

    private Context mContext; // Banner 광고를 보여줄 부모 Context 입니다.
    private Fragment mFragment; // banner 광고를 보여줄 부모 Fragment 입니다.
    private FineADView mFineADView;
    private View mView;
    private Dialog mDialog;
    private int mBannerAnimationMode = BannerAnimationMode.NONE;
    private float mBannerRadius = 0; // 배너 라운드 적용시 Radius입니다. 기본값은 0입니다.

    public boolean mIsShowAD = true; // 광고를 보여줄 것 인지에 대한 여부입니다. true일 경우에만 광고를 보여줍니다.
    public boolean mIsLoadBannerAD = false; // Banner 광고를 보여줄 것 인지에 대한 여부 입니다.
    // Banner ad 불러오기를 할 때 넘겨줄 AdPlacement입니다.
    String mBannerADPlacement = "banner";
    public boolean mIsLoadCloseAD = false;
    public boolean mIsLoadInterstitialAD = false;
    public boolean mIsLoadWideBannerAD = false;
    private String mInterstitialADPlacement = "interstitial";
    String mWideBannerADPlacement = "wide";
    private boolean mIsLoadIconAD = false;
    private String mIconADPlacement = "icon";
    /**
     * The timeout runnable acts only while this is true. It is cleared when the close ad shows or
     * fails, and set again when the ad is dismissed without finishing.
     */
    private boolean mIsTimoutForCloadAD = true;
    /**
     * Set before the first load so that loadFineAD loads each ad type once per manager, even
     * though onResume runs on every resume.
     */
    private boolean mIsLoadAD; // 광고 불러오기를 이미 시작했는지에 대한 여부입니다.

    private String mBannerADPlatformCode; // Banner ad 불러오기를 할 때 넘겨줄 AdNetwork 코드 입니다.
    private String mWideBannerADPlatformCode; // Wide Banner ad 불러오기를 할 때 넘겨줄 AdNetwork 코드 입니다.
    private String mInterstitialADPlatformCode; // Interstitial ad 불러오기를 할 때 넘겨줄 AdNetwork 코드 입니다.
    private String mIconADPlatformCode;

    /**
     * Created on the main looper in init, and only when a context was found.
     */
    private Handler mTimeoutHandler;
    private Runnable mTimeoutRnnable;

    private ResourceLoader resourceLoader;
    private CardView cvAdBannerView;
    private boolean mShowADForce; // 광고를 무조건 보여줄 것인지에 대한 여부 입니다. 기본값은 false입니다.
    private Drawable mRewardIconImage; // 광고제거 전환 아이콘에 사용할 drawable 파일입니다.
    private Drawable mRewardParticipatedImage; // 광고제거 전환 배너 하단 이미지에 사용할 drawable 파일 입니다.
    private boolean mIsInitializeAD = false; // Initialize 되었는 지에 대한 여부입니다.
    private FineADStyle mBannerFineADStyle; // 배너 광고의 스타일입니다.

    // View 와 그 View 를 가진 Fragment 를 매핑하기 위한 임시 Map입니다.
    private final ArrayMap<View, Fragment> tempViewToSupportFragment = new ArrayMap<>();

    // 배너 광고를 불러오는 listener
    FineADListener.SimpleFineADListener mBannerListener;
    // 와이드 배너 광고를 불러오는 listener
    FineADListener.SimpleFineADListener mWideBannerListener;
    // 인터스티션 광고를 불러오는 listener
    private FineADListener.SimpleFineADListener mInterstitialADListener;
    private FineADListener.SimpleFineADListener mIconADListener; // iconAD listener

    private int mIconViewWidth = -1; // IconAD View를 생성할 때 필요한 너비 입니다. ( -1 을 넘기면 match_parent로 설정 됩니다. )
    private int mIconViewHeight = -1; // IconAD View를 생성할 때 필요한 높이 입니다. ( -1을 넘기면 match_parent로 설정 됩니다. )
    private float mIconADSizeRatio = 0.7f; // IconAD View를 생성시 넘어가는 사이즈 비율 입니다. 기본값 0.7f사용

    private boolean mIconShowAlertWindow = false; // IconAD를 팝업형태로 보여줄 지 에 대한 여부 입니다.
    private BroadcastReceiver mIconADReceiver; // iconAD Broadcast를 받는 receiver
    private IntentFilter mIconADIntentFilter; // IconAD Brodcast filter
    private boolean mHideRemoveAD = false; // 광고 제거 관련 view를 보여줄지 에 대한 여부. 기본값은 false(보여줌) 입니다.

    /**
     * The builder is not read here. Builder writes the fields directly after construction, and
     * init runs only from Builder.build().
     */
    public FineADManager(Builder builder) {
    }

    public void doAfterShowInterstitialAD(AppCompatActivity activity, Function0<Unit> callback) {
        FineADAsyncManager.doAfterShowInterstitialAD(activity, this, callback);
    }

    /**
     * Follows the ContextWrapper base-context chain until it reaches an Activity. Returns null
     * when the chain ends without one, as it does for an application context.
     */
    @Nullable
    private Activity findActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    /**
     * Activity의 FragmentManager로 부터 모든 Fragment들을 가져온다.
     */
    private void findAllSupportFragmentsWithViews(@Nullable Collection<Fragment> fragments, @NonNull Map<View, Fragment> result) {
        // A null collection adds nothing to the map.
        if(fragments == null) return;

        for (Fragment fragment : fragments) {
            // Fragments without a view are skipped, and so are their child fragments, because the
            // children are read only from fragments that have a view.
            if (fragment != null && fragment.getView() != null) {
                result.put(fragment.getView(), fragment);
                // Recursion adds the views of nested child fragments, so a view inside a child
                // fragment maps to that child fragment rather than its parent.
                findAllSupportFragmentsWithViews(fragment.getChildFragmentManager().getFragments(), result);
            }
        }
    }

    /**
     * Dialog 가 속한 객체를 mContext 에 할당한다.
     * @param dialog 대상 dialog
     */
    private void findComponent(Dialog dialog) {
        // A null dialog leaves mContext unchanged.
        if (dialog != null) {
            mContext = findActivity(dialog.getContext());
            // When no Activity is found behind the dialog's context, the dialog's own context is
            // kept.
            if (mContext == null) {
                mContext = dialog.getContext();
            }
        }
    }

    /**
     * View 가 속한 Activity 를 찾아서 mContext 에 저장하고, FragmentActivity 인 경우 mFragment 도 찾아서 저장한다.
     */
    private void findComponent(View view) {
        // Runs only while mContext is not yet an Activity. Once an Activity is set, mFragment is
        // not searched for here.
        if (!(mContext instanceof Activity) && (view != null)) { // mContext 를 찾아야 하는 경우.
            mContext = findActivity(view.getContext());
            if (mContext != null) { // mContext 가 있는 경우
                if (mContext instanceof FragmentActivity) { // support fragment 를 사용하는 경우.
                    mFragment = findSupportFragment(view, (FragmentActivity) mContext);
                }
            } else {
                // With no Activity found, the view's own context is used and mFragment stays
                // unset.
                mContext = view.getContext();
            }
        }
    }

    /**
     * 현재 Activity 에서 이 View 를 포함하는 support fragment 를 찾는다.
     * @return result Fragment
     */
    @Nullable
    private Fragment findSupportFragment(@NonNull View view, @NonNull FragmentActivity context) {
        // Cleared first so that entries from an earlier lookup cannot match.
        tempViewToSupportFragment.clear();
        findAllSupportFragmentsWithViews(context.getSupportFragmentManager().getFragments(), tempViewToSupportFragment);

        View contentView = context.findViewById(android.R.id.content);
        // Walks up from the view itself toward android.R.id.content. A fragment's root view
        // therefore matches on the first step. Views at or above the content view are not checked.
        while (!view.equals(contentView)) {
            Fragment fragment = tempViewToSupportFragment.get(view);
            if (fragment != null) {
                tempViewToSupportFragment.clear();
                return fragment;
            }
            // A detached view or the root of a window has no View parent, so the walk stops and
            // null is returned.
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                break;
            }
        }

        // Cleared on every exit so the map does not keep references to views between lookups.
        tempViewToSupportFragment.clear();
        return null; // can happen to return null if the view is not attached to any fragment
    }

    /**
     * 범위에 맞는 애니메이션 파일들을 리스트로 가져온다.
     * @param animationFileNames 설정할 애니메이션 파일의 이름들(없어도 기본값이 추가 됩니다.)
     * @return List 형태의 애니메이션 파일 이름
     */
    private List<String> getAnimationFileNames(String[] animationFileNames) {
        // The caller's names come first and the four defaults are always appended, so the list is
        // never empty. For example, two names give six entries with indices 0 to 5.
        List<String> mAnimationList;
        if (animationFileNames != null && animationFileNames.length > 0) {
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and the
            // add calls below would throw UnsupportedOperationException.
            mAnimationList = new ArrayList<>(Arrays.asList(animationFileNames));
        } else {
            mAnimationList = new ArrayList<>();
        }
        // 광고의 기본 애니메이션 리스트를 추가 합니다.
        mAnimationList.add("finead_giftbox.json");
        mAnimationList.add("finead_giftbox2.json");
        mAnimationList.add("finead_iconad_poya.json");
        mAnimationList.add("finead_iconad_lira.json");

        return mAnimationList;
    }

    @SuppressLint("CutPasteId")
    private <T extends View> T getView(@IdRes int id) {
        // The first non-null source wins, in this order: mView, mDialog, mFragment, then an
        // Activity context. A miss in that source returns null without trying the next one.
        if (mView != null) {
            return mView.findViewById(id);
        }
        if (mDialog != null) {
            return mDialog.findViewById(id);
        }
        // When mFragment is set but its view is null, this returns null without falling back to
        // the Activity.
        if (mFragment != null) {
            if(mFragment.getView() != null){
                return mFragment.getView().findViewById(id);
            }
        } else {
            if(mContext instanceof Activity){
                return ((Activity) mContext).findViewById(id);
            }
        }
        return null;
    }

    /**
     * FineADManager를 초기화 한다.(Context세팅, LifeCycle 세팅, Instance 생성등)
     */
    private void init(){
        // mContext must be resolved first, because the resource loader, the timeout handler and
        // the lifecycle registration below all use it.
        setContext();

        // With no context, nothing else is initialised and the manager is not attached to any
        // lifecycle.
        if(mContext != null) {
            resourceLoader = ResourceLoader.createInstance(mContext);
            // ( Close AD )
            setTimeoutHandler();
            setLifeCycle();
        }else{
            Logger.e(TAG, "init >>> Context is null");
        }
    }

    @SuppressLint("CutPasteId")
    private void loadBanner(){
        loadBanner(mBannerADPlacement, mBannerListener);
    }

    @SuppressLint("CutPasteId")
    final void loadBanner(String bannerADPlacement, FineADListener.SimpleFineADListener adLister){
        if(TextUtils.isEmpty(bannerADPlacement)){
            Logger.e(TAG, "loadBanner >>> adPlacement is empty");
            return;
        }

        if(mIsLoadBannerAD){
            Logger.e(TAG, "loadBanner start");
            // As for the wide banner: a FineADView given to the Builder wins over the layout's view.
            fineAdBannerView = mFineADView != null ? mFineADView : (FineADView) getView(resourceLoader.id.get("fine_adview_banner"));
            if(fineAdBannerView == null){
                Logger.e(TAG, "loadBanner >>> fineAdBannerView not found");
                fineAdBannerView = new FineADView(mContext);
            }
            if(mBannerAnimationMode == BannerAnimationMode.TRANSLATION_Y){
                setTranslationAnimation(fineAdBannerView);
            }
            cvAdBannerView = getView(resourceLoader.id.get("cv_ad_banner"));
            if(cvAdBannerView != null && mBannerRadius > 0){
                cvAdBannerView.setRadius(mBannerRadius);
            }

            fineADBanner = new FineAD.Builder(mContext)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement(bannerADPlacement)
                            .setADFormat(0)
                            .setSingleAD(mBannerADPlatformCode)
                            .setADSize(FineADSize.BANNER)
                            .setShowADForce(mShowADForce)
                            .setFineADStyle(mBannerFineADStyle)
                            .setADContainer(fineAdBannerView)
                            .build())
                    .build();
            // BannerADListener hides fineAdBannerView on failure, so that field is assigned before load.
            fineADBanner.load(new BannerADListener(this, adLister));
        }
    }

    private void loadClose(){
        // Loads only when the builder called loadCloseAd(true).
        if(mIsLoadCloseAD){
            Logger.e(TAG, "loadClose start");

            // The button texts come from the "finead_btn_close" and "finead_btn_cancel" resource
            // strings, so resourceLoader must already exist.
            fineADClose = new FineAD.Builder(mContext)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement("close")
                            .setADFormat(1)
                            .setADSize(FineADSize.WIDE)
                            .setHideRemoveAD(mHideRemoveAD)
                            .setShowADForce(mShowADForce)
                            .setFineADStyle(new FineADCloseStyle.Builder()
                                    .setCloseButton(new FineADTextStyle.Builder().setText(resourceLoader.getString("finead_btn_close")).build())
                                    .setCancelButton(new FineADTextStyle.Builder().setText(resourceLoader.getString("finead_btn_cancel")).build())
                                    .build())
                            .build()).build();
            fineADClose.load(new SimpleFineADListener() {
                @Override
                public void onADFailed(FineADError error) {
                    super.onADFailed(error);
                    logADError(error, "loadClose");
                }

                @Override
                public void onADLoaded(FineADData adData) {
                }
            });
        }
    }

    /**
     * 광고를 불러온다.
     */
    private void loadFineAD(){
        // mIsLoadAD is set before any load starts, so a nested or repeated onResume skips this
        // block. With mIsShowAD false nothing loads and mIsLoadAD stays false, so a later resume
        // can still load once mIsShowAD becomes true.
        if(!mIsLoadAD && mIsShowAD){
            mIsLoadAD = true;
            // Each of these checks its own mIsLoad… flag, so only the requested ad types are
            // built.
            loadBanner();
            loadWideBanner();
            loadClose();
            loadInterstitial();
            loadIconAD();
        }
    }

    final void loadWideBanner(String wideBannerADPlacement, FineADListener.SimpleFineADListener adLister){
        // A null or empty placement logs and returns without building a request.
        if(TextUtils.isEmpty(wideBannerADPlacement)){
            Logger.e(TAG, "loadWideBanner >>> adPlacement is empty");
            return;
        }

        if(mIsLoadWideBannerAD){
            Logger.e(TAG, "loadWideBanner start");
            // A FineADView passed to the Builder takes precedence over looking up the view by id
            // in the layout.
            if(mFineADView != null){
                fineAdWideBannerView = mFineADView;
            }else{
                fineAdWideBannerView = (FineADView) getView(resourceLoader.id.get("fine_adview_wide_banner"));
            }

            if(fineAdWideBannerView == null){
                Logger.e(TAG, "loadWideBanner >>> fineAdWideBannerView not found");
            }

            // When no view is found, a new FineADView is created so the request still has a
            // container. It is not added to any layout here.
            if(fineAdWideBannerView == null){
                fineAdWideBannerView = new FineADView(mContext);
            }

            fineADWide = new FineAD.Builder(mContext)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement(wideBannerADPlacement)
                            .setADFormat(0)
                            .setSingleAD(mWideBannerADPlatformCode)
                            .setADSize(FineADSize.WIDE)
                            .setShowADForce(mShowADForce)
                            .setADContainer(fineAdWideBannerView)
                            .build())
                    .build();
            // WideBannerADListener hides fineAdWideBannerView on failure, so that field must be
            // assigned before load.
            fineADWide.load(new WideBannerADListener(this, adLister));
        }
    }

    /**
     * finead 에러에 대해서 로그를 찍는 메서드
     * @param error : 에러
     * @param methodName : 에러난 메서드 이름
     */
    final void logADError(FineADError error, String methodName){
        // A null error logs nothing. The message is preferred and the error code is used only when
        // the message is empty. Exceptions are caught so that logging never throws into an ad
        // callback.
        try{
            if(error != null){
                if(!TextUtils.isEmpty(error.getErrorMessage())){
                    Logger.e(TAG, methodName + " >>> onADFailed : " + error.getErrorMessage());
                }else{
                    Logger.e(TAG, methodName + " >>> onADFailed : " + error.getErrorCode());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Icon AD Recevier를 등록 합니다.
     */
    private void registerIconADReceiver(){
        try{
            // Both the receiver and the filter exist only after setIconADReceiver ran with an icon
            // listener present. Otherwise registration is skipped.
            if(mIconADReceiver != null && mIconADIntentFilter != null) {
                // LocalBroadcastManager delivers only broadcasts sent inside this process.
                LocalBroadcastManager.getInstance(mContext).registerReceiver(mIconADReceiver, mIconADIntentFilter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * FineADManager의 Context를 설정합니다.
     */
    private void setContext() {
        // A context that is already an Activity is kept. Otherwise the context comes from the
        // first non-null of view, dialog, fragment or FineADView. A fragment that is not attached
        // yields null here.
        if (!(mContext instanceof Activity)) {
            if(mView != null){
                mContext = mView.getContext();
            }
            else if (mDialog != null) {
                mContext = mDialog.getContext();
            } else if (mFragment != null) {
                mContext = mFragment.getContext();
            } else if(mFineADView != null){
                mContext = mFineADView.getContext();
            }
        }
    }

    /**
     * Icon Ad Reciver 를 생성 합니다.
     */
    private void setIconADReceiver(){
        try{
            // Without an icon listener no receiver is created, and icon broadcasts are not
            // observed.
            if(mIconADListener != null) {
                Logger.e(TAG, "setIconADReceiver start");
                mIconADReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        try {
                            String action = intent.getAction();
                            if(!TextUtils.isEmpty(action) && action != null){
                                Logger.e(TAG, "setIconADReceiver >>> action : " + action);
                                if(action.equals("com.lantatix.finead.ICON_AD_LOAD_SUCCESS")){
                                    // fineIconADView may be null when the layout lookup in
                                    // loadIconAD found nothing.
                                    mIconADListener.onADLoaded(fineIconADView);
                                } else if(action.equals("com.lantatix.finead.ICON_AD_LOAD_FAILED")){
                                    // The failure broadcast carries no error object, so the
                                    // listener receives null.
                                    mIconADListener.onADFailed(null);
                                } else if(action.equals("com.lantatix.finead.ICON_AD_CLOSED")){
                                    mIconADListener.onAdClosed();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The filter must list the same three actions that onReceive compares against.
                mIconADIntentFilter = new IntentFilter();
                mIconADIntentFilter.addAction("com.lantatix.finead.ICON_AD_LOAD_SUCCESS");
                mIconADIntentFilter.addAction("com.lantatix.finead.ICON_AD_LOAD_FAILED");
                mIconADIntentFilter.addAction("com.lantatix.finead.ICON_AD_CLOSED");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Context 정보 및 LifeCycle 세팅을 한다.
     */
    private void setLifeCycle() {
        // The owning Activity and Fragment are searched for only when neither is known yet.
        if (!(mContext instanceof Activity) && mFragment == null) {
            if (mFineADView != null) { // FineADManager.Builder() 생성자로 FineADView 가 넘어온 경우.
                findComponent(mFineADView);
            } else if (mView != null) { // FineADManager.Builder() 생성자로 View 가 넘어온 경우.
                findComponent(mView);
            }
        }

        // Fragment 에서 생성하는 경우, FineADView 가 있거나 아니거나 상관 없이 life cycle 에 등록하도록 한다.
        if (mFragment  != null) {
            Logger.e(TAG, "setLifeCycle >>> Context is Fragment");
                // addObserver is posted to the main looper. When the observer is added, it
                // receives the events up to the current state, so onResume runs and starts loading
                // if the owner is already resumed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mFragment.getLifecycle().addObserver(FineADManager.this);
                    }
                });
        } else if (mContext instanceof ComponentActivity) { // Activity 에서 생성하는 경우
            Logger.e(TAG, "setLifeCycle >>> Context is Activity");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((ComponentActivity) mContext).getLifecycle().addObserver(FineADManager.this);
                }
            });
        } else {
            // No lifecycle is observed in this branch. onPause and onDestroy must be called by the
            // owner.
            if(mDialog != null){
                Logger.e(TAG, "setLifeCycle >>> Context is Dialog");
                findComponent(mDialog);
            }else{
                Logger.e(TAG, "setLifeCycle >>> Context is ApplicationContext");
            }
            // Called directly so the ads load once immediately, since no ON_RESUME event will
            // arrive.
            onResume();
        }
    }

    /**
     * CloseAD를 보여줄 때 timeout을 설정하는 부분입니다.
     */
    private void setTimeoutHandler() {
        // Posted with postDelayed from showCloseAD, and run on the main thread.
        mTimeoutHandler = new Handler(Looper.getMainLooper());
        mTimeoutRnnable = new Runnable() {
            @Override
            public void run() {
                if(mIsTimoutForCloadAD) {
                    try{
                        if (fineADClose != null) {
                            fineADClose.onDestroy();
                            // Cleared so that a later showCloseAD reports failure instead of
                            // showing a destroyed ad, and the lifecycle callbacks skip it.
                            fineADClose = null;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 배너 Ad의 애니메이션을 설정합니다.
     * @param view Animation을 적용할 뷰
     */
    private void setTranslationAnimation(View view) {
        // The view stays invisible until its first layout with a positive height. It then slides
        // up from below by its own height. For example, a height of 150 px starts at translationY
        // 150 and moves to 0 over 500 ms.
        if(view != null) {
            Logger.e(TAG, "setTranslationAnimation start");
            view.setVisibility(View.INVISIBLE);
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = bottom - top;
                    // Layout passes with zero height are ignored, and the listener stays attached
                    // until the height is positive.
                    if (height > 0) {
                        // Removed before animating so the animation runs only once per call.
                        view.removeOnLayoutChangeListener(this);
                        Logger.e("setTranslationAnimation >>> height : " + height);
                        view.setTranslationY(height);
                        view.setVisibility(View.VISIBLE);
                        view.animate()
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setDuration(500)
                                .translationY(0);
                    }
                }
            });
        }
    }

    /**
     * Brodcast Receiver를 등록 해제 합니다.
     */
    private void unRegisterIconADReceiver(){
        try{
            // Paired with registerIconADReceiver in onResume, so the receiver is active only while
            // the owner is resumed.
            if(mIconADReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mIconADReceiver);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 와이드 광고를 destroy 합니다.
     */
    public void destroyWideBanner(){
        // The reference is kept after destroy, so onPause and onResume still reach fineADWide.
        if(fineADWide != null){
            fineADWide.onDestroy();
        }
    }

    /**
     * AD Icon 을 AdView 형태로 가져옵니다. ( Default 애니메이션 파일 )
     * @return : iconad view
     */
    public View getIconADView() {
        return getIconADView(null);
    }

    /**
     * AD Icon 을 AdView 형태로 가져옵니다. ( 애니메이션 파일 지정 )
     * 지정한 animation 과 기본 animation 중 하나가 랜덤으로 선택됩니다.
     * @param animationFileNames : iconAD에 설정할 animation의 파일이름(.json) 이 들어있는 문자열배열 입니다.
     * @return : iconad view
     */
    public View getIconADView(@Nullable String[] animationFileNames) {
        return getIconADView(animationFileNames, null);
    }

    /**
     * AD Icon 을 AdView 형태로 가져옵니다. ( 애니메이션 파일 지정 )
     * 지정한 animation 과 기본 animation 중 하나가 랜덤으로 선택됩니다.
     * @param animationFileNames : iconAD에 설정할 animation의 파일이름(.json) 이 들어있는 문자열배열 입니다.
     * @param loadingAnimationFileNames : iconAD loading 과정에 설정할 animation의 파일이름(.json) 이 들어있는 문자열배열 입니다.
     * @return : iconad view
     */
    public View getIconADView(@Nullable String[] animationFileNames, @Nullable String[] loadingAnimationFileNames) {
        return getIconADView(animationFileNames, loadingAnimationFileNames, true);
    }

    /**
     * AD Icon 을 AdView 형태로 가져옵니다. ( 애니메이션 파일 지정 )
     * 지정한 animation 과 기본 animation 중 하나가 랜덤으로 선택됩니다.
     * @param animationFileNames : iconAD에 설정할 animation의 파일이름(.json) 이 들어있는 문자열배열 입니다.
     * @param loadingAnimationFileNames : iconAD loading 과정에 설정할 animation의 파일이름(.json) 이 들어있는 문자열배열 입니다.
     * @param useSizeRatio : size ratio를 사용할지에 대한 여부 true : size ratio 사용 / false : width, height 사용
     * @return : iconad view
     */
    public View getIconADView(@Nullable String[] animationFileNames, @Nullable String[] loadingAnimationFileNames, boolean useSizeRatio){
        // A null inflation result is returned as is, with no click listener attached.
        View iconAdView = resourceLoader.inflateLayout("finead_view_ad_icon");
        if(iconAdView != null){
            LottieAnimationView lav = iconAdView.findViewById(resourceLoader.id.get("lav_ad_icon"));

            // animation 파일을 랜덤하게 선택합니다.
            List<String> animationList = getAnimationFileNames(animationFileNames);
            Random random = new Random();
            // The index is uniform over the list. With no caller names, each of the four defaults
            // has a 1 in 4 chance.
            int index = random.nextInt(animationList.size());
            String fileName = animationList.get(index);
            lav.setAnimation(fileName);

            // 사이즈 비율에서 길이로 사이즈 설정
            if(!useSizeRatio){
                lav.getLayoutParams().width = mIconViewWidth;
                lav.getLayoutParams().height = mIconViewHeight;
            } else { // 사이즈 비율로 사이즈 설정
                ((ConstraintLayout.LayoutParams) lav.getLayoutParams()).matchConstraintPercentWidth = mIconADSizeRatio; // ( default : 0.7f )
                ((ConstraintLayout.LayoutParams) lav.getLayoutParams()).matchConstraintPercentHeight = mIconADSizeRatio;
            }

            // The icon activity starts before the listener hears about the click, and a null
            // listener only skips the notification.
            iconAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startIconAdActivity(loadingAnimationFileNames);
                    if (mIconADListener != null) {
                        mIconADListener.onADClicked();
                    }
                }
            });
        }
        return iconAdView;
    }

    /**
     * icon AD를 불러옵니다.
     */
    public void loadIconAD(){
        // A null or empty placement stops the load before the receiver is created.
        if(TextUtils.isEmpty(mIconADPlacement)){
            Logger.e(TAG, "loadIconAD >>> adPlacement is empty");
            return;
        }

        if(mIsLoadIconAD) {
            Logger.e(TAG, "loadIconAD start");

            // The receiver is created here but registered later in onResume.
            setIconADReceiver(); // receiver 생성
            fineIconADView = getView(resourceLoader.id.get("fine_adview_wide_banner"));

            if(fineIconADView == null){
                Logger.e(TAG, "loadIconAD >>> fineADView not found");
            }

            if(!TextUtils.isEmpty(mIconADPlatformCode)){
                Logger.e(TAG, "loadIconAD >>> mIconADPlatformCode : " + mIconADPlatformCode);
            }

            fineADIcon = new FineAD.Builder(mContext)
                    .setADRequest(new FineADRequest.Builder()
                            .setADSize(FineADSize.WIDE)
                            .setADFormat(5)
                            .setADPlacement(mIconADPlacement)
                            .setShowADForce(mShowADForce)
                            .setSingleAD(TextUtils.isEmpty(mIconADPlatformCode) ? null : mIconADPlatformCode)
                            .setADContainer(fineIconADView)
                            .build())
                    .build();
            fineADIcon.load(new SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData adData) {
                }

                @Override
                public void onADFailed(FineADError error) {
                    super.onADFailed(error);
                    // This callback only forwards failures. Of the paths shown here, only the
                    // receiver's ICON_AD_LOAD_SUCCESS action calls the listener's onADLoaded.
                    logADError(error, "loadIconAD");
                    if(mIconADListener != null) {
                        mIconADListener.onADFailed(error);
                    }
                }
            });
        }
    }

    /**
     * Show : 호출전 인터스티셜 광고를 로드해 놓는 함수입니다.
     */
    public void loadInterstitial(){
        if(mIsLoadInterstitialAD) {
            Logger.e(TAG, "loadInterstitial start");
            fineADInterstitial = new FineAD.Builder(mContext)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement(mInterstitialADPlacement)
                            .setSingleAD(mInterstitialADPlatformCode)
                            .setADFormat(2)
                            .setShowADForce(mShowADForce)
                            .setExpireLoadDelay(5000L)
                            .build())
                    .build();

            fineADInterstitial.load(new SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData adData) {
                }

                @Override
                public void onADFailed(FineADError error) {
                    super.onADFailed(error);
                    logADError(error, "loadInterstitial");
                    // Cleared on failure, so showInterstitialAD reports failure to its listener
                    // and onDestroy skips the object.
                    fineADInterstitial = null;
                    if(mInterstitialADListener != null) {
                        mInterstitialADListener.onADFailed(error);
                    }
                }
            });
        }
    }

    /**
     * 와이드 배너를 불러옵니다.
     */
    public void loadWideBanner(){
        loadWideBanner(mWideBannerADPlacement, mWideBannerListener);
    }

    /**
     * LifeCycle 이 Destroy 일 때 호출 됩니다.
     * 메모리 해제를 위해 광고를 해제하는 동작을 수행합니다.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The ad objects are destroyed first. The listeners are then cleared so the manager stops
        // holding the caller's callbacks.
        if (fineADBanner != null) {
            fineADBanner.onDestroy();
        }

        destroyWideBanner();

        if (fineADClose != null) {
            fineADClose.onDestroy();
        }

        if(fineADInterstitial != null){
            fineADInterstitial.onDestroy();
        }

        if(fineADIcon != null){
            fineADIcon.onDestroy();
        }

        mBannerListener = null;
        mWideBannerListener = null;
        mInterstitialADListener = null;
        mIconADListener = null;
    }


    /**
     * LifeCycle 이 PAUSE 일 때 호출 됩니다.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (fineADBanner != null) {
            fineADBanner.onPause();
        }
        if (fineADWide != null) {
            fineADWide.onPause();
        }
        if (fineADClose != null) {
            fineADClose.onPause();
        }
        if(fineADInterstitial != null){
            fineADInterstitial.onPause();
        }
        if(fineADIcon != null){
            fineADIcon.onPause();
        }

        // The receiver is unregistered on every pause and registered again in onResume.
        unRegisterIconADReceiver();
    }

    /**
     * LifeCycle 이 RESUME 일 때 호출 됩니다.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (fineADBanner != null) {
            fineADBanner.onResume();
        }
        if (fineADWide != null) {
            fineADWide.onResume();
        }
        if (fineADClose != null) {
            fineADClose.onResume();
        }
        if(fineADInterstitial != null){
            fineADInterstitial.onResume();
        }

        if(fineADIcon != null){
            fineADIcon.onResume();
        }

        // loadFineAD must run before registerIconADReceiver. The receiver is created inside
        // loadIconAD, so this order lets the first resume register it.
        loadFineAD();
        registerIconADReceiver();
    }

    /**
     * 배너 광고를 보여줄지, 보여주지 않을지에 대한 여부 입니다.
     * @param visibility 보여줄지(VISIBLE), 보여주지 않을지(GONE) 설정(View의 속성값을 가져옵니다.)
     */
    public void setBannerVisibility(final int visibility) {
        // Posted to the main looper so the method can be called from any thread. The visibility
        // changes later, not during the call.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if(fineAdBannerView != null){
                    fineAdBannerView.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * IconAD의 Size Ratio를 설정합니다.
     * @param ratio 전체 view의 설정 비율 (ex. 0.5f -> 50%, 0.3 -> 30%)
     */
    public void setIconADSizeRatio(float ratio) {
        // Any value is accepted here, while Builder.setIconADSizeRatio keeps only 0 < ratio ≤ 1.
        // The ratio applies only to views created by later getIconADView calls.
        this.mIconADSizeRatio = ratio;
    }



    /**
     * 와이드 배너 광고를 보여줄 지에 대한 여부 입니다.
     * @param visibility 보여줄지(VISIBLE), 보여주지 않을지(GONE) 설정(View의 속성값을 가져옵니다.)
     */
    public void setWideBannerVisibility(int visibility) {
        // Sets visibility directly without posting, so call this method on the main thread.
        if(fineAdWideBannerView != null) {
            fineAdWideBannerView.setVisibility(visibility);
        }
    }

    /**
     * CloseAD를 보여줄 때 사용합니다.
     * @param adListener : CloseAD 결과를 받을 listener
     */
    public void showCloseAD(@NonNull SimpleFineADListener adListener) {
        // Without a loaded close ad, the listener receives an empty FineADError and no timeout is
        // posted.
        if(fineADClose == null){
            Logger.e(TAG, "showCloseAD >>> fineADClose not found");
        }
        if (fineADClose != null) {

            fineADClose.show(mContext, new SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData data) {
                }

                @Override
                public void onADFailed(FineADError error) {
                    // Cleared so that the pending timeout does not destroy the close ad after a
                    // failure.
                    mIsTimoutForCloadAD = false;
                    logADError(error, "showCloseAD");
                    adListener.onADFailed(error);
                }

                @Override
                public void onADShow() {
                    Logger.e(TAG, "showCloseAD >>> onADShow");
                    // timeout 제거
                    mTimeoutHandler.removeCallbacks(mTimeoutRnnable);
                    mIsTimoutForCloadAD = false;
                }

                @Override
                public void onADClicked() {
                    Logger.e(TAG, "showCloseAD >>> onADClicked");
                }

                @Override
                public void onADDismiss(boolean isFinish) {
                    Logger.e(TAG, "showCloseAD >>> onADDismiss isFinish : " + isFinish);
                    adListener.onADDismiss(isFinish);
                    // Set again only when the ad is dismissed without finishing, so the next
                    // showCloseAD timeout is armed. When isFinish is true, the flag stays false.
                    if(!isFinish) {
                        mIsTimoutForCloadAD = true;
                    }
                }
            });

            // Timeout 설정
            mTimeoutHandler.postDelayed(mTimeoutRnnable, TIMEOUT_FOR_CLOSE_AD);
        }else{
            // 실제 광고 에러가 아니기 때문에 빈 에러를 생성합니다.
            FineADError error = new FineADError.Builder().build();
            adListener.onADFailed(error);
        }
    }

    /**
     * IconAD를 보여줄 때 사용합니다.
     */
    public void showIconAD(){
        if(fineADIcon != null){
            fineADIcon.show(mContext, new SimpleFineADListener(){
                @Override
                public void onADFailed(FineADError error) {
                    logADError(error, "showIconAD");
                    if(mIconADListener != null){
                        mIconADListener.onADFailed(error);
                    }
                }

                @Override
                public void onADShow() {
                    Logger.e(TAG, "showIconAD >>> onADShow");
                    if(mIconADListener != null){
                        mIconADListener.onADShow();
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.e(TAG, "showIconAD >>> onAdClosed");
                    if(mIconADListener != null){
                        mIconADListener.onAdClosed();
                    }
                }
            });
        }else{
            // With no icon ad loaded, the listener receives a null error.
            if(mIconADListener != null){
                mIconADListener.onADFailed(null);
            }
        }
    }

    /**
     * icon ad를 아이콘 팝업창 형태로 보여줍니다.
     * @param anchor : popup window 가 떠있을 anchor view
     * @param iconAdAnimationFileNames : iconAD의 loading animation 파일 문자열 배열
     */
    public void showIconAdPopupWindow(View anchor, String[] iconAdAnimationFileNames) {
        // Each call creates and shows a new popup window for mIconADPlacement.
        FineIconAdPopupWindow window = new FineIconAdPopupWindow(mContext, iconAdAnimationFileNames, mIconADPlacement);
        window.show(anchor);
    }

    /**
     * 인테스티셜 광고를 보여줄 때 사용합니다.
     */
    public void showInterstitialAD(@NonNull SimpleFineADListener adListener) {
        if (fineADInterstitial != null) {
            fineADInterstitial.show(mContext, adListener);
        }else{
            // The listener is checked even though it is marked NonNull, so a null listener only
            // skips the failure callback.
            if(adListener != null) {
                FineADError error = new FineADError.Builder().build();
                adListener.onADFailed(error);
            }
        }
    }

    /**
     * icon ad activity를 실행시킵니다.
     */
    public void startIconAdActivity(){
        startIconAdActivity(null, null);
    }

    /**
     * icon ad activity를 실행시킵니다.
     * @param iconAdAnimationFileNames : iconAD 의 loading 과정에서 보여주게될 animation 파일 이름입니다.
     */
    public void startIconAdActivity(String[] iconAdAnimationFileNames){
        startIconAdActivity(iconAdAnimationFileNames, null);
    }

    /**
     * icon ad activity를 실행시킵니다.
     * @param loadingAnimationFileNames : iconAD 의 loading 과정에서 보여주게될 animation 파일 이름입니다.
     * @param rewardKey : activity 에 함께 넘겨줄 reward key 입니다.[Optional]
     */
    public void startIconAdActivity(String[] loadingAnimationFileNames, String rewardKey){
        // The setIconShowAlertWindow builder flag chooses between the window activity and the
        // regular icon activity.
        if(mIconShowAlertWindow) {
            FineIconADWindowActivity.startActivity(mContext, loadingAnimationFileNames, rewardKey, mIconADPlacement);
        }else{
            FineIconAdActivity.startActivity(mContext, loadingAnimationFileNames, rewardKey, mIconADPlacement);
        }
    }

    /**
     * Values for mBannerAnimationMode. setBannerAnimation accepts a plain int without this check.
     */
    @IntDef({BannerAnimationMode.NONE, BannerAnimationMode.TRANSLATION_Y})
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface BannerAnimationMode {
        int NONE = 0;
        int TRANSLATION_Y = 1;
    }

    /**
     * Each constructor creates one manager, and the setters write its fields directly. build()
     * runs init each time it is called and returns the same instance, so call build() only once
     * per Builder.
     */
    public static class Builder {
        private FineADManager fineADManager;

        public Builder(@NonNull Context context) {
            fineADManager = new FineADManager(this);

            fineADManager.mContext = context;
        }

        public Builder(Context context, View v) {
            fineADManager = new FineADManager(this);

            fineADManager.mContext = context;
            fineADManager.mView = v;
        }

        /**
         * mContext stays null here, and setContext later takes it from the dialog.
         */
        public Builder(@NonNull Dialog dialog) {
            fineADManager = new FineADManager(this);

            fineADManager.mDialog = dialog;
        }

        public Builder(Context context, FineADView fineADView) {
            fineADManager = new FineADManager(this);

            fineADManager.mContext = context;
            fineADManager.mFineADView = fineADView;
        }

        /**
         * The context comes from fragment.getContext() in init. A fragment that is not attached at
         * build() leaves the manager without a context.
         */
        public Builder(@NonNull Fragment fragment) {
            fineADManager = new FineADManager(this);

            fineADManager.mFragment = fragment;
        }

        public Builder(Fragment fragment, FineADView fineADView) {
            fineADManager = new FineADManager(this);

            fineADManager.mFragment = fragment;
            fineADManager.mFineADView = fineADView;
        }

        public Builder(@NonNull View view) {
            fineADManager = new FineADManager(this);

            fineADManager.mView = view;
        }

        public Builder(@NonNull FineADView fineADView) {
            fineADManager = new FineADManager(this);

            fineADManager.mFineADView = fineADView;
        }

        /**
         * 광고 제거 또는 광고 삭제 상태일 때 관련된 view를 보여줄 것인지에 대한
         * 여부를 설정 합니다.
         * @param isHide : view를 보여줄 것인지에 대한 여부 값
         * @return
         */
        public Builder hideRemoveAD(boolean isHide) {
            fineADManager.mHideRemoveAD = isHide;
            return this;
        }

        /**
         * 배너 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showBanner 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         */
        public Builder loadBannerAd(boolean showBanner) {
            fineADManager.mIsLoadBannerAD = showBanner;
            return this;
        }

        /**
         * 배너 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showBanner 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         * @param animation 배너 광고가 나타날 때의 애니메이션입니다.
         */
        public Builder loadBannerAd(boolean showBanner, @BannerAnimationMode int animation){
            fineADManager.mIsLoadBannerAD = showBanner;
            fineADManager.mBannerAnimationMode = animation;
            return this;
        }

        /**
         * 배너 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showBanner 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         * @param adPlacement banner 광고를 불러오기 위해 필요한 placement 값입니다.
         */
        public Builder loadBannerAd(boolean showBanner, String adPlacement){
            fineADManager.mIsLoadBannerAD = showBanner;
            fineADManager.mBannerADPlacement = adPlacement;
            return this;
        }

        /**
         * 배너 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showBanner 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         * @param adPlacement banner 광고를 불러오기 위해 필요한 placement 값입니다.
         * @param adListener banner 광고를 불러오기 위해 필요한 listener 값입니다.
         */
        public Builder loadBannerAd(boolean showBanner, String adPlacement,  SimpleFineADListener adListener){
            fineADManager.mIsLoadBannerAD = showBanner;
            fineADManager.mBannerADPlacement = adPlacement;
            fineADManager.mBannerListener = adListener;
            return this;
        }

        /**
         * close 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showClose 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         */
        public Builder loadCloseAd(boolean showClose) {
            fineADManager.mIsLoadCloseAD = showClose;
            return this;
        }

        /**
         * 아이콘 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param loadIconAD 아이콘광고를 표현 여부(true), 표현하지 않을 것 인지(false)를 설정합니다.
         */
        public Builder loadIconAD(boolean loadIconAD) {
            fineADManager.mIsLoadIconAD = loadIconAD;
            return this;
        }

        /**
         * 인터스티션 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showInterstitial 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         */
        public Builder loadInterstitialAD(boolean showInterstitial) {
            fineADManager.mIsLoadInterstitialAD = showInterstitial;
            return this;
        }

        /**
         * 인터스티션 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showInterstitial 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         * @param adListener 인터스티셜 광고 불러오기에 필요한 리스너 값입니다.
         */
        public Builder loadInterstitialAD(boolean showInterstitial, SimpleFineADListener adListener){
            fineADManager.mIsLoadInterstitialAD = showInterstitial;
            fineADManager.mInterstitialADListener = adListener;
            return this;
        }

        /**
         * 와이드 배너 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showWideBanner 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         */
        public Builder loadWideBannerAd(boolean showWideBanner) {
            fineADManager.mIsLoadWideBannerAD = showWideBanner;
            return this;
        }

        /**
         * 와이드 배너 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showWideBanner 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         * @param adListener 와이드 배너 광고 불러오기에 필요한 리스너 값입니다.
         */
        public Builder loadWideBannerAd(boolean showWideBanner, SimpleFineADListener adListener){
            fineADManager.mIsLoadWideBannerAD = showWideBanner;
            fineADManager.mWideBannerListener = adListener;
            return this;
        }

        /**
         * 와이드 배너 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: false
         * @param showWideBanner 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         * @param adPlacement 와이드 배너 광고를 불러오기 위해 필요한 placement 값입니다.
         * @param adListener 와이드 배너 광고 불러오기에 필요한 리스너 값입니다.
         */
        public Builder loadWideBannerAd(boolean showWideBanner, String adPlacement, SimpleFineADListener adListener){
            fineADManager.mIsLoadWideBannerAD = showWideBanner;
            fineADManager.mWideBannerADPlacement = adPlacement;
            fineADManager.mWideBannerListener = adListener;
            return this;
        }

        /**
         * 배너 광고를 불러올 때 사용할 placement 값을 설정합니다.
         * @param placement 배너 광고를 불러오기 위해 필요한 placement 값 입니다.
         */
        public Builder setBannerADPlacement(String placement) {
            fineADManager.mBannerADPlacement = placement;
            return this;
        }

        /**
         * 배너 광고 불러오기를 시도할 때 적용할 애드네트워크 플랫폼 코드를 설정합니다.
         * @param platformCode 배너 광고를 불러오기 위해 사용할 platform 값입니다.(기본적으로 설정하지 않아도 됩니다.)
         */
        public Builder setBannerADPlatformCode(String platformCode) {
            fineADManager.mBannerADPlatformCode = platformCode;
            return this;
        }

        /**
         * banner animation을 설정합니다.
         * @param animation animation
         */
        public Builder setBannerAnimation(int animation){
            fineADManager.mBannerAnimationMode = animation;
            return this;
        }

        /**
         * banner listener를 설정합니다.
         * @param adLister listener
         */
        public Builder setBannerListener(FineADListener.SimpleFineADListener adLister){
            fineADManager.mBannerListener = adLister;
            return this;
        }

        /**
         * 배너 라운드를 적용할 때 사용합니다. 기본값은 0 입니다.
         * @param radius 배너 라운드를 적용할 때의 Radius값
         * @return Builder 객체(체인 지원)
         */
        public Builder setBannerRadius(float radius) {
            fineADManager.mBannerRadius = radius;
            return this;
        }

        /**
         * 배너 광고의 스타일을 설정하는 부분입니다.
         * @param fineADStyle 설정할 스타일
         * @return Builder 객체(체인 지원)
         */
        public Builder setFineADStyle(FineADStyle fineADStyle) {
            fineADManager.mBannerFineADStyle = fineADStyle;
            return this;
        }

        /**
         * iconad listener를 설정합니다.
         * @param adLister listener
         */
        public Builder setIconADListener(FineADListener.SimpleFineADListener adLister){
            fineADManager.mIconADListener = adLister;
            return this;
        }

        /**
         * Icon AD를 불러올 때 사용할 placement 값을 설정합니다.
         * @param placement IconAD를 불러오기 위해 필요한 placement 값 입니다.
         */
        public Builder setIconADPlacemenet(String placement) {
            fineADManager.mIconADPlacement = placement;
            return this;
        }

        /**
         * IconAD 불러오기를 시도할 때 적용할 애드네트워크 플랫폼 코드를 설정합니다.
         * @param platformCode IconAD를 불러오기 위해 사용할 platform 값입니다.(기본적으로 설정하지 않아도 됩니다.)
         */
        public Builder setIconADPlatformCode(String platformCode) {
            fineADManager.mIconADPlatformCode = platformCode;
            return this;
        }

        /**
         * IconAD View 의 사이즈 비율을 설정합니다.
         * @param ratio : 0 보다 크고, 1 보다 작거나 같은 수에 대해서 사용 가능.
         * @return Builder 객체(체인 지원)
         */
        public Builder setIconADSizeRatio(float ratio) {
            // Values outside 0 < ratio ≤ 1 are ignored, and the previous ratio (0.7 by default) is
            // kept.
            if (ratio > 0 && ratio <= 1) {
                fineADManager.mIconADSizeRatio = ratio;
            }
            return this;
        }

        /**
         * IconAD를 보여줄 때 넓이와 높이를 직접 설정합니다.
         * @param width : Icon AD View 를 보여줄 때의 너비
         * @param height : Icon AD View 를 보여줄 때의 높이
         */
        public Builder setIconADViewSize(int width, int height) {
            // Used only by getIconADView when useSizeRatio is false. -1 means MATCH_PARENT.
            fineADManager.mIconViewWidth = width;
            fineADManager.mIconViewHeight = height;
            return this;
        }

        /**
         * IconAD를 팝업창 형태로 보여줄지에 대한 여부 설정
         * @param isShowAlertWindow : true 일 경우 FineIconADWindowActivity 로 IconAD를 보여줍니다.
         * @return Builder 객체(체인 지원)
         */
        public Builder setIconShowAlertWindow(boolean isShowAlertWindow) {
            fineADManager.mIconShowAlertWindow = isShowAlertWindow;
            return this;
        }

        /**
         * Interstitial 광고를 불러올 때 사용할 placement 값을 설정합니다.
         * @param placement 인터스티셜 광고를 불러오기 위해 필요한 placement 값 입니다.
         */
        public Builder setInterstitialADPlacemenet(String placement) {
            fineADManager.mInterstitialADPlacement = placement;
            return this;
        }

        /**
         * 인터스티셜 광고 불러오기를 시도할 때 적용할 애드네트워크 플랫폼 코드를 설정합니다.
         * @param platformCode 인터스티셜 광고를 불러오기 위해 사용할 platform 값입니다.(기본적으로 설정하지 않아도 됩니다.)
         */
        public Builder setInterstitialADPlatformCode(String platformCode) {
            fineADManager.mInterstitialADPlatformCode = platformCode;
            return this;
        }

        /**
         * 광고제거로 전환되었을 경우 보이게 될 아이콘 이미지 입니다.
         * @param drawable 리워드 받은 아이콘 이미지의 리소스 입니다.
         * @return Builder 객체(체인 지원)
         */
        public Builder setRewardIconImage(Drawable drawable) {
            fineADManager.mRewardIconImage = drawable;
            return this;
        }

        /**
         * 광고제거로 전환되었을 경우 이미지 입니다.
         * @param drawable 리워드 받은 이미지의 리소스 입니다.
         * @return Builder 객체(체인 지원)
         */
        public Builder setRewardParticipatedImage(Drawable drawable) {
            fineADManager.mRewardParticipatedImage = drawable;
            return this;
        }

        /**
         * 광고를 무조건 보여줄 것인지에 대한 여부를 설정합니다. 기본값은 false 입니다.
         * @param showADForece 광고를 무조건 보여줄 것 인지에 대한 값
         * @return Builder 객체(체인 지원)
         */
        public Builder setShowADForce(boolean showADForece) {
            fineADManager.mShowADForce = showADForece;
            return this;
        }

        /**
         * 와이드 배너 광고를 불러올 때 사용할 placement 값을 설정합니다.
         * @param placement 와이드 배너 광고를 불러오기 위해 필요한 placement 값 입니다.
         */
        public Builder setWideBannerADPlacement(String placement) {
            fineADManager.mWideBannerADPlacement = placement;
            return this;
        }

        /**
         * 와이드 배너 광고 불러오기를 시도할 때 적용할 애드네트워크 플랫폼 코드를 설정합니다.
         * @param platformCode 와이드 배너 광고를 불러오기 위해 사용할 platform 값입니다.(기본적으로 설정하지 않아도 됩니다.)
         */
        public Builder setWideBannerADPlatformCode(String platformCode) {
            fineADManager.mWideBannerADPlatformCode = platformCode;
            return this;
        }

        /**
         * 와이드 banner listener를 설정합니다.
         * @param adLister listener
         */
        public Builder setWideBannerListener(FineADListener.SimpleFineADListener adLister){
            fineADManager.mWideBannerListener = adLister;
            return this;
        }

        /**
         * 광고를 보여줄 것 인지에 대해 설정합니다.
         * Default 값: true
         * @param showAd 보여줄 것 인지(true), 보여주지 않을 것 인지(false)를 설정합니다.
         */
        public Builder showAd(boolean showAd) {
            // When false, loadFineAD loads no ad of any type.
            fineADManager.mIsShowAD = showAd;
            return this;
        }

        public FineADManager build() {
            fineADManager.init();
            return fineADManager;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }
}
