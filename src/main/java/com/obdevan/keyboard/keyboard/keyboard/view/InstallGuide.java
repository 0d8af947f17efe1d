/*
 * Shows a timed, animated guide above other apps, either as a toast or as a view added through the
 * WindowManager. show() resets the state and starts a chain of Handler ticks. Each tick inflates a
 * fresh guide view, starts its looping illustration and displays it, until TOAST_MAX_COUNT
 * displays have passed and hide() takes everything down. A receiver registered for
 * ACTION_CLOSE_SYSTEM_DIALOGS calls hide() early when the reason is Home or recent apps. The
 * Handler is created in the constructor, so that thread needs a Looper, and all ticks and
 * animation replays run on it.
 */
package com.obdevan.keyboard.keyboard.keyboard.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevan.fineadkeyboardsdk.FineAdLayouts;
import com.obdevan.fineadkeyboardsdk.ViewIds;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.GraphicsUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;

import java.util.Timer;

public class InstallGuide {
    public static final long TOAST_DURATION = 4000;//토스트가 보여지는 시간 (클수록 발동은 덜하고, 작을수록 발동을 자주함)
    public static final int TOAST_MAX_COUNT = 6;                //최대 횟수 이후부터는 발동을 하지 않음
    /**
     * Each end listener stops scheduling replays once its counter reaches this value, so with 2
     * the first run is followed by a single replay.
     */
    public static final int MAX_REPEAT_COUNT = 2;

    /**
     * Guide types for the constructor; any value other than TOP_GUIDE_ACTIVATE gets the running
     * layout in inflateGuideView.
     */
    public static int TOP_GUIDE_ACTIVATE  = 0; //상단 가이드 (활성패널)
    public static int TOP_GUIDE_RUNNING = 1;//상단 가이드 (활동패널)

    /**
     * Display modes; the constructor replaces the caller's choice with WINDOW_TYPE_TOAST on API
     * level 28 and below.
     */
    public static int WINDOW_TYPE_WINDOW = 0; //최상단 윈도우 형태로 나타나게
    public static int WINDOW_TYPE_TOAST = 1; //토스트 형태로 나타나게

    private Context context;
    private ResourceLoader resourceLoader;
    /**
     * Created on the first toast tick and reused by later ticks and later show() calls.
     */
    private InstallGuideToast toast;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private Handler handler;
    private View guideView;//상단 설치 안내 가이드
    private Timer timer;

    private int switchRepeatCount = 0;
    private int shieldRepeatCount = 0;
    private int radioRepeatCount = 0;
    /**
     * guideCount counts displays since show() and picks the alternating activate layout; tickCount
     * counts ticks, chooses the tick delay and ends the run once it passes TOAST_MAX_COUNT.
     */
    private int guideCount = 0;
    private int tickCount = 0;

    private boolean windowShowing = false;

    private int guideType;

    private int windowType;

    private HomeWatcherReceiver homeWatcher = null;

    public InstallGuide(Context context, int guide_type, int window_type) {
        this.context = context;
        // hide() unregisters this receiver and sets it to null. show() calls hide() first and then
        // registers it again.
        registerHomeWatcher(context);
        this.resourceLoader = ResourceLoader.createInstance(this.context);
        this.handler = new Handler();
        guideType = guide_type;
        windowType = window_type;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
            windowType = WINDOW_TYPE_TOAST;
    }

    private void showToast(){
        LogUtil.e("InstallGuide","showToast");
        CommonUtil.hideToast();
        // The view is inflated anew on every tick, so its animation restarts from the first frame
        // and guideCount decides which layout appears.
        toast.showWithView(inflateGuideView());
    }

