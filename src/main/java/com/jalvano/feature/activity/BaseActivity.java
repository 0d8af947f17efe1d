/*
 * Provides shared behaviour for the app's activities. It caps the system font scale before
 * resources load, creates the ResourceLoader held in NR and installs a process-wide uncaught
 * exception handler. It can lay a full-screen loading overlay over android.R.id.content. Banner
 * visibility is re-applied on every resume from the overridable isShowAD, and Glide's memory cache
 * is released under memory pressure. hasPermissions checks the permissions PermCheckManager lists
 * and, for the first one missing, either requests them or offers the app settings screen.
 */
package com.jalvano.feature.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.lantatix.finead.util.FineADManager;
import com.jalvano.feature.dialog.GalleryPermInfoDialog;
import com.jalvano.feature.fragment.BaseFragment;
import com.jalvano.feature.util.FirebaseAnalyticsHelper;
import com.jalvano.feature.util.LogUtil;
import com.jalvano.feature.util.PermCheckManager;
import com.jalvano.feature.util.PrefManager;
import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.UncaughtExceptionHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * [기본] base activity
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, so getProgressFileRes and any subclass code reading it must run after
     * super.onCreate.
     */
    protected ResourceLoader NR = null;


    /**
     * Non-null only while the loading overlay is shown; setProgress(false) clears it at once and
     * posts the view's removal.
     */
    public FrameLayout   mProgressView;
    /**
     * changeADState does nothing while this is null, and nothing in this class assigns it.
     */
    public FineADManager mFineADManager;


    //====================================================================================
    // oncreate
    //====================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //광고 상태
        this.loadAD();
        //resourceloader 생성
        this.NR = ResourceLoader.createInstance(this);

        //error handling
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler(this));
    }

    /**
     * Hook for subclasses, called from onCreate before NR exists; empty here.
     */
    public void loadAD(){

    };

    /**
     * 광고 표시 여부
     */
    public boolean isShowAD(){
        // Read by changeADState on each resume; returning false hides the banner and destroys the
        // ad manager.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies ad visibility each time the activity returns to the foreground, so a change
        // to isShowAD takes effect on the next resume.
        changeADState();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * add font 용
     */
    @Override
    public void attachBaseContext(Context context) {
        // Runs before onCreate, so the capped font scale is already in place when the layout and
        // resources are first loaded.
        super.attachBaseContext(fontScaleWrap(context));
    }

    /**
     * 폰트 사이즈와 관련된 변경시 필요한 설정
     */
    public static Context fontScaleWrap(Context context) {
        // Limits fontScale to 1.1 below Android 9 and to 1.3 from Android 9 on; a scale within the
        // limit, or any exception, returns the given context unchanged. Example: 1.5 on Android 9
        // becomes 1.3, while 1.05 on Android 8 is left alone.
        try {
            float fMaxSize = 1.1f;
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());


            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                if(resources.getConfiguration().fontScale > fMaxSize) {
                    configuration.fontScale = fMaxSize;
                    // From API 25 to 27 a new configured context is returned; on API 24 and lower
                    // the existing Resources are updated in place and the original context is
                    // returned.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                        context = context.createConfigurationContext(configuration);
                    }else{
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    }
                }
            }else{
                fMaxSize = 1.3f;
                //안드로이드 9 이상
                if(resources.getConfiguration().fontScale > fMaxSize) {
                    configuration.fontScale = fMaxSize;
                    context = context.createConfigurationContext(configuration);
                }
            }

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return context;
    }

    /**
     * 앱 설정 페이지로 이동
     */
    public final void openAppSettings(){
        // Opens the system details page for this package, where the user can grant permissions
        // that were refused permanently; the flags start it in its own task and keep it out of
        // history and the recents list.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    //=========================================================================================
    // 프로그래스 관련
    //=========================================================================================

    public void setProgressView(final ViewGroup contentView, final FrameLayout progressLayout, LottieAnimationView animationView){

        //progressbar 위치 지정
        FrameLayout.LayoutParams frameLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the animation in the overlay, which is then added to the content view at full
        // size so it covers the activity's layout.
        frameLP.gravity=Gravity.CENTER;
        mProgressView.addView(animationView, frameLP);

        //progressbar 추가
        contentView.addView(mProgressView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setProgress(boolean bShow) {
        setProgress(bShow, false);
    }
    /**
     * progress 표시 여부 설정
     */
    public void setProgress(boolean bShow, boolean hasTheme) {
        final ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);

        if(bShow) {
            // A second show while the overlay is up does nothing, so repeated calls do not stack
            // overlays.
            if(mProgressView==null){
                mProgressView=new FrameLayout(this);
                //progress 클릭되지않도록..
                mProgressView.setClickable(true);
                mProgressView.setBackgroundColor(0xA0000000);

                LottieAnimationView anim = new LottieAnimationView(this);
                anim.setAnimation(getProgressFileRes(hasTheme));
                anim.playAnimation();
                anim.setRepeatCount(LottieDrawable.INFINITE);
                setProgressView(contentView, mProgressView, anim);
            }
        } else {
            // Removal is posted, so it runs after messages already queued. new Handler() binds to
            // the calling thread's Looper, so hiding must be requested from a thread that has one,
            // normally the main thread.
            // Null marks the overlay as hidden at once; the next show call and back handling in
            // subclasses depend on it. Only the overlay shown now is removed by the posted task.
            final FrameLayout progressView = mProgressView;
            mProgressView = null;
            Handler	handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(progressView!=null){
                        try {
                            contentView.removeView(progressView);
                        } catch(RuntimeException e) {
                            LogUtil.printStackTrace(e);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                }
            });
        }

    }

    /**
     * Picks the themed or the basic loading animation by resource name through NR, so it needs
     * onCreate to have run.
     */
    public int getProgressFileRes(boolean hasTheme){
        if(hasTheme) {
            return NR.raw.get("libthm_loading_theme");
        }else{
            return NR.raw.get("libthm_loading_basic");
        }
    }

    /**
     * dark theme 설정
     */
    public boolean getDarkMode(){
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's in-memory image cache when the system runs low on memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Passes the trim level on so Glide frees as much cached memory as that level calls for.
        Glide.get(this).trimMemory(level);
    }

    //테마 설정이 완료되었을때 호출되는 callback 함수
    public void onCompleteThemeSetting(BaseFragment fragment) {}

    //======================================================================================
    // 퍼미션 관련
    //======================================================================================

    /**
     * imagemanager에서 사용되는 권한이 있는지 확인한다.
     * 권한이 없는 경우 false return
     */
    public boolean hasPermissions(){
        //권한 체크
        String[] ps = PermCheckManager.getNeedPermission();
        // Checks each needed permission in order and stops at the first one not granted, so one
        // call raises at most one request or dialog; an empty list returns true.
        for(String perm: ps){
            if(ContextCompat.checkSelfPermission(this, perm)
                    != PackageManager.PERMISSION_GRANTED){
                //처음 확인하는 경우이거나 권한 설명이 필요한 경우
                if(PrefManager.getInstance(this).isFirstPermissionCheck()
                        || shouldShowRequestPermissionRationale(perm)){
                    //permission 요청
                    PermCheckManager pm = new PermCheckManager();
                    // Requests run on the first check ever or when a rationale should be shown;
                    // the first-check flag is then cleared, so later refusals without a rationale
                    // lead to the settings dialog instead.
                    pm.checkAllPermission(this);

                    FirebaseAnalyticsHelper.getInstance(this).writeLog("popup_media_induce_view");
                    PrefManager.getInstance(this).setFirstPermissionCheck();
                }else{
                    // Reached when it is not the first check and no rationale applies, as Android
                    // reports after a do-not-ask-again refusal; the dialog's button opens app
                    // settings.
                    GalleryPermInfoDialog dlg = new GalleryPermInfoDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAppSettings();
                        }
                    });
                    dlg.show();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Kept only in source, so the annotation leaves no trace in the compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {}

    public final void changeADState(){
        if(mFineADManager != null){
            // Banner visibility follows isShowAD; when ads are off the manager is also destroyed
            // but stays referenced in mFineADManager.
            mFineADManager.setBannerVisibility(isShowAD()?View.VISIBLE:View.GONE);
            //remove ad
            if(!isShowAD()){
                mFineADManager.onDestroy();
            }
        }
    }
}
