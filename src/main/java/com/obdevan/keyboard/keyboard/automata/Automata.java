/*
 * Base class for keyboard input automata. It holds the state shared by every layout: a two-char
 * key buffer, a reusable result object, per-state handlers, a block composer and a numeric state.
 * The static bridge is shared by every instance. Consonant resolution and completion notices go
 * through the bridge and are skipped when it is null. getLayoutType picks a layout category from
 * the concrete subclass type.
 */
package com.obdevan.keyboard.keyboard.automata;

import android.inputmethodservice.InputMethodService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class Automata {
    /**
     * Indexed by digit value, so shiftedDigits['3' - '0'] is '#'.
     */
    public static final char[] shiftedDigits = ")!@#$%^&*(".toCharArray();
    /**
     * An inclusive range of ten codes. isUserNumberKey is true for 0xFF13 and false for 0xFF1A.
     */
    public static final int KEY_USER_0 = 0xFF10, KEY_USER_9 = 0xFF19;
    public static final char KEY_BACK = '<';
    public static final char KEY_ENTER = '\n';
    public static final char KEY_SPACE = ' ';
    public static final char KEY_SEPARATOR = '\'';
    public static final char KEY_ARROW_UP = '↑';
    public static final char KEY_ARROW_DOWN = '↓';
    public static final char KEY_ARROW_LEFT = '←';
    public static final char KEY_ARROW_RIGHT = '→';
    public static ImeBridge mImeBridge = null;
    public BlockComposer composer;
    public char[] keyBuffer; //Layout default key buffer

    /**
     * The base constructor fills this by calling the overridable createStateHandlers, so a
     * subclass override runs before the subclass's own field initializers.
     */
    public StateHandler[] stateHandlers; //initialized in constructor
    public int state;
    public AutomataResult result;

    public String languageCode;

    public TimerCallback timerCallback;

    /**
     * Only ASCII letters pass, so Hangul jamo and accented letters return false.
     */
    static public boolean isAlphabetKey(char key) {
        if (key >= 'a' && key <= 'z') return true;
        if (key >= 'A' && key <= 'Z') return true;
        return false;
    }

    static public boolean isUserNumberKey(char key) {
        if (((int) key & 0xFFFF) >= KEY_USER_0 && ((int) key & 0xFFFF) <= KEY_USER_9)
            return true;

        return false;
    }

    public String resolveConsonants(String key) {
        // Returns null when there is no bridge or the bridge supplies no resolver, so callers must
        // handle a null result.
        ConsonantConflictResolver resolver = mImeBridge != null ? mImeBridge.getConsonantConflictResolver() : null;
        return resolver != null ? resolver.resolveConsonantConflict(key) : null;
    }

    public AutomataResult addCharacter(char ch) {
        return null;
    }

    // 레이아웃 타입을 반환한다.
    // <br> 0. Automata.LayoutType.ETC
    // <br> 1. Automata.LayoutType.CHONJIYIN
    // <br> 2. Automata.LayoutType.DANMOUM
    // @return 자모 레이아웃 타입을 반환
    public int getLayoutType() {
        // Each Chonjiyin or Danmoum variant shares its base layout's category, and any other
        // subclass falls back to ETC.
        if (this instanceof ChonjiyinAutomata || this instanceof ChonjiyinVariantAutomata)
            return LayoutType.CHONJIYIN;
        else if (this instanceof DanmoumAutomata || this instanceof DanmoumVariantAutomata)
            return LayoutType.DANMOUM;
        else return LayoutType.ETC;
    }

    public boolean isComposing() {
        // A null composer counts as not composing.
        return composer != null && composer.isComposing();
    }

    public boolean isAutoSelectWhenInit() {
        return false;
    }

    public abstract AutomataResult keyIn(char key);

    public StateHandler[] createStateHandlers() {
        return new StateHandler[0];
    }

    public char getCharFromKeyCode(int keyCode, boolean isShiftPressed) {
        return (char) 0;
    }

    public abstract boolean isValidKey(char key);

    /**
     * The composer is created only after createStateHandlers returns, so handler-building code
     * that reads composer sees null. resetState runs last to start at state 0.
     */
    public Automata() {
        keyBuffer = new char[2];
        result = new AutomataResult();
        this.stateHandlers = this.createStateHandlers();
        this.composer = new BlockComposer();
        resetState();
    }

    public void setState(final int newState) {
        this.state = newState;
    }

    public void notifyInputCompleted() {
        // Does nothing when no bridge has been set.
        if (mImeBridge != null) mImeBridge.onInputCompletedByAutomata(this);
    }

    public AutomataResult onSelectCandidate(int index) {
        return null;
    }

    public void onImeCreated(InputMethodService ims) {

    }

    public void recapture(CharSequence candidateWord) {

    }

    public void onImeDestroy(InputMethodService ims) {

    }

    /**
     * Resets only the state number and leaves the composer's contents alone; resetFully clears
     * both.
     */
    public void resetState() {
        this.state = 0;
    }

    public AutomataResult onAutomataTimerExpired() {
        return null;
    }

    public AutomataResult resetFully() {
        resetState();
        this.composer.clear();
        // Returns null rather than a result, so callers get no text from a full reset.
        return null;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setTimerCallback(TimerCallback timerCbk) {
        timerCallback = timerCbk;
    }

    public interface ConsonantConflictResolver {
        String resolveConsonantConflict(String consonant);
    }

    /** 오토마타가 사용하는 타이머 콜백를 위한 인터페이스. */
    public interface TimerCallback {

        /** 오토마타 타이머를 시작합니다. */
        void startAutomataTimer();

        /** 오토마타 타이머를 종료합니다. */
        void stopAutomataTimer();
    }

    /**
     * 자모 레이아웃 타입
     * <br> 0: Automata.LayoutType.ETC
     * <br> 1: Automata.LayoutType.CHONJIYIN
     * <br> 2: Automata.LayoutType.DANMOUM
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {
        /**
         * With SOURCE retention the annotation is only for compile-time checks, and these values
         * travel as plain ints.
         */
        int ETC = 0;
        int CHONJIYIN = 1;
        int DANMOUM = 2;
    }

    // 상태별 자모 입력 및 BACKSPACE 처리
    public interface StateHandler {
        AutomataResult onBackSpace();

        AutomataResult onJamoIn(HangulJamo jamo);
    }

    public interface ImeBridge {
        void onInputCompletedByAutomata(Automata ims);

        Automata.ConsonantConflictResolver getConsonantConflictResolver();
    }
}
