package com.obdevan.keyboard.keyboard.automata;

import com.obdevan.keyboard.keyboard.automata.japanese.CandidateSink;
import com.obdevan.keyboard.keyboard.automata.japanese.KanaKanjiEngine;
import com.obdevan.keyboard.keyboard.automata.japanese.RomajiTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 일본어 (romaji / 로마자) automata.
 * <p>
 * 사용자가 로마자를 타이핑 → {@link RomajiTable#consume} 가 미변환 로마자를 유지하고
 * 카나 출력을 누적한다. 합성이 바뀔 때마다 {@link KanaKanjiEngine} 결과를
 * {@link CandidateSink} 로 push 한다.
 * <p>
 * Engine/Sink 는 nullable.
 */
public class AutomataJapaneseRomaji extends Automata {

    /** 확정된 카나 출력 버퍼. */
    public final StringBuilder romajiBuffer = new StringBuilder();

    /** 아직 카나로 변환되지 않은 로마자. */
    public String pendingRomaji = "";
    /** 최신 한자 변환 후보. */
    public List candidates = Collections.EMPTY_LIST;
    public final KanaKanjiEngine engine;
    public final CandidateSink sink;
    public final AutomataResult result = new AutomataResult();

    public AutomataJapaneseRomaji(KanaKanjiEngine engine, CandidateSink sink) {
        this.engine = engine;
        this.sink = sink;
    }

    /**
     * 로마자 입력 대상 키(알파벳, '-') 여부.
     */
    public static boolean isRomajiKey(char key) {
        return isAlphabetKey(key) || (key == '-');
    }

    @Override
    public void clearState() {
        super.clearState();
        if (romajiBuffer != null) romajiBuffer.setLength(0);
        pendingRomaji = "";
        candidates = Collections.EMPTY_LIST;
    }

    public final AutomataResult inputChar(char ch) {
        // Input is lowercased before lookup. RomajiTable returns the emitted kana plus the romaji
        // still waiting for more letters.
        RomajiTable.Result consume = RomajiTable.consume(pendingRomaji, Character.toLowerCase(ch));
        romajiBuffer.append(consume.output);
        pendingRomaji = consume.pending;
        return buildResult();
    }

    @Override
    public boolean isComposing() {
        if (romajiBuffer != null && romajiBuffer.length() > 0) return true;
        return pendingRomaji != null && !pendingRomaji.isEmpty();
    }

    /** 합성 중이거나 로마자 입력 키인 경우 유효. */
    @Override
    public boolean isValidKey(char key) {
        if (isRomajiKey(key)) return true;
        return isComposing();
    }

    /**
     * KanaKanjiEngine 로 카나 → 한자 변환.
     *
     * @return 변환 후보 목록. Engine 이 없거나 실패하면 빈 목록을 반환합니다.
     */
    private List convertToCandidates(String kana) {
        if (engine == null) return Collections.EMPTY_LIST;
        try {
            // At most 10 candidates are requested; the engine's list is copied, and any failure
            // yields an empty list.
            List cands = engine.convert(kana, 10);
            if (cands == null) return Collections.EMPTY_LIST;
            return new ArrayList(cands);
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.EMPTY_LIST;
        }
    }

    /** 백스페이스: 미변환 로마자가 있으면 그 마지막 글자를, 없으면 카나 출력의 마지막 글자를 지운다. */
    private AutomataResult deleteChar() {
        // Backspace removes leftover romaji first, then kana one character at a time.
        if (!pendingRomaji.isEmpty()) {
            pendingRomaji = pendingRomaji.substring(0, pendingRomaji.length() - 1);
            return buildResult();
        }
        if (romajiBuffer.length() > 0) {
            romajiBuffer.setLength(romajiBuffer.length() - 1);
            return buildResult();
        }
        return result.set("", "");
    }

    /** 카나 출력에, 완성 가능한 미변환 로마자를 카나로 바꿔 붙인 텍스트. */
    private String getKanaText() {
        String kana = (romajiBuffer == null) ? "" : romajiBuffer.toString();
        String p = pendingRomaji;
        // Leftover romaji that can complete to kana is flushed into the conversion text. Other
        // leftovers are shown after the kana by getFullText.
        if (RomajiTable.isKanaCompletable(p)) kana += RomajiTable.flush(p);
        return kana;
    }

    /** 후행 미완성 로마자를 포함한 전체 합성 텍스트. */
    public final String getText() {
        return getFullText();
    }

    /**
     * 후보를 갱신해 sink 로 전달한다.
     */
    private void updateCandidates() {
        String kana = getKanaText();
        if (kana.isEmpty()) {
            candidates = Collections.EMPTY_LIST;
        } else {
            candidates = convertToCandidates(kana);
        }
        if (sink != null) {
            // The sink receives the displayed text, including incomplete romaji, while candidates
            // came from the kana only.
            sink.showCandidates(getFullText(), candidates);
        }
    }

    public final AutomataResult buildResult() {
        updateCandidates();
        return result.set("", getFullText());
    }

    /** 합성을 비우고 주어진 텍스트를 확정한다. */
    private AutomataResult commit(String committed) {
        romajiBuffer.setLength(0);
        pendingRomaji = "";
        updateCandidates();
        return result.set(committed, "");
    }

    /** 스페이스: 후보가 있으면 첫 후보를, 없으면 합성 텍스트와 공백을 확정한다. */
    private AutomataResult handleSpace() {
        if (!isComposing()) return result.set(String.valueOf(' '), "");
        if (!candidates.isEmpty()) {
            String word = (String) candidates.get(0);
            // The candidate covers only the kana, so leftover romaji that cannot form kana is kept
            // after it.
            return commit(word + getPendingRomaji());
        }
        return commit(getText() + " ");
    }

    /** 카나로 완성할 수 없는 미변환 로마자. 없으면 빈 문자열. */
    public final String getPendingRomaji() {
        // Completable romaji already appears as kana in getKanaText; returning it here would show
        // it twice.
        if (pendingRomaji == null || RomajiTable.isKanaCompletable(pendingRomaji)) return "";
        return pendingRomaji;
    }

    @Override
    public AutomataResult keyIn(char key) {
        result.reset();
        if (key == '<') return deleteChar();
        if (key == ' ') return handleSpace();
        if (key == '\n') {
            // Enter commits the displayed text, not a candidate.
            if (isComposing()) return commit(getText());
            return result.set(String.valueOf('\n'), "");
        }
        // Letters and '-' go to the romaji converter rather than committing the composing text.
        if (isRomajiKey(key)) return inputChar(key);
        // Any other key commits the composing text followed by the key itself.
        if (isComposing()) return commit(getText() + key);
        return result.set(String.valueOf(key), "");
    }

    /** 표시용 전체 합성 텍스트. */
    public final String getFullText() {
        return getKanaText() + getPendingRomaji();
    }

    /**
     * 선택한 후보에 미변환 로마자를 붙여 확정한다.
     */
    @Override
    public AutomataResult onSelectCandidate(int index) {
        if (index < 0 || index >= candidates.size()) return null;
        result.reset();
        String candidate = (String) candidates.get(index);
        String pending = getPendingRomaji();
        return commit(candidate + pending);
    }

    /**
     * 상태를 초기화하고, 합성 중이던 텍스트는 확정한다.
     */
    @Override
    public AutomataResult resetFully() {
        boolean wasComposing = isComposing();
        // The composing text is captured before super.resetFully(), so it can still be committed
        // afterwards.
        String snapshot = getText();
        super.resetFully();
        if (!wasComposing) return null;
        result.reset();
        return commit(snapshot);
    }
}
