/*
 * Runs one candidate search for a typed key. search calls searchByKey, which gathers candidates
 * from abbreviation sentences, emoji search, the user dictionary and LatinPrediction and hands
 * them to a listener; when nothing is found, search retries through searchWithAffixes.
 * setCandidates then delivers the final list to ImeCommon.mIme. The cancelled flag is the shared
 * state: once cancel is called, later steps return early or pass null, and setCandidates drops the
 * result. Source codes used are 1 and 2 for prediction, 3 for the user dictionary, 4 for
 * abbreviations, 5 for emojis and 99 for the raw key.
 */
package com.obdevan.keyboard.keyboard.dict;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.inputmethod.latin.common.StringUtils;
import com.obdevan.keyboard.keyboard.Candidate;
import com.obdevan.keyboard.keyboard.ImeCommon;
import com.obdevan.keyboard.keyboard.LatinPrediction;
import com.obdevan.keyboard.keyboard.data.EmojiDataSet;
import com.obdevan.keyboard.keyboard.data.EmojiSearchDB;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.sentence.SentenceDB;
import com.obdevan.keyboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DBSearchContext {

    public Context appContext;
    public final String key;
    public boolean cancelled = false;
    public boolean aiEnabled;
    public boolean autoCorrectionEnabled;

    public DBSearchContext(Context appContext, String key, boolean aiPredictOn, boolean autoCorrectionOn) {
        this.appContext = appContext;
        this.key = key;
        this.aiEnabled = aiPredictOn;
        this.autoCorrectionEnabled = autoCorrectionOn;
    }

    public interface OnSearchDoneListener {
        void onSearchDone(String key, List<Candidate> results);
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Returns an empty list while the keyboard's inner edit text is active. For each emoji group
     * it picks the variant at the current skin-tone index, or entry 0 when the group is too short;
     * for example, tone 2 on a one-entry group gives entry 0. On any error it returns whatever was
     * collected so far.
     */
    public final List<String> searchEmojis(String key) {
        ArrayList<String> results = new ArrayList<String>();
        if ( this.isInnerEditTextActive() ) {
            return results;
        }

        Context appContext = this.appContext;
        try {
            String kbdLang = KbdStatus.createInstance(appContext).getLanguageCode();
            List<List<String>> emojis = EmojiSearchDB.singleton.searchByLang(key, kbdLang);

            int skinTone = 0;
            try {
                skinTone = EmojiDataSet.singleton.getCurrentSkinTone(appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ( emojis != null && emojis.size() > 0 ) {
                for (List<String> eList : emojis) {
                    String emoji = null;
                    emoji = eList.size() > skinTone ? eList.get(skinTone) : eList.get(0);
                    results.add(emoji);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Returns the same list object when there is nothing to add. Otherwise it builds a new list
     * with each word wrapped and its source code kept; prefix "ab" with suffix "!" turns "cd" into
     * "abcd!".
     */
    public static List addAffixes(List<Candidate> list, String prefix, String suffix) {
        if ( list == null || list.isEmpty() ) return list;

        if ( TextUtils.isEmpty(prefix) && TextUtils.isEmpty(suffix) ) {
            return list;
        }

        if ( prefix == null ) prefix = "";
        if ( suffix == null ) suffix = "";

        ArrayList<Candidate> results = new ArrayList<>();
        for (Candidate candidate : list) {
            String cText = candidate.getWord();
            cText = prefix + cText + suffix;
            results.add(Candidate.create(candidate.getFrom(), cText));
        }
        return results;
    }

    /**
     * When output is empty, the list from Candidate.createList is added as is. Otherwise each word
     * is appended only if output lacks it. Afterwards the first candidate equal to exceptWord is
     * removed.
     */
    public static void mergeSuggestions(ArrayList<Candidate> output, List<String> suggestions, String exceptWord, int from) {
        if ( suggestions == null || suggestions.isEmpty() ) return;

        if ( output.isEmpty() ) {
            List<Candidate> tempList = Candidate.createList(from, suggestions);
            if ( !tempList.isEmpty() ) {
                output.addAll(tempList);
            }
        }
        else {
            for (String word : suggestions) {
                if ( !Candidate.contains(output, word) ) {
                    output.add(Candidate.create(from, word));
                }
            }
        }

        if ( !StringUtils.isEmpty(exceptWord) ) {  // 사용자가 입력한 원문은 자동완성 목록에서는 제외한다.
            int exCount = output.size();
            for (int ii=0; ii<exCount; ii++) {
                Candidate candidate = output.get(ii);
                if ( candidate.getWord().equals(exceptWord) ) {
                    // Breaking right after the removal keeps the loop from reading past the
                    // shortened list, so only the first match goes.
                    output.remove(ii);
                    break;
                }
            }
        }
    }

    /**
     * Splits key around the last occurrence of affix and searches the affix alone. Each result is
     * then rewrapped with the surrounding text. For key "abcxyz" and affix "xyz", pos is 3 and
     * affixEnd is 6, so prefix is "abc" and suffix is empty. When the affix is missing (pos -1) or
     * sits at position 0, prefix is empty.
     */
    public final void searchWithAffixes(final String key, final int causeBy, String affix) {
        int pos = key.lastIndexOf(affix);
        int affixEnd = pos + affix.length();
        final String prefixText = pos < 1 ? "" : key.substring(0, pos);
        final String suffixText = pos >= 0 && affixEnd < key.length() ? key.substring(affixEnd) : "";

        this.searchByKey(affix, new OnSearchDoneListener() {
            @Override
            public void onSearchDone(String affixKey, List<Candidate> results) {
                // Null results mean the search was cancelled, so nothing is shown.
                if ( results != null ) {
                    results = DBSearchContext.addAffixes(results, prefixText, suffixText);
                    setCandidates(key, causeBy, results);
                }
            }
        });
    }

    /**
     * count is taken before trimming, so the raw-key candidate is added whenever the untrimmed
     * list was non-empty. For example, 40 results below O but at least N are cut to 30, then the
     * key goes in front with source 99 if auto-correction is on. All errors are swallowed.
     */
    public final void setCandidates(String key, int causeBy, List<Candidate> results) {
        try {
            if ( cancelled ) {
                return;
            }

            int count = 0;
            if ( results != null ) {
                count = results.size();
            }

            // 구버전 Android에서는 후보 개수를 제한한다.
            int maxCount = count;
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ) {
                maxCount = 15;
            }
            else if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
                maxCount = 30;
            }

            if ( count > maxCount ) {
                results = results.subList(0, maxCount);
            }

            if ( autoCorrectionEnabled && count > 0 ) {
                Candidate gboadCand = Candidate.create(99, key);
                results.add(0, gboadCand);
            }

            ImeCommon.mIme.setCandidates(results, causeBy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When the exact search finds nothing and the key has at least two characters, words are
     * extracted with StringUtil.extractDBWords. If none come back, or only the key itself, the
     * empty list is published. Otherwise the search is retried with the last extracted word as the
     * affix.
     */
    public void search(final int causeBy) {
        searchByKey(key, new OnSearchDoneListener() {
            @Override
            public void onSearchDone(final String key, final List<Candidate> results) {
                if ( results != null ) {
                    if ( results.isEmpty() && key.length() >= 2 ) {
                        List<String> dbBasedWords = StringUtil.extractDBWords(key, 1);
                        if ( dbBasedWords == null || dbBasedWords.size() < 1 || (dbBasedWords.size() == 1 && dbBasedWords.get(0).equals(key) ) ) {
                            setCandidates(key, causeBy, results);
                            return;
                        }

                        String lastWord = dbBasedWords.get(dbBasedWords.size() - 1);    // 맨 마지막 단어
                        searchWithAffixes(key, causeBy, lastWord);
                        return;
                    }
                    setCandidates(key, causeBy, results);
                }
            }
        });
    }

    /**
     * The predictor for the current keyboard language receives the callback directly. If anything
     * throws before getSuggests, the callback never runs, so the searchByKey listener gets no
     * result.
     */
    public final void getSuggestions(final String key, final LatinPrediction.SuggestCallback callback) {
        try {
            final Context appContext = this.appContext;
            KbdStatus status = KbdStatus.createInstance(appContext);
            String currLang = status.getLanguageCode();

            LatinPrediction instance = LatinPrediction.getInstance(appContext, currLang);
            instance.getSuggests(key, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false when the IME is unreachable or throws.
     */
    public final boolean isInnerEditTextActive() {
        try {
            return ImeCommon.mIme.isInnerEditTextRun();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Builds candidates in this order: up to three emojis, key plus the first emoji,
     * user-dictionary words, prediction words, then the remaining emojis. For emojis A, B, C, D
     * and key "hi", this gives A, B, C, "hiA"; the later merge of B, C, D then adds only D. An
     * empty key yields an empty list at once. Cancellation yields null, except after the
     * user-dictionary stage, which returns partial results.
     */
    public void searchByKey(final String key, final OnSearchDoneListener listener) {
        final ArrayList<Candidate> results = new ArrayList<Candidate>();
        if ( key.length() <=0 ) {
            listener.onSearchDone(key, results);
            return;
        }

        final Context appContext = this.appContext;
        if ( cancelled ) {
            listener.onSearchDone(key, null);
            return;
        }

        String abbrResult = SentenceDB.getInstance(appContext).getAbbreviationSentence(key);
        // A matching abbreviation ends the search with just the key and its expansion.
        if ( abbrResult != null ) {
            Candidate inputCandidate = Candidate.create(4, key);
            results.add(inputCandidate);

            Candidate resultCandidate = Candidate.create(4, abbrResult);
            results.add(resultCandidate);

            listener.onSearchDone(key, results);
            return;
        }

        List<String> searchedEmojiList = searchEmojis(key);

        final UserDictDB userDict = UserDictDB.getInstance(appContext);
        if ( aiEnabled ) {
            searchedEmojiList = userDict.reOrderEmojiByRecentUsed(searchedEmojiList); // 최근 사용 이모지를 앞부분에 배치한다.
        }

        final List<String> emojis = searchedEmojiList;

        // Fixed here so the asynchronous callback sees the same emoji count.
        final int savedCount = emojis != null ? emojis.size() : 0;

        if ( savedCount > 0 ) {
            int savedAddCount = Math.min(emojis.size(), 3); // 앞의 이모지 최대 3개를 먼저 추가한다.
            for (int ii=0; ii<savedAddCount; ii++) {
                Candidate emojiCandidate = Candidate.create(5, emojis.get(ii));
                results.add(emojiCandidate);
            }

            // 입력어와 첫 번째 이모지를 합친 후보를 추가한다.
            Candidate secondEmoji = Candidate.create(5, key+emojis.get(0));
            results.add(secondEmoji);
        }

        if ( cancelled ) {
            listener.onSearchDone(key, null);
            return;
        }

        if ( aiEnabled ) {  // 사용자 사전
            List<String> list = userDict.search(key);

            mergeSuggestions(results, list, null, 3);

            if ( cancelled ) {
                listener.onSearchDone(key, results);
                return;
            }
        }

        getSuggestions(key, new LatinPrediction.SuggestCallback() {
            @Override
            public void onSuggestResult(List<String> list, boolean isMistypeCorrection) {
                if ( list != null ) {
                    // Source 2 marks mistype corrections and 1 plain predictions. The typed key
                    // itself is removed from the merged list.
                    int from = isMistypeCorrection ? 2 : 1;
                    mergeSuggestions(results, list, key, from);
                }

                // 검색된 이모지가 2개 이상인 경우, 두 번째 이모지부터 후보에 추가한다.
                if ( savedCount > 1 ) {
                    List<String> subList = emojis.subList(1, savedCount);
                    mergeSuggestions(results, subList, key, 5);
                }

                listener.onSearchDone(key, results);
            }
        });
    }

}