    private void showWindow() {
        LogUtil.e("InstallGuide","showWindow");
        try {
            // Removes the previous tick's view first so it is not left attached beside the new
            // one.
            removeWindowView();
            windowShowing = true;
            guideView = inflateGuideView();
            // Parameters are built once and reused: full display width, wrap-content height,
            // anchored top-centre.
            if (layoutParams == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
                layoutParams.format = PixelFormat.TRANSLUCENT;
                layoutParams.type = WindowManager.LayoutParams.TYPE_PRESENTATION;
                // Not focusable and not touchable, so key input and touches go to the windows
                // beneath; FLAG_KEEP_SCREEN_ON keeps the display awake while the view is attached.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            windowManager.addView(guideView, layoutParams);

            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(300);//애니메이션 시간 설정(0.3초)
            // Keeps full opacity once the fade-in ends.
            anim.setFillAfter(true);
            guideView.startAnimation(anim);

        } catch (Exception e) {
            // Failures from adding the window are only logged; postTick still schedules the next
            // tick.
            LogUtil.printStackTrace(e);
        }
    }

    //시범 가이드 사라진다
    public  void hide(){
        LogUtil.e("InstallGuide","hide");
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
        // Pushing tickCount to the limit makes a tick that is already queued end the run: it
        // increments to 7, exceeds TOAST_MAX_COUNT and calls hide() again instead of showing a
        // view, since hide() does not remove queued Handler callbacks.
        tickCount = TOAST_MAX_COUNT;
        if(toast!=null){
            toast.hide();
        }

        removeWindowView();
        // After this the receiver is registered again only by the next show().
        unregisterHomeWatcher(context);
    }

    private void postTick() {
        // The first tick after show() runs at once because tickCount is 0; later ones wait
        // TOAST_DURATION. Trace: displays at 0, 4, 8, 12, 16 and 20 seconds, then the tick at 24
        // seconds raises tickCount to 7 and calls hide().
        handler.postDelayed(new Runnable() {//TOAST_DURATION 시간에 한 번씩 해당 작업 그룹을 처리한다.
            @Override
            public void run() {
                tickCount++;
                if (tickCount > TOAST_MAX_COUNT) {
                    hide();
                }else {
                    LogUtil.e("InstallGuide", "TickTimer");
                    if (windowType == WINDOW_TYPE_TOAST) {
                        if(toast==null){
                            toast = new InstallGuideToast(context);
                        }
                        showToast();
                    } else {
                        showWindow();
                    }

                    // Advanced after showing, so the next tick's inflateGuideView alternates the
                    // activate layout.
                    guideCount++;
                    // Each tick posts the next one, forming a single chain that show() clears
                    // before starting a new one.
                    postTick();
                }
            }
        }, tickCount == 0 ? 0 : TOAST_DURATION);
    }

    //해당 상태에 따라 가이드를 진행한다
    public void show(){
        LogUtil.e("InstallGuide","show");
        hide();
        // Drops every pending tick and animation replay on this Handler, so an earlier chain does
        // not keep running alongside the new one.
        handler.removeCallbacksAndMessages(null);
        registerHomeWatcher(context);
        // Both counters restart after hide() had set tickCount to the maximum; tickCount 0 makes
        // the first tick fire without delay.
        tickCount = 0;
        guideCount=0;

        postTick();//작업그룹을 실행한다.
    }

    private void registerHomeWatcher(Context context) {
        // A new receiver object replaces the field on each call, so unregisterHomeWatcher only
        // releases the latest one.
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        com.lantatix.common.util.CommonUtil.registerReceiver(context, homeWatcher, filter);
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.e("InstallGuide","HomeWatcherReceiver action : "+action);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                String reason = intent.getStringExtra("reason");
                LogUtil.e("InstallGuide","HomeWatcherReceiver reason : "+reason);

                // Only the Home and recent-apps reasons dismiss the guide; other reasons and a
                // missing extra are ignored, and putting the constant first avoids dereferencing a
                // null reason.
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    hide();
                }
            }
        }
    }

    private View inflateGuideView(){
        if (guideType == TOP_GUIDE_ACTIVATE) {//활성 패널시 가이드 애니메이션
            // Even counts give the switch layout and odd counts the shield layout: displays 0, 2
            // and 4 show the switch, 1, 3 and 5 the shield.
            if (guideCount == 0 || guideCount % 2 == 0)
                startSwitchAnimation(guideView = resourceLoader.inflateLayout(FineAdLayouts.libkbd_toast_install_v2_activate_0));
            else
                startShieldAnimation(guideView = resourceLoader.inflateLayout(FineAdLayouts.libkbd_toast_install_v2_activate_1));
        } else {//실행중 패널시 가이드 애니메이션
            // guideView is assigned as well as returned, which is how removeWindowView later finds
            // the current view.
            startRadioAnimation(guideView = resourceLoader.inflateLayout(FineAdLayouts.libkbd_toast_install_v2_running));
        }
        // The theme background is applied to whichever layout was chosen, after its animation has
        // started.
        GraphicsUtil.setActionbarBackgroundThemeColor(context,guideView);
        return guideView;
    }

    //전환 스위치 애니메이션 시작
    private void startSwitchAnimation(final View view) {
        LogUtil.e("InstallGuide","doStartSwitchAnimation");
        TextView tv_guide = (TextView) view.findViewById(ViewIds.tv_guide);

        // The resource string is a format pattern whose placeholder receives the app name, and the
        // result is parsed as HTML.
        tv_guide.setText(Html.fromHtml(String.format(resourceLoader.getString("libkbd_activate_keyboard_1"),resourceLoader.getString("libkbd_app_name"))));
        final ImageView iv_bg_on = (ImageView)view.findViewById(ViewIds.iv_bg_on);
        final ImageView iv_bg_off = (ImageView)view.findViewById(ViewIds.iv_bg_off);
        final ImageView iv_switch_on = (ImageView)view.findViewById(ViewIds.iv_switch_on);
        final ImageView iv_switch_off = (ImageView)view.findViewById(ViewIds.iv_switch_off);
        switchRepeatCount = 0;

        final AlphaAnimation bg_on = new AlphaAnimation(0.0f, 1.0f);
        bg_on.setDuration(1000);
        bg_on.setFillAfter(true);

        final AlphaAnimation bg_off = new AlphaAnimation(1.0f, 0.0f);
        bg_off.setDuration(1000);
        bg_off.setFillAfter(true);

        // measure(0, 0) passes UNSPECIFIED specs so the image reports its natural width before
        // layout; the knob slides 80% of it, for example 100 px gives 80 px, to the left in
        // right-to-left layouts.
        iv_bg_on.measure(0, 0);
        final float dummy_w = 0.8f* iv_bg_on.getMeasuredWidth();
        LogUtil.e("InstallGuide","deltaX : "+dummy_w);
        Animation move = null;
        if (CommonUtil.isRTL(context)) {
            move = new TranslateAnimation(0, -dummy_w, 0, 0);
        } else {
            move = new TranslateAnimation(0, dummy_w, 0, 0);
        }
        move.setDuration(1000);
        move.setFillAfter(true);

        // The same move instance sits in both sets, so both knobs slide together while one fades
        // in and the other fades out; its listener drives the replays.
        final AnimationSet dummy_on = new AnimationSet(true);
        dummy_on.addAnimation(bg_on);
        dummy_on.addAnimation(move);
        dummy_on.setFillAfter(true);

        final AnimationSet dummy_off = new AnimationSet(true);
        dummy_off.addAnimation(bg_off);
        dummy_off.addAnimation(move);
        dummy_off.setFillAfter(true);

        move.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This counter is an instance field shared by every switch view this object
                // inflates, and it is reset when a switch view starts. The stop happens once it
                // reaches MAX_REPEAT_COUNT.
                switchRepeatCount ++;
                // With MAX_REPEAT_COUNT 2, the first end raises the count to 1 and schedules a
                // replay; the end of that replay raises it to 2 and returns.
                if (switchRepeatCount >= MAX_REPEAT_COUNT)//반복 작업을 2번만 실행하고 멈춘다
                    return;

                // After one second, restarts all four views with the same animation objects and
                // requests a redraw of the whole guide.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_bg_on.startAnimation(bg_on);
                        iv_bg_off.startAnimation(bg_off);

                        iv_switch_on.startAnimation(dummy_on);
                        iv_switch_off.startAnimation(dummy_off);
                        view.invalidate();
                    }
                }, 1000);
            }
        });

        // All four animations last one second and start together, so backgrounds and knobs stay in
        // step.
        iv_bg_on.startAnimation(bg_on);
        iv_bg_off.startAnimation(bg_off);

        iv_switch_on.startAnimation(dummy_on);
        iv_switch_off.startAnimation(dummy_off);
    }

    //원형 아이콘 두개가 커졌다 작아졌다...
    private void startShieldAnimation(final View view) {
        LogUtil.e("InstallGuide","doStartShieldAnimation");
        TextView tv_guide = (TextView) view.findViewById(ViewIds.tv_guide);
        tv_guide.setText(Html.fromHtml(String.format(resourceLoader.getString("libkbd_activate_keyboard_2"),resourceLoader.getString("libkbd_app_name"))));

        final ImageView iv_shield_on = (ImageView)view.findViewById(ViewIds.iv_shield_on);
        final ImageView iv_shield_off = (ImageView)view.findViewById(ViewIds.iv_shield_off);
        shieldRepeatCount = 0;

        // Grows from 80% to full size around the view's centre; shared by both sets, so both
        // circles pulse together while one fades in and the other fades out.
        final ScaleAnimation scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1000);
        scale.setFillAfter(true);


        final AlphaAnimation shield_on = new AlphaAnimation(0.0f, 1.0f);
        shield_on.setDuration(1000);
        shield_on.setFillAfter(true);

        final AlphaAnimation shield_off = new AlphaAnimation(1.0f, 0.0f);
        shield_off.setDuration(1000);
        shield_off.setFillAfter(true);

        final AnimationSet dummy_on = new AnimationSet(true);
        dummy_on.addAnimation(shield_on);
        dummy_on.addAnimation(scale);
        dummy_on.setFillAfter(true);

        final AnimationSet dummy_off = new AnimationSet(true);
        dummy_off.addAnimation(shield_off);
        dummy_off.addAnimation(scale);
        dummy_off.setFillAfter(true);

        // The listener is on shield_off, the fade inside dummy_off, so replays are timed from the
        // outgoing circle.
        shield_off.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shares the same stop rule as the switch counter. This one is also reset when a
                // shield view starts.
                shieldRepeatCount ++;
                if (shieldRepeatCount >= MAX_REPEAT_COUNT)//반복 작업을 2번만 실행하고 멈춘다
                    return;

                // Replays both sets after a one-second pause, reusing the same objects.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_shield_on.startAnimation(dummy_on);
                        iv_shield_off.startAnimation(dummy_off);
                    }
                }, 1000);
            }
        });

        iv_shield_on.startAnimation(dummy_on);
        iv_shield_off.startAnimation(dummy_off);

    }

    //안테나 아이콘이 서서히 나타난다...
    private void startRadioAnimation(final View view) {
        LogUtil.e("InstallGuide","doStartRadioAnimation");
        TextView tv_guide = (TextView) view.findViewById(ViewIds.tv_guide);

        // Uses the same guide string as the switch layout.
        tv_guide.setText(Html.fromHtml(String.format(resourceLoader.getString("libkbd_activate_keyboard_1"),resourceLoader.getString("libkbd_app_name"))));
        final ImageView iv_radio = (ImageView) view.findViewById(ViewIds.iv_radio);
        radioRepeatCount = 0;

        // Fades the icon in over one second and holds it visible; its listener replays it after a
        // one-second pause under the same counter rule as the other two animations.
        final AlphaAnimation radio = new AlphaAnimation(0.0f, 1.0f);
        radio.setDuration(1000);
        radio.setFillAfter(true);
        radio.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shares the same stop rule as the switch counter. This one is also reset when a
                // radio view starts.
                radioRepeatCount ++;
                if (radioRepeatCount >= MAX_REPEAT_COUNT)//반복 작업을 2번만 실행하고 멈춘다
                    return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_radio.startAnimation(radio);
                    }
                }, 1000);
            }
        });

        iv_radio.startAnimation(radio);

    }



    private void unregisterHomeWatcher(Context context) {
        try {
            if (homeWatcher != null) {
                // Unregistering a receiver that is not registered throws; the catch logs it, and
                // the field is cleared only after a successful unregister.
                context.unregisterReceiver(homeWatcher);
                homeWatcher = null;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void removeWindowView() {
        try {
            // guideView is not cleared after removal, and in toast mode this class never adds it
            // to the WindowManager, so removeViewImmediate may throw here; the catch logs and
            // continues.
            if (guideView != null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(guideView);
                LogUtil.e("InstallGuide","removeWindowView");
            }
        } catch (Exception e) {
            LogUtil.e("InstallGuide","removeWindowView exception : "+e.toString());
        }

    }
}
