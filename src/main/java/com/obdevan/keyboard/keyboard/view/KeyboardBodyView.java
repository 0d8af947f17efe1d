/*
 * Abstract base view for the keyboard's key area. It sizes itself through KeyboardBodyContainer,
 * and it takes its theme and one-hand mode from the attached container. It also holds the feedback
 * helpers that subclasses call while handling touches. Preview bubbles follow one order: the
 * single bubble, which falls back to a lazily built default, is shown or hidden, and any
 * multi-button bubble is released first, so at most one multi-button bubble is held at a time. Key
 * presses and other input actions leave the view through the KeyboardViewHandler set by the owner,
 * and the sound and vibration helpers become no-ops when disabled.
 */
package com.obdevan.keyboard.keyboard.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.obdevan.keyboard.keyboard.Candidate;
import com.obdevan.keyboard.keyboard.ContentSender;
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle;
import com.obdevan.keyboard.keyboard.data.KBDFont;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Key;
import com.obdevan.keyboard.util.AppInitializer;
import com.obdevan.keyboard.util.VibratorHelper;

import java.util.List;

/**
 * 키보드 EditText 영역의 하단 위치부터 키보드의 키 영역을 표시하면 되는 뷰
 */
public abstract class KeyboardBodyView extends View {
    /**
     * Null until setSizeLevel is called; while it is null, onMeasure passes level -1 to the size
     * calculation.
     */
    public KeyLayoutLevel sizeConfig = null;

    /**
     * Bubble used for single-key previews; enableBubble points it at defaultBubble when nothing
     * else was set, and it is null again after the view is detached.
     */
    public Bubble bubble;
    public Bubble defaultBubble;
    public BubbleMultiButton multiBubble;
    public boolean bubbleEnabled = true;

    public KBDFont mPreviewFont;

    public AppInitializer keytoneSound;
    public VibratorHelper vibrator;

    public KeyboardViewHandler keyboardViewHandler;
    public KeyboardViewContainer container;

    /**
     * Key background alpha in 0..255, derived together with keyBgAlphaRatio by setKeyBgAlpha; both
     * start fully opaque.
     */
    public int keyBgAlpha = 255;
    public float keyBgAlphaRatio = 1.0f;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 데이 클래스에서 정의된 콜백 핸들러 호출 및 이벤트 처리하기위한 핸들러
     */
    public interface KeyboardViewHandler {
        public void onKeyHandle(KeyboardBodyView view, Key key, boolean longTouch, String keyString) throws Exception;
        public void onDelCharacters(int count);
        public void onCandidateSelected(KeyboardBodyView view, int index, Candidate candidate, int bestCandidateIndex, boolean automata, boolean candidateTouch) throws Exception;
        public void convertHanja();
        public void goVoiceInput();
        public void goEmojiOverlay();
        public void goFreqSentence();
        void resetAutomataAndFinishComposing();
        void onSendKey(int code);

        void onStringKeyPressed(String text);
        void onSendImage(String cpPackageName, String imageURI, ContentSender.OnSendImageListener onSendImageListener);

        void onVoiceRecResult(String text);
    }

    public KeyboardBodyView(Context context) {
        this(context, null);
    }

