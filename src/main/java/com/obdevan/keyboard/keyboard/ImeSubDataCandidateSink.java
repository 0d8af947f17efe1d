/*
 * Passes kana-kanji candidate lists from an automata to the shared ImeSubData, wrapping each
 * string as a CandidateWord; a null or empty list is sent as a null list.
 */
package com.obdevan.keyboard.keyboard;

import com.obdevan.keyboard.keyboard.automata.japanese.CandidateSink;
import com.obdevan.keyboard.util.LogUtil;

import java.util.List;

/**
 * 후보 목록을 {@link ImeSubData} 에 전달하는 {@link CandidateSink} 구현체.
 */
public class ImeSubDataCandidateSink implements CandidateSink {

    /**
     * Shared instance that the automata can take as their CandidateSink.
     */
    public static final ImeSubDataCandidateSink INSTANCE = new ImeSubDataCandidateSink();

    @Override
    public void showCandidates(CharSequence composing, List<String> candidates) {
        try {
            if (candidates == null || candidates.isEmpty()) {
                // The cast selects the List<CandidateWord> overload of setCandidates for the null
                // argument.
                ImeSubData.getInstance().setCandidates(composing, (List<CandidateWord>) null);
            } else {
                List<CandidateWord> words = CandidateWord.createList(1, candidates);
                ImeSubData.getInstance().setCandidates(composing, words);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so key handling in the caller goes on.
            LogUtil.printStackTrace(e);
        }
    }

}
