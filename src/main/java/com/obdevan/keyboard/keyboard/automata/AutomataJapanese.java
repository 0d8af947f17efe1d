package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.automata.japanese.CandidateSink;
import com.obdevan.keyboard.keyboard.automata.japanese.FlickDirection;
import com.obdevan.keyboard.keyboard.automata.japanese.KanaKanjiEngine;
import com.obdevan.keyboard.keyboard.automata.japanese.KanaTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 일본어(카나/한자) automata.
 * <p>
 * 합성 중인 카나를 토큰 목록으로 유지하며, 합성이 바뀔 때마다 {@link KanaKanjiEngine} 으로
 * 한자 후보를 구해 {@link CandidateSink} 로 전달한다.
 * <p>
 * 확정은 스페이스/엔터 또는 후보 선택으로 일어난다.
 * {@link #onAutomataTimerExpired()} 는 멀티탭 상태만 초기화한다.
 */
public class AutomataJapanese extends Automata {

    /** 합성 중인 마지막 카나를 이형(탁음 등)으로 순환시키는 키. */
    public static final char KEY_VARIANT = '\u3099';

    /** 합성 중인 카나 토큰 목록. */
    public final List pending = new ArrayList();
    public final AutomataResult result = new AutomataResult();

    /** 최신 변환 후보(가타카나 변형 포함). */
    public List candidates = Collections.EMPTY_LIST;
    /** 엔진 변환 후보가 있는지 여부. */
    public boolean hasCandidates = false;

    /** 한자 변환 엔진(nullable). */
    public final KanaKanjiEngine engine;
    /** 후보 표시 sink(nullable). */
    public final CandidateSink sink;

    // 멀티탭 상태: 마지막으로 누른 키와 탭 위치.
    public String lastKey;
    public int tapIndex;

    public AutomataJapanese(KanaKanjiEngine engine, CandidateSink sink) {
        this.engine = engine;
        this.sink = sink;
    }

    /** 히라가나(U+3041..U+3096) → 카타카나(U+30A1..U+30F6) 변환. 바뀐 글자가 있을 때만 반환, 아니면 null. */
    public static String toKatakana(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        boolean changed = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= 0x3041 && c <= 0x3096) {
                // Hiragana and katakana are 0x60 apart. For example, か U+304B + 0x60 = カ U+30AB,
                // which maps U+3041..U+3096 onto U+30A1..U+30F6.
                sb.append((char)(c + 0x60));
                changed = true;
            } else {
                sb.append(c);
            }
        }
        // Null, not the unchanged string, signals that no hiragana was present; callers test for
        // null.
        return changed ? sb.toString() : null;
    }

    public void clearState() {
        if (pending != null) pending.clear();
        candidates = Collections.EMPTY_LIST;
        hasCandidates = false;
        lastKey = null;
        tapIndex = 0;
    }

    @Override
    public boolean isComposing() {
        return pending != null && !pending.isEmpty();
    }

    /** 합성 중이거나 {@link #KEY_VARIANT} 를 처리할 때 유효. */
    @Override
    public boolean isValidKey(char key) {
        // The variant key is accepted even when nothing is composing; cycleLastVariant then
        // returns an empty result.
        if (key == KEY_VARIANT) return true;
        return isComposing();
    }

    private static final int MAX_CANDIDATE = 10;

    public final List convertToCandidates(String kana) {
        if (engine == null) return Collections.EMPTY_LIST;
        try {
            // The engine is asked for at most MAX_CANDIDATE entries, and its list is copied so the
            // stored candidates do not share it.
            List cands = engine.convert(kana, MAX_CANDIDATE);
            if (cands == null) return Collections.EMPTY_LIST;
            return new ArrayList(cands);
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * 합성 중인 마지막 카나를 다음 형태(예: か↔が)로 순환.
     */
    public final AutomataResult cycleLastVariant() {
        if (pending.isEmpty()) return result.set("", "");
        String last = (String) pending.get(pending.size() - 1);
        String next = KanaTable.nextVariant(last);
        // The last kana has no variant, so pending and candidates stay unchanged and the composing
        // text is echoed back.
        if (next == null) return result.set("", getComposing());

        // Ending multi-tap here makes the next tap on the same key append a new kana instead of
        // cycling the replaced one.
        resetMultiTap();
        pending.set(pending.size() - 1, next);

        return buildResult();
    }

    public final AutomataResult multiTapKey(String key) {
        boolean sameKey = key.equals(lastKey);
        boolean isComposing = !pending.isEmpty();
        boolean canCycle = sameKey && isComposing;
        // A different key, or an empty composing, restarts at tap position 0; otherwise the
        // position advances by one.
        int index = canCycle ? tapIndex + 1 : 0;
        String kana = KanaTable.multiTap(key, index);
        // With no kana at this position, pending, lastKey and tapIndex stay unchanged, so the next
        // tap asks for the same index again.
        if (kana == null) {
            return buildResult();
        }
        if (canCycle) {
            // 마지막 문자를 다음 탭 문자로 대체합니다.
            pending.set(pending.size() - 1, kana);
        } else {
            // 새로운 문자를 추가.
            pending.add(kana);
        }
        this.lastKey = key;
        this.tapIndex = index;
        // When the timer expires, only the multi-tap state is reset; the composing kana is kept.
        startTimer();
        return buildResult();
    }

    @Override
    public AutomataResult onAutomataTimerExpired() {
        resetMultiTap();
        // Null means expiry produces no output.
        return null;
    }

    private void resetMultiTap() {
        this.lastKey = null;
        this.tapIndex = 0;
        if (timerCallback != null) {
            timerCallback.stopAutomataTimer();
        }
    }

    @Override
    public AutomataResult keyIn(char key) {
        // The result object is shared across calls, so it is reset before each key.
        result.reset();
        if (key == KEY_VARIANT) return cycleLastVariant();
        if (key == '<') return deleteLast();
        if (key == ' ') return handleSpace();
        if (key == '\n') {
            // Enter commits the plain kana, not a candidate, and the newline is not emitted while
            // composing.
            if (isComposing()) return commit(getComposing());
            return result.set(String.valueOf('\n'), "");
        }
        // Any other key commits the composing kana followed by the key itself.
        if (isComposing()) return commit(getComposing() + key);
        return result.set(String.valueOf(key), "");
    }

    /**
     * 카나 키 입력 API.
     * <ul>
     *   <li>flick 이 null 이거나 CENTER 면 multi-tap</li>
     *   <li>그 외 방향은 해당 방향의 카나를 단독 추가</li>
     * </ul>
     * 커밋은 하지 않음.
     */
    public AutomataResult keyInKana(String kanaKey, FlickDirection flick) {
        result.reset();
        if (kanaKey == null) return result.set("", getComposing());
        if (flick != null && flick != FlickDirection.CENTER) return inputFlick(kanaKey, flick);
        return multiTapKey(kanaKey);
    }

    /**
     * 방향 플릭 -> 단독 추가. (자음 멀티탭 X)
     */
    public final AutomataResult inputFlick(String key, FlickDirection flick) {
        String kana = KanaTable.output(key, flick);
        resetMultiTap();
        // An unknown key or direction still ends multi-tap and refreshes candidates, but adds
        // nothing.
        if (kana != null) pending.add(kana);
        return buildResult();
    }

    public final AutomataResult deleteLast() {
        // Ending multi-tap means a tap after backspace appends a new kana rather than cycling.
        resetMultiTap();
        if (pending.isEmpty()) return result.set("", "");
        pending.remove(pending.size() - 1);
        return buildResult();
    }

    /**
     * '확정' — 주어진 텍스트를 커밋하고 합성과 후보를 초기화.
     */
    public final AutomataResult commit(String committed) {
        // Pending is cleared before updateCandidates, so the sink receives empty composing text
        // and an empty list.
        pending.clear();
        resetMultiTap();
        updateCandidates();
        return result.set(committed, "");
    }

    /**
     * 스페이스: 엔진 후보가 있으면 첫 후보를, 없으면 합성 텍스트와 공백을 확정한다.
     */
    public final AutomataResult handleSpace() {
        if (!isComposing()) return result.set(String.valueOf(' '), "");
        if (hasCandidates) {
            // hasCandidates means the engine returned results, so index 0 is an engine result and
            // never the appended katakana.
            String candidate = (String) candidates.get(0);
            return commit(candidate);
        } else {
            // Even if a katakana variant is listed, Space ignores it when the engine gave nothing.
            return commit(getComposing() + " ");
        }
    }

    /**
     * 지금 합성하고 있는 Kana 를 반환한다.
     */
    public final String getComposing() {
        if (pending == null || pending.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (String token : (List<String>) pending) sb.append(token);
        return sb.toString();
    }

    /** 후보 목록에 없는 가타카나 변형을 덧붙인 목록을 반환한다. */
    public final List appendKatakana(String kana, List list) {
        String katakana = toKatakana(kana);
        // For example, "かな" gets "カナ" appended, unless the engine already returned it.
        if (katakana != null && !katakana.equals(kana) && !list.contains(katakana)) {
            List appended = new ArrayList(list);
            appended.add(katakana);
            return appended;
        }
        return list;
    }

    /**
     * 후보 목록 갱신.
     */
    public final void updateCandidates() {
        String kana = getComposing();
        List newCandidates;
        if (kana.isEmpty()) {
            newCandidates = Collections.EMPTY_LIST;
        } else {
            newCandidates = convertToCandidates(kana);
        }
        // hasCandidates is taken before the katakana variant is appended, so it reflects engine
        // results only; handleSpace relies on this.
        hasCandidates = !newCandidates.isEmpty();

        // 가타카나 변형 후보를 추가.
        if (kana.isEmpty()) {
            newCandidates = Collections.EMPTY_LIST;
        } else {
            newCandidates = appendKatakana(kana, newCandidates);
        }

        candidates = newCandidates;
        if (sink != null) sink.showCandidates(kana, newCandidates);
    }

    /** 사용자가 후보를 선택. */
    @Override
    public AutomataResult onSelectCandidate(int index) {
        // An out-of-range index returns null and leaves the composing text untouched.
        if (index < 0 || index >= candidates.size()) return null;
        result.reset();
        String word = (String) candidates.get(index);
        return commit(word);
    }

    @Override
    public AutomataResult resetFully() {
        // The composing text is captured before super.resetFully(), so it can still be committed
        // afterwards.
        boolean wasComposing = isComposing();
        String snapshot = getComposing();
        super.resetFully();
        if (!wasComposing) return null;
        result.reset();
        // Committing also pushes empty composing text and an empty list to the sink.
        return commit(snapshot);
    }

    public final void startTimer() {
        if (timerCallback != null) {
            timerCallback.startAutomataTimer();
        }
    }

    /**
     * 멀티탭을 한 단계 되돌린다.
     */
    public AutomataResult reverseTap() {
        result.reset();
        boolean composing = !pending.isEmpty();
        if (lastKey == null || !composing) {
            return result.set("", getComposing());
        } else {
            // At tap position 0 this asks KanaTable for index -1; a null answer leaves everything
            // unchanged.
            int idx = tapIndex - 1;
            String kana = KanaTable.multiTap(lastKey, idx);
            if (kana == null) {
                return result.set("", getComposing());
            }
            pending.set(pending.size() - 1, kana);
            tapIndex = idx;
            // The timer is restarted so the reverted kana can still be cycled by the same key.
            startTimer();
            return buildResult();
        }
    }

    public final AutomataResult buildResult() {
        // Candidates are recomputed on every change, before the composing text is returned.
        updateCandidates();
        return result.set("", getComposing());
    }
}
