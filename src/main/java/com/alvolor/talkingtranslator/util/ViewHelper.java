/*
 * Static UI helpers shared across screens: themed toasts, bookmark state for a translation result,
 * dialog window styling, keyboard visibility detection, several view animations, system-bar
 * visibility, and display of a translation result with its sound buttons. Most methods touch
 * views, so they must run on the main thread. showToast and showCenterToast post themselves to the
 * main looper and can be called from any thread. The only shared state is currentToast, which lets
 * each new centered toast replace the previous one.
 */
package com.alvolor.talkingtranslator.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obdevan.keyboard.util.ResourceLoader;
import com.alvolor.talkingtranslator.AnimationResources;
import com.alvolor.talkingtranslator.ThemeResources;
import com.alvolor.talkingtranslator.data.LangData;
import com.alvolor.talkingtranslator.model.BookmarkModel;
import com.alvolor.talkingtranslator.view.numberpicker.FineTimePicker;

import java.util.Calendar;

public class ViewHelper
{
    /**
     * Last toast shown by showCenterToast; it is cancelled before the next one, so centered toasts
     * do not queue up.
     */
    public static Toast currentToast;

    /**
     * Returns null when the context is missing, the text is empty or the custom layout fails to
     * build.
     */
    public static Toast makeToast(Context context, String text, int duration)
    {
        return createCustomToast(context, text, duration);
    }

    /**
     * 북마크에 text를 추가/삭제 한다.
     * @param context
     * @param text
     * @param myLangData
     * @param checkBox
     */
    public static void toggleBookmark(Context context, String text, LangData myLangData, LangData transLangData, CheckBox checkBox) {
        // Shortcut for a source-text bookmark: isTransText is false, so transLangData is not read.
        setBookmark(context, text, myLangData, transLangData, checkBox, false);
    }