    public KeyboardBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 키보드영역
        int level = -1;
        if( sizeConfig != null ) level = sizeConfig.sizeLevel;
        // Only the height is replaced: the computed keyboard height is forced as an EXACTLY spec,
        // while the parent's width spec passes through unchanged.
        Point keyboardSize = KeyboardBodyContainer.calcKeyboardSize(this, level, widthMeasureSpec, heightMeasureSpec);
        int newH = MeasureSpec.makeMeasureSpec(keyboardSize.y, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, newH);
    }

    public KbdThemeStyle getTheme() {
        if( container == null ) return null;
        return container.getTheme();
    }

    /**
     * Any exception, including one from a missing container, is logged and yields 0.
     */
    public int getOneHandMode() {
        try {
            return container.getOneHandMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setSizeLevel(KeyLayoutLevel sizeConfig) {
        this.sizeConfig = sizeConfig;
        // requestLayout is needed because the size level feeds onMeasure; without it the new level
        // would only apply on some later layout pass.
        requestLayout();
    }

    public void setKeyboardViewHandler(KeyboardViewHandler handler) {
        keyboardViewHandler = handler;
    }

    public abstract void onStartInputView(EditorInfo info);
    public abstract void onFinishInput();

    public void setEnableNumberKeypad(boolean bEnable) {

    }

    public void setEnableEmoji(boolean bEnable){

    }

    /**
     * Takes a percentage, not a 0..255 value, and clamps it to 0..100: for example, 50 gives a
     * ratio of 0.5 and a keyBgAlpha of (int)127.5 = 127, and -10 becomes 0.
     */
    public void setKeyBgAlpha(int alpha) {
        if(alpha < 0) alpha = 0;
        else if(alpha > 100 ) alpha = 100;

        keyBgAlphaRatio = alpha/100F;
        keyBgAlpha = (int)(255 * keyBgAlphaRatio);

        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        // Only one of bubble and defaultBubble is released here. A Throwable from release is
        // logged, so the multi-button bubble is still released and super still runs.
        try {
            if( bubble != null ) {
                bubble.release();
                bubble = null;
            }
            else if( defaultBubble != null ) {
                defaultBubble.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        releaseMultiBubble();
        // Both references are cleared so that a later enableBubble builds a fresh default bubble.
        bubble = null;
        defaultBubble = null;

        super.onDetachedFromWindow();
    }

    /**
     * Repeated calls do nothing after the first, because the field is nulled after release.
     */
    public final void releaseMultiBubble() {
        if( multiBubble != null ) {
            try {
                multiBubble.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            multiBubble = null;
        }
    }

    public void playKeytone() {
        if(keytoneSound != null){
            keytoneSound.play();
        }
    }

    public void vibrate() {
        if(vibrator != null){
            vibrator.vibrate();
        }
    }

    /**
     * The flag is only stored here; the bubble object is set up whichever value is passed, reusing
     * defaultBubble if one already exists.
     */
    public void enableBubble(boolean enable) {
        bubbleEnabled = enable;
        if( bubble == null ) {
            if( defaultBubble == null ) defaultBubble = new Bubble(this);
            bubble = defaultBubble;
        }
    }

    /**
     * Disabling drops the reference, which turns playKeytone into a no-op; enabling fetches the
     * AppInitializer instance for this context and applies the type and volume to it.
     */
    public void enableKeytone(boolean enable, int type, float volumn) {
        if(!enable){
            keytoneSound = null;
            return;
        }

        keytoneSound = AppInitializer.getInstance(getContext());
        keytoneSound.setType(type);
        keytoneSound.setVolumn(volumn);
    }

    /**
     * Same pattern as enableKeytone: a null helper makes vibrate() do nothing, and otherwise the
     * VibratorHelper instance receives the strength.
     */
    public void enableVibrator(boolean enable, float strenth) {
        if(!enable){
            vibrator = null;
            return;
        }
        vibrator = VibratorHelper.getInstance(getContext());
        vibrator.setStrength(strenth);
    }

    /**
     * Subclasses return true when they want to consume the back key; onBackKeyPressed is the hook
     * that then reacts to it.
     */
    public boolean isNeedBackKey() {
        return false;
    }

    public void onBackKeyPressed() {

    }

    public void showBubble(int codeType, Key key, String text, float alpha) {
        // No single bubble is shown for a key whose codeInt is 62, or when no bubble exists, but
        // any multi-button bubble is released in every case.
        if( bubble != null && key != null && key.codeInt != 62 ) {
            bubble.show(codeType, key, text, getTheme(), alpha);
        }
        releaseMultiBubble();
    }

    /**
     * Tears down the current bubbles before building a new BubbleMultiButton, whose labels use the
     * capital state read from KbdStatus.
     */
    public void showMultiBubble(int codeType, Key key, List<String> listText, float alpha) {
        releaseMultiBubble();
        hideBubble();
        boolean bCapital = KbdStatus.createInstance(getContext()).isCapital();
        multiBubble = new BubbleMultiButton(this);
        multiBubble.show(key, listText, bCapital, getTheme(), alpha);
    }

    public void hideBubble() {
        hideBubble(true);
    }

    /**
     * autoHide is forwarded to Bubble.hide; the no-argument form passes true.
     */
    public void hideBubble(boolean autoHide) {
        if( bubble != null ) {
            bubble.hide(autoHide);
        }
        releaseMultiBubble();
    }

    public void setPreviewFont(KBDFont font) {
        mPreviewFont = font;
        invalidate();
    }

    /**
     * Relabels the current bubble with the current theme; a null label or a missing bubble changes
     * nothing.
     */
    public void setBubbleLabel(Key key, String label) {
        if (bubble != null && label != null)
            bubble.setLabelString(key, label, getTheme());
    }

    public KeyboardViewContainer getContainer() {
        return container;
    }

    public void setContainer(KeyboardViewContainer container) {
        this.container = container;
    }

    public Bubble getBubble() {
        return bubble;
    }

}
