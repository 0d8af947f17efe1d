/*
 * Base screen that ties together ads, back-press handling and shared window setup for the app's
 * activities. onCreate prepares the audio manager, the notification, lock-screen dismissal, the
 * close-ad timeout and the daily conversation reminder. onResume sets up the ad SDK at most once
 * per instance and forwards resume to each ad; it then refreshes the status bar, purchase state,
 * daily count and configuration. onPause and onDestroy forward the same lifecycle to the ads, and
 * onPause also stops speech. Back navigation runs doBackPressd, then showCloseAd, then
 * handleBackPress; closeAdAllowed and a one-second timeout decide whether the close ad or the
 * exit-confirmation path ends the screen.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obdevan.keyboard.activity.FineCommonActivity;
import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.data.FineADSize;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.alvolor.talkingtranslator.StringResources;
import com.alvolor.talkingtranslator.DrawableResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.receiver.ConversationNotiReceiver;
import com.alvolor.talkingtranslator.retrofit.api.ApiManager;
import com.alvolor.talkingtranslator.sound.PManager;
import com.alvolor.talkingtranslator.tts.TTSPlayer;
import com.alvolor.talkingtranslator.util.AppNotifier;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.CommonUtils;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.PurchaseManager;
import com.alvolor.talkingtranslator.util.ThemeHelper;

import java.util.Calendar;

public class BaseActivity extends FineCommonActivity
{
    public static final String TAG = "BaseActivity";

    /**
     * Created in onCreate, before any ad is built, because loadCloseAd reads its button labels
     * from it.
     */
    public ResourceLoader resourceLoader;

    /**
     * When true, onResume repaints the status bar with the theme color; a subclass can set it
     * false to keep its own color.
     */
    public boolean useThemeStatusBar=true;

    /**
     * Filled by initAudioManager in onCreate; onKeyDown needs it set to handle the volume keys.
     */
    public AudioManager audioManager = null;

    /**
     * Keeps FineAD.initialize to at most one call per activity instance, even though initBannerAd
     * runs on every resume; it is set before the SDK answers.
     */
    public boolean adInitialized = false;

    /**
     * Each ad is built by its load method only after SDK configuration succeeds, so any of them
     * can be null; every lifecycle forward below checks for null first.
     */
    public FineAD bannerAd;
    public FineAD extraAd;
    public FineAD closeAd;
    public FineAD interstitialAd;

    public FineADView bannerView;

    /**
     * Read by the load methods when the SDK callback arrives, so the close and interstitial flags
     * must be set through their setters before then to take effect.
     */
    public boolean bannerAdEnabled = true;
    public boolean closeAdEnabled = false;
    public boolean interstitialAdEnabled = false;

    /**
     * Gates the close-ad timeout: it stays true until the close ad shows or fails, so the timeout
     * falls back to the exit path only when the ad never appeared.
     */
    public boolean closeAdAllowed = true;

    public Handler handler;
    /**
     * Both are built once by initCloseAdHandler in onCreate; showCloseAd posts the runnable and
     * onADShow removes it.
     */
    public Runnable closeAdTimeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceLoader = ResourceLoader.createInstance(this);
        initAudioManager();
        AppNotifier.showNotification(this);
        showOverLockScreen();
        initCloseAdHandler();
        checkConversationNotiReminder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so a banner view in the current layout is picked up, but the SDK is
        // initialised only the first time.
        initBannerAd();

        if (bannerAd != null)
            bannerAd.onResume();
        if (extraAd != null)
            extraAd.onResume();
        if (closeAd != null)
            closeAd.onResume();
        if (interstitialAd != null)
            interstitialAd.onResume();

        setStatusBar();

        checkPurchaseState();
        updateDailyCount();

        // load configuration
        ApiManager.getInstance(this).getConfiguration(false);
    }

    public void setStatusBar() {
        if (useThemeStatusBar) {
            // Index 0 of the theme colors is used as the status bar color.
            setStatusBar(ThemeHelper.getColor(this, 0));
        }
    }

    /**
     * Pads rootView by the system bars' insets, so content drawn edge to edge stays clear of the status and
     * navigation bars. A screen that handles its insets itself overrides this with its own handling.
     */
    public void applyEdgeToEdgeInsets(View rootView) {
        if (rootView == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returns the insets unconsumed so child views still receive them.
            return insets;
        });
        // Requests a fresh inset dispatch so the listener runs even if insets were delivered
        // before it was attached.
        ViewCompat.requestApplyInsets(rootView);
    }

    public void setStatusBar(int color) {
        Window window = getWindow();
        // The system draws the color set below only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on
        // and the translucent-status flag is off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * 광고를 불러오기 시작합니다.( 컨픽데이타 설정을 먼저 합니다.)
     */
    private void initBannerAd() {
        try {
            // A layout without this banner view skips all ad setup, including SDK initialisation.
            bannerView = (FineADView) findViewById(ViewIds.fine_adview_banner);
            if(bannerView == null)
                return;

            // When ads are turned off in preferences, the banner is hidden and the banner ad
            // dropped instead.
            if (AppPreferences.getInstance(this).isShowAD()) {
                if (!adInitialized) {
                    adInitialized = true;
					/*
					  SDK설정 정보를 받아옵니다.
					  해당 작업이 최초 한번은 필요합니다.
					 */
                    FineAD.initialize(this, new ConfigDataReceiveListener() {
                        @Override
                        public void onReceive(boolean bSuccess) {
                            Logger2.debug(TAG, "initFineAD >>> bSuccess : " + bSuccess);
                            if (bSuccess) {
                                try {
                                    // The ads load only after the SDK reports that its
                                    // configuration was received; on failure nothing is loaded.
                                    loadAllAds();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            } else {
                bannerView.setVisibility(View.GONE);
                bannerAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBannerAdLoaded(FineADView fineADView) {
    }

    private void loadBanner() {

        Logger2.debug(TAG, "loadBanner >>> fineADView not null : >>> " + String.valueOf(bannerView != null));


        if (bannerView != null) {
            // With banners disabled, the container is hidden so it takes no space on screen.
            if (bannerAdEnabled) {
                bannerAd = new FineAD.Builder(this)
                        .setADRequest(new FineADRequest.Builder()
                                .setADPlacement("banner")
                                .setADSize(FineADSize.BANNER)
                                .setADContainer(bannerView)
                                .build())
                        .build();
                bannerAd.load(new FineADListener.SimpleFineADListener() {
                    @Override
                    public void onADLoaded(FineADData adData) {
                    }

                    @Override
                    public void onADFailed(FineADError errorCode) {
                        super.onADFailed(errorCode);
                        // A failed banner hides its container, which makes isBannerAdVisible
                        // return false.
                        bannerView.setVisibility(View.GONE);

                        logADError(errorCode, "loadBanner");
                    }
                });
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }


    private void loadCloseAd(){
        if(closeAdEnabled){
            // Built only when setShowCloseAD(true) was called before the SDK callback; otherwise
            // closeAd stays null and showCloseAd goes straight to handleBackPress.
            closeAd = new FineAD.Builder(this)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement("close")
                            .setADSize(FineADSize.WIDE)
                            .setFineADStyle(new FineADCloseStyle.Builder()
                                    .setCloseButton(new FineADTextStyle.Builder().setText(resourceLoader.getString("btn_quit")).build())
                                    .setCancelButton(new FineADTextStyle.Builder().setText(resourceLoader.getString("btn_cancel")).build()).build())
                            .build())
                    .build();



            closeAd.load(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData adData) {

                }

                @Override
                public void onADFailed(FineADError errorCode) {
                    super.onADFailed(errorCode);

                    logADError(errorCode, "loadClose");
                }
            });
        }

    }


    private void loadInterstitial(){
        Logger2.debug(TAG, "loadInterstitial >>> showInterstitialAD : " + interstitialAdEnabled);

        if(interstitialAdEnabled){
            // Unlike the banner and close ads, this placement sets no ad size.
            interstitialAd = new FineAD.Builder(this)
                    .setADRequest(new FineADRequest.Builder()
                            .setADPlacement("interstitial")
                            .build())
                    .build();

            interstitialAd.load(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADData adData) {

                }

                @Override
                public void onADFailed(FineADError errorCode) {
                    super.onADFailed(errorCode);
                    logADError(errorCode, "loadInterstitial");

                }
            });
        }
    }


    public final void updateDailyCount() {
        ApiManager.getInstance(getApplicationContext()).setDailyCount();
    }

    public final void checkPurchaseState(){

        // The full-version check takes precedence; the subscription check runs only when
        // full-version checking is off, using the stored check time.
        if(AppPreferences.getInstance(this).isCheckFullVersionState())
        {
            // 풀버전 여부 체크
            PurchaseManager.getInstance(this).checkFullVersion(null);

        }
        else if(AppPreferences.getInstance(this).isEnableSubscription()){
            PurchaseManager.getInstance(this).checkSubscription(AppPreferences.getInstance(this).getSubscriptionCheckTime());
        }
    }
    /**
     * Has to be called before the ad SDK finishes initialising, because loadAllAds reads the flag
     * only at that point.
     */
    public void setShowCloseAD(boolean mIsShowCloseAD){
        this.closeAdEnabled = mIsShowCloseAD;
    }

    public void setShowInterstitialAD(boolean mIsShowInterstitialAD){
        this.interstitialAdEnabled = mIsShowInterstitialAD;

    }

    /**
     * With no interstitial loaded, a given listener receives onADFailed with an empty error so the
     * caller can continue its flow; with no listener the activity simply finishes.
     */
    public void showInterstitialAD(FineADListener.SimpleFineADListener l){
        if(interstitialAd != null)
            interstitialAd.show(this,l);
        else{
            if(l!=null)
                l.onADFailed(new FineADError());
            else{
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bannerAd != null)
            bannerAd.onPause();
        if (extraAd != null)
            extraAd.onPause();
        if (closeAd != null)
            closeAd.onPause();
        if(interstitialAd != null)
            interstitialAd.onPause();

        // Speech from both players is stopped whenever the screen leaves the foreground.
        stopSpeech();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAd != null)
            bannerAd.onDestroy();
        if (extraAd != null)
            extraAd.onDestroy();
        if (closeAd != null)
            closeAd.onDestroy();
        if(interstitialAd != null)
            interstitialAd.onDestroy();
    }

    /**
     * Logs the error message when it is present, otherwise the errorCode field; a null error logs
     * nothing, and any exception while logging is only printed.
     */
    public void logADError(FineADError errorCode, String functionName){
        try{
            if(errorCode != null){
                if(!TextUtils.isEmpty(errorCode.errorMessage))
                    Logger2.error(TAG, functionName +" >>> onADFailed : " + errorCode.errorMessage);
                else
                    Logger2.error(TAG, functionName +" >>> onADFailed : " + errorCode.errorCode);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each fragment is tagged with its class's simple name so findFragment can look it up later by
     * class.
     */
    public void replaceFragment(Fragment fr, int containerId, boolean addToBackStack){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fr, getFragmentTag(fr.getClass()));
        if(addToBackStack){
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the replace go through even after the activity state was
        // saved, at the cost that the change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public String getFragmentTag(Class<?> fragmentClass){
        return fragmentClass.getSimpleName();
    }

    public Fragment findFragment(Class<?> fragmentClass){
        return getSupportFragmentManager().findFragmentByTag(getFragmentTag(fragmentClass));
    }

    public final void initAudioManager(){
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    }


    public void setIsShowAdFromParent(boolean isShow){

    }

    public boolean isBannerAdVisible(){
        // False when the layout has no banner view, or after the banner was hidden because ads are
        // off, disabled or failed to load.
        return bannerView != null && bannerView.getVisibility() == View.VISIBLE;
    }


    public final void showOverLockScreen(){
        final Window win = getWindow();
        // From API 26 the keyguard is dismissed through KeyguardManager; older versions add the
        // window flag instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
            if(keyguardManager != null){
                // API 26
                keyguardManager.requestDismissKeyguard(this, null);
            }
        }
        else {
            win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    public Drawable getArrowDrawable(int color){
        Drawable arrow = ContextCompat.getDrawable(this, DrawableResources.translate_btn_back);
        if(arrow == null)
            return null;

        // mutate() gives this drawable its own state so the tint below does not change other
        // drawables from the same resource; a fresh copy is then made from that state.
        arrow = arrow.mutate().getConstantState().newDrawable();
        arrow.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // In right-to-left layouts the back arrow is turned 180 degrees so it points the other
        // way.
        if (CommonUtils.isRTL()) {
            arrow = CommonUtils.rotateDrawable(this, arrow, 180f, AppPreferences.getInstance(this).getTheme());
        }

        return arrow;
    }

    public final void checkConversationNotiReminder(){
        if(AppPreferences.getInstance(this).isEnableTodayConversationNoti()){
            Calendar current = Calendar.getInstance();
            long setTime = AppPreferences.getInstance(this).getConversationNotiReminderTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int. With a
            // stored time of 1,000,000 and a current time of 90,000,000, the gap of 89,000,000
            // exceeds a day, so the reminder time is reset and the alarms are set again; within a
            // day nothing happens.
            if(current.getTimeInMillis() - setTime > (24 * 60 * 60 * 1000) ){
                AppPreferences.getInstance(this).setConversationNotiReminderTime();
                ConversationNotiReceiver.setRemoinderAllAlarms(this);
            }
        }

    }

    /**
     * Prepares the fallback that leaves the screen when the close ad is not shown in time.
     */
    public final void initCloseAdHandler(){
        handler = new Handler();
        closeAdTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs one second after showCloseAd; if the ad has neither shown nor failed by
                // then, the pending close ad is destroyed and the normal exit path takes over.
                if(closeAdAllowed){
                    try{
                        if (closeAd != null){
                            closeAd.onDestroy();
                            closeAd = null;
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    handleBackPress();
                }
            }
        };
    }

    public void doBackPressd(){
        // With ads on, back goes through the close ad first; otherwise it goes straight to the
        // double-press exit check.
        if(AppPreferences.getInstance(this).isShowAD()){
            showCloseAd();
        }
        else{
            handleBackPress();
        }
    }

    public final void showCloseAd(){
        Logger2.debug(TAG, "showCloseAD >>> fineADClose not null : " + String.valueOf(closeAd != null));
        if(closeAd != null){
            closeAd.show(this, new FineADListener.SimpleFineADListener() {
                @Override
                public void onADClicked() {
                    Logger2.info(TAG, "showCloseAD >>> onADClicked");
                }

                @Override
                public void onADLoaded(FineADData adData) {

                }

                @Override
                public void onADFailed(FineADError errorCode) {
                    // Clearing the flag stops a still-pending timeout from running handleBackPress
                    // a second time, since this failure path calls it itself.
                    closeAdAllowed = false;
                    logADError(errorCode, "showCloseAD");


                    if (closeAd != null) {
                        closeAd.onDestroy();
                        closeAd = null;
                    }
                    handleBackPress();
                }

                @Override
                public void onADDismiss(boolean isFinish) {
                    Logger2.debug(TAG, "showCloseAD >>> onADDismiss isFinish : " + isFinish);
                    // isFinish true means the user chose to quit from the ad, so the activity
                    // finishes; otherwise the user stayed, and the flag is re-enabled for the next
                    // attempt.
                    if (isFinish) {
                        finish();
                    } else {
                         closeAdAllowed = true;
                    }
                }

                @Override
                public void onADShow() {
                    Logger2.info(TAG, "showCloseAD >>> onADShow");
                    // Once the ad has shown, the timeout is cancelled and the flag cleared, so the
                    // ad's own buttons decide what happens next.
                    handler.removeCallbacks(closeAdTimeoutRunnable);
                    closeAdAllowed = false;
                }

                @Override
                public void onRemoveADClicked() {
                    RemoveADActivity.startActivity(BaseActivity.this);
                }

            });

            // Gives the close ad 1000 ms to show before closeAdTimeoutRunnable falls back to
            // handleBackPress.
            handler.postDelayed(closeAdTimeoutRunnable, 1000);

        }
        else{
            handleBackPress();
        }
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    public long lastBackPressTime = 0;
    public final void handleBackPress(){
        try{
            // A second press within 2000 ms of the toast leaves the screen. For a toast at 10,000
            // ms, a press at 11,500 passes (12,000 > 11,500), while a press at 12,500 shows the
            // toast again and restarts the window.
            if(lastBackPressTime + 2000 > System.currentTimeMillis() ){
                // Calls the parent class's back handling directly, not this class's onBackPressed
                // override.
                super.onBackPressed();
            }
            else{
                Toast.makeText(this, getString(StringResources.str_notice_exit), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            }
        }
        catch(Exception e){
            e.printStackTrace();
            // If back handling throws, the activity is finished anyway so the user is not left
            // stuck.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try{
            // Back navigation that throws falls back to finishing the activity.
            super.onBackPressed();
        }
        catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always change the music stream with the system volume UI shown, and the
        // event is consumed; every other key goes to the parent.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from the SDK configuration callback; each load method checks its own enable flag.
     */
    public final void loadAllAds(){
        loadBanner();
        loadCloseAd();
        loadInterstitial();
    }

    public final void stopSpeech(){
        PManager.getInstance(this).stop();
        TTSPlayer.getInstance(this).stop();
    }
}