    /**
     * 북마크에 text를 추가/삭제 한다.
     * @param context
     * @param text
     * @param myLangData
     * @param transLangData
     * @param checkBox
     */
    public static void setBookmark(Context context, String text, LangData myLangData, LangData transLangData, CheckBox checkBox, boolean isTransText) {
        // The checkbox mirrors isBookmark. When it returns true, a model flagged true is stored
        // and the box is checked; otherwise a model flagged false is stored and the box is
        // cleared. Translated-text entries also carry the target language code. A database error
        // is caught before setChecked, leaving the checkbox as it was.
        try {
            if (SettingDB.getDatabase(context).isBookmark(text)) {
                if(isTransText) {
                    SettingDB.getDatabase(context).setLIst(new BookmarkModel(text, myLangData.lang_code, transLangData.lang_code, true));
                }else{
                    SettingDB.getDatabase(context).setLIst(new BookmarkModel(text, myLangData.lang_code, true));
                }
                checkBox.setChecked(true);
            } else {
                if(isTransText) {
                    SettingDB.getDatabase(context).setLIst(new BookmarkModel(text, myLangData.lang_code, transLangData.lang_code, false));
                }else{
                    SettingDB.getDatabase(context).setLIst(new BookmarkModel(text, myLangData.lang_code, false));
                }
                checkBox.setChecked(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The rating prompt is due once the first start is over and until it was answered ("rate" clears
     * BOOLEAN_SHOULD_EVALUATE; cancel leaves it due on the next start).
     */
    public static void doEvluateCheck(Context context){
        AppPreferences pref = AppPreferences.getInstance(context);
        if (pref.isFirstStart() || !pref.getShouldEvaluate()) return;
        DialogManager.showEvaluationDialog(context);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static int getTimePickerHour(FineTimePicker timePicker){
        return timePicker.getHour();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static int getTimePickerMinute(FineTimePicker timePicker){
        return timePicker.getMinute();
    }

    /**
     * Builds a toast whose view is a custom layout loaded through ResourceLoader. The theme color
     * is painted over its gradient background, and the text goes into the android.R.id.message
     * TextView.
     */
    public static Toast createCustomToast(final Context context, String splashText, final int duration) {
        try {
            if (context == null || TextUtils.isEmpty(splashText)) {
                return null;
            }

            // This empty-text toast only supplies the duration and window; its view is replaced
            // below.
            Toast toast = Toast.makeText(context, "", duration);
            View layout = ResourceLoader.createInstance(context).inflateLayout("libkbd_custom_toast_v2");
            ViewGroup content = layout.findViewById(ResourceLoader.createInstance(context).id.get("ll_custom_toast_parent"));


            Drawable bg = layout.getBackground();


            // A gradient background is recolored with the same color at both ends, giving a flat
            // fill; other background types keep their look.
            if (bg instanceof GradientDrawable) {
                int color = ThemeHelper.getColor(context, 0);
                int[] colors = new int[]{
                        color,
                        color
                };
                GradientDrawable back = (GradientDrawable) bg;
                back.setColors(colors);
                layout.setBackground(back);
            }

            TextView textView = layout.findViewById(android.R.id.message);
            textView.setText(splashText);

            toast.setView(layout);
            return toast;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 이미지를 135도 회전하는 애니메이션 적용합니다.
     * @param view
     */
    public static void rotateImage(final View view)
    {
        // Rotates around the view's centre (0.5 of its width and height) from 0 to 135 degrees in
        // 200 ms.
        RotateAnimation anim = new RotateAnimation(0.0f, 135.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);

        // Set the interpolator
        anim.setInterpolator(new LinearInterpolator());

        // Start the animation
        view.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Reset the rotation.
                view.setRotation(0f);
            }
        });
    }

    /**
     * AdView Animation
     */
    public static void setAdViewAnimation(final View view){
        if(view != null){
            // Posting waits for layout so getHeight is real. The view then starts one full height
            // lower and slides up into place in 500 ms. A zero height skips the animation.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int height = view.getHeight();
                    if(height != 0) {
                        view.setTranslationY(height);
                        view.animate().setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(500).translationY(0);
                    }
                }
            });
        }
    }

    /**
     * 하단 팝업으로 변경 한다.
     * @param dialog
     */
    public static void setBottomDialog(Dialog dialog) {
        // Copies the current window attributes so only gravity and animation change; a null dialog
        // or window is ignored.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        if(dialog != null && dialog.getWindow() != null){
            params.copyFrom(dialog.getWindow().getAttributes());
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = ThemeResources.DialogAnimation;
            // With a transparent window background, only the dialog's content draws, without the
            // default window background.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * KeyboardListener 등록
     * @param view
     * @param listener
     */
    public static void setKeyboardListener(final View view, final KeyboardListener listener) {
        final KeyboardListener mListener = listener;

        // This method never removes the listener, and it fires on every layout pass, so isOpened
        // or isClosed can be called many times in a row.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();

                // This is the height hidden below the visible frame; over 15% of the root height
                // counts as a keyboard. For example, root 2000 px with visible bottom 1200 gives
                // 800 > 300, so opened.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > screenHeight * 0.15) {
                    if (mListener != null) {
                        mListener.isOpened();
                    }
                } else {
                    if (mListener != null) {
                        mListener.isClosed();
                    }
                }
            }
        });
    }

    /**
     * 항목 삭제 애니메이션
     * @param context
     * @param listView
     */
    public static void setRemoveAnim(Context context, RecyclerView listView, Animation.AnimationListener listener){
        // Runs the slide-left layout animation over the current children; the optional listener
        // reports its start, repeat and end.
        listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, AnimationResources.layout_anim_slide_left));

        if(listener != null) {
            listView.setLayoutAnimationListener(listener);
        }
        listView.startLayoutAnimation();
    }

    /**
     * Pulses the view to scale and back to 1, 100 ms each way, with x and y together. The caller's
     * listener is attached to the shrink step, so its onAnimationEnd means the whole pulse is
     * over. A null view does nothing.
     */
    public static void setScaleAnim(View view, final float scale, @Nullable Animator.AnimatorListener listener){
        if(view == null){
            return;
        }

        final float scale_max = scale;

        final ObjectAnimator scale_anim_x = ObjectAnimator.ofFloat(view, "scaleX", scale_max);
        final ObjectAnimator scale_anim_y = ObjectAnimator.ofFloat(view, "scaleY", scale_max);
        scale_anim_x.setDuration(100);
        scale_anim_y.setDuration(100);

        final AnimatorSet scale_up_anim_set = new AnimatorSet();
        scale_up_anim_set.play(scale_anim_x).with(scale_anim_y);

        final ObjectAnimator scale_anim_x_end = ObjectAnimator.ofFloat(view, "scaleX", 1f);
        final ObjectAnimator scale_anim_y_end = ObjectAnimator.ofFloat(view, "scaleY", 1f);
        scale_anim_x_end.setDuration(100);
        scale_anim_y_end.setDuration(100);

        final AnimatorSet scale_down_anim_set = new AnimatorSet();
        scale_down_anim_set.play(scale_anim_x_end).with(scale_anim_y_end);

        scale_up_anim_set.start();
        scale_up_anim_set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scale_down_anim_set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if(listener != null) {
            scale_down_anim_set.addListener(listener);
        }
    }

    /**
     * 버튼을 확대했다가 축소하는 애니메이션을 반복한다.
     */
    public static void setScaleAnimation(final Context context, final View view){
        // Starts the repeating ScaleUpRunnable, ScaleDownRunnable, ScaleLoopRunnable cycle, and
        // nothing here stops it. Posting lets the view be measured before its pivot is set.
        view.post(new ScaleUpRunnable(view, context));
    }

    /**
     * One-shot pop anchored at the bottom centre: grows to 120% in 200 ms, calls onScaleUpEnd at
     * the peak, then shrinks back in 200 ms.
     */
    public static void setScaleAnimation(Context context, final View view, final ScaleAnimationListener listener){
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight());
                view.animate().scaleX(1.2F).scaleY(1.2F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null) {
                            listener.onScaleUpEnd();
                        }

                        view.animate().scaleX(1.0F).scaleY(1.0F).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200);
                    }
                });
            }
        });
    }

    /**
     * RecyclerView 스크롤 위치에 따라 버튼이 마지막 항목을 가릴 경우 Gradient 를 보여준다.
     */
    public static void setScrollGradient(RecyclerView conversation_list, View interstitialLayout, View scroll_view){
        // When the covering layout is hidden or the list has no children, the gradient is hidden.
        try {
            if (interstitialLayout.getVisibility() == View.VISIBLE) {
                View mLastView = conversation_list.getChildAt(conversation_list.getChildCount() - 1);
                if (mLastView != null) {
                    // This is the list's bottom edge minus the covering layout's height. For
                    // example, list 1000 px, layout 200 px and scrollY 0 give 800: a last child
                    // ending at 850 shows the gradient, and one ending at 800 hides it.
                    int scroll_offset = conversation_list.getHeight() - interstitialLayout.getHeight() + conversation_list.getScrollY();
                    if (mLastView.getBottom() - scroll_offset <= 0) {
                        scroll_view.setVisibility(View.GONE);
                    } else {
                        scroll_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    scroll_view.setVisibility(View.GONE);
                }
            } else {
                scroll_view.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the default time zone: the milliseconds become the local 24-hour hour and minute, e.g.
     * 14:05 sets hour 14 and minute 5; seconds are dropped.
     */
    public static void setTimePickerTime(FineTimePicker timePicker, long time) {
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(time);

        int minute = mCal.get(Calendar.MINUTE);
        int hour = mCal.get(Calendar.HOUR_OF_DAY);

        timePicker.setMinute(minute);
        timePicker.setHour(hour);
    }

    /**
     * 번역 결과 세팅...
     * 번역문을 구분자로 분리해서 항목이 하나뿐이면 그 항목만 보여준다.
    **/
    public static void setTransResult(Context context, String orgText, String transText, int mCurrentMessageType, TextView tv_org_result, TextView tv_tran_result, CheckBox cb_bookmark, LangData mMyLangData, LangData mTransLangData, View view_org_sound, View view_trans_sound, TransResultListener listener){
        // With mCurrentMessageType 0, orgText goes in the original view, the cleaned transText
        // goes in the translation view, and the trimmed orgText is bookmarked. Any other value
        // swaps the views and bookmarks 'transText//orgText' with both language codes. The
        // listener gets the same text used as the bookmark key.
        try{
            SpannableString spannedStr = null;
            try {
                // Splits on the bracket and quote characters. When exactly one non-empty piece is
                // left, the last array element is shown, so ["hello"] becomes hello; otherwise the
                // whole transText is kept.
                String[] splits = transText.split("[\\[[\"\"]\\]]");
                int split_len = 0;
                for (String str : splits) {
                    if (str != null && !TextUtils.isEmpty(str))
                        split_len++;
                }

                String s = null;
                if (split_len == 1) {
                    s = splits[splits.length - 1];
                }

                if (s == null || s.isEmpty()) {
                    spannedStr = new SpannableString(transText);
                } else {
                    spannedStr = new SpannableString(s);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if (mCurrentMessageType == 0) {
                tv_org_result.setText(orgText);
                tv_tran_result.setText(spannedStr);
                if(listener != null) {
                    listener.onResult(orgText.trim());
                }

                toggleBookmark(context, orgText.trim(), mMyLangData, mTransLangData, cb_bookmark);
            } else {
                tv_tran_result.setText(orgText);
                tv_org_result.setText(spannedStr);
                String text = transText.trim() + "//" + orgText.trim();

                if(listener != null) {
                    listener.onResult(text);
                }

                setBookmark(context, text, mMyLangData, mTransLangData, cb_bookmark, true);
            }

            //TTS 가능할 경우에만 보여줌...
            if (mMyLangData.canTTS && !TextUtils.isEmpty(tv_org_result.getText())) {
                view_org_sound.setVisibility(View.VISIBLE);
            } else {
                view_org_sound.setVisibility(View.INVISIBLE);
            }

            if (mTransLangData.canTTS && !TextUtils.isEmpty(tv_tran_result.getText())) {
                view_trans_sound.setVisibility(View.VISIBLE);
            } else {
                view_trans_sound.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 반투명 팝업으로 변경 한다.
     * @param dialog
     */
    public static void setTransparentDialog(Dialog dialog) {
        // Keeps all current window attributes and only clears the window background; the dialog
        // must already have a window.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(params);
    }

    @SuppressLint("ShowToast")
    public static void showCenterToast(final Context context, final String notifyString) {
        // Callable from any thread: the work is posted to the main looper, the previous centered
        // toast is cancelled, and a custom toast is shown in the screen centre.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ((context != null) && !TextUtils.isEmpty(notifyString)) {
                    try {
                        if (currentToast != null) {
                            currentToast.cancel();
                            currentToast = null;
                        }
                        currentToast = makeToast(context, notifyString, Toast.LENGTH_SHORT);
                        if(currentToast != null) {
                            currentToast.setGravity(Gravity.CENTER, 0, 0);
                            currentToast.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void hideSystemUI(Window window) {
        if(window != null) {
            try {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Hides both bars in immersive mode, so a user swipe brings them back. The
                    // layout flags keep content laid out as if the bars were absent, so it does
                    // not jump.
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
                    decorView.setSystemUiVisibility(uiOptions);
                    decorView.requestLayout();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void showToast(final Context context, final String notifyString) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ((context != null) && !TextUtils.isEmpty(notifyString)) {
                    // The text goes through replaceLineBrake, so in a Korean UI its spaces do not
                    // become line breaks.
                    Toast.makeText(context, TextHelper.replaceLineBrake(context, notifyString), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Notified when setScaleAnimation's pop reaches full size, before it shrinks back.
     */
    public interface ScaleAnimationListener{
        public void onScaleUpEnd();
    }

    /**
     * Called by setKeyboardListener on every layout pass with the current keyboard state.
     */
    public interface KeyboardListener {
        void isOpened();
        void isClosed();
    }

    /**
     * Receives the bookmark key built by setTransResult.
     */
    public interface TransResultListener {
        public void onResult(String text);
    }

    public static void showSystemUI(Window window) {
        if (window != null) {
            try {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    // Drops the hide flags but keeps the layout flags, so content stays laid out
                    // behind the bars and does not shift when they return.
                    int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
