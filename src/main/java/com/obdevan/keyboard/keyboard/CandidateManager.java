package com.obdevan.keyboard.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 후보화면에 표시되는 내용을 관리하는 클래스이다.
 * getInstance() 로 공유 인스턴스를 사용한다.
 */
public class CandidateManager {

    /**
     * 후보 영역에 표시할 상태.
     * 선택된 후보가 없을 때 selectedCandidatePosition 은 -1 이다.
     */
    public static class CandidateState {
        public int selectedCandidatePosition;

        public String floatingComposing;    // 입력중인 단어

        public ArrayList<Candidate> candidates; // 후보 리스트.

        public int candidatesType;

        public int searchCauseBy;
        public CandidateState() {

            selectedCandidatePosition = -1;
            floatingComposing = "";
            candidates = new ArrayList<>();

            candidatesType = CANDIDATES_TYPE_NONE;
            searchCauseBy = 0;

        }

        /**
         * 앞쪽 10개 후보 중 첫번째 오타 수정 후보가 있다면, 그 인덱스를 리턴한다.
         * 없다면 -1 을 리턴한다.
         */
        public int getFirstMistypeCorrectionCandidateIndex(){
            // A null list returns -1, and only the first 10 candidates are scanned.
            int n = candidates == null ? 0 : candidates.size();
            if ( n > 10 ) n = 10;
            for ( int i = 0; i < n; i++ ){
                if ( candidates.get(i).getFrom() == 2 ){
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * 입력커넥션에서 recapture 해오는 문자를 저장할 공간이다.
     */
    public static class Recapture {
        public StringBuilder beforeString = new StringBuilder();
        public StringBuilder afterString = new StringBuilder();
        public int selStart, selEnd;   // 커서 위치

        public Recapture(){
            selStart = 0;
            selEnd = 0;
        }

        /**
         * selStart and selEnd are not reset here.
         */
        public void clear(){
            beforeString.setLength(0);
            afterString.setLength(0);
        }

        public boolean isEmpty(){
            return StringUtil.isNull(beforeString) && StringUtil.isNull(afterString);
        }

        public void setValue(int selStart, int selEnd, String beforeString, String afterString){
            clear();

            this.selStart = selStart;
            this.selEnd = selEnd;

            if ( beforeString != null ) this.beforeString.append(beforeString);
            if ( afterString != null ) this.afterString.append(afterString);

        }
    }

    /**
     * 후보 상태 값
     */
    public MutableLiveData<CandidateState> candidatesData;
    /**
     * candidatesContext and candidatesData hold the same object, so a setValue on candidatesData
     * reaches observers of candidatesContext. Field initializers run before the constructor body,
     * so both exist when reset() runs.
     */
    public LiveData<CandidateState> candidatesContext = candidatesData = new MutableLiveData<>();
    public static MutableLiveData<CandidateState> getCandidatesData(CandidateManager manager){ return manager.candidatesData; }

    public MutableLiveData<Recapture> recaptureData;
    public LiveData<Recapture> recaptureContext = recaptureData = new MutableLiveData<>();

    public static final int CANDIDATES_TYPE_NONE = 2;
    public static final int CANDIDATES_TYPE_RECENT_SYMBOL = 1;
    public static final int CANDIDATES_TYPE_KBD_MENU = 2;
    public static final int CANDIDATES_TYPE_RUNNING_INPUT = 10;

    /**
     * causeBy of the Hanja offered for the syllable being typed (the Hanja key). These are shown
     * even when prediction is off, and choosing one replaces the syllable without a space after it.
     */
    public static final int CAUSE_BY_HANJA = 3;

    public Handler handler = null;
    public CandidateManager(){
        handler = new Handler(Looper.getMainLooper());

        reset();
    }

    public static CandidateManager instance = null;
    /**
     * The instance is created lazily under the class lock. The handler always targets the main
     * looper, whichever thread calls this first.
     */
    public static CandidateManager getInstance(){
        synchronized ( CandidateManager.class ){
            if ( instance == null ){
                instance = new CandidateManager();
            }
            return instance;
        }
    }

    public final ImeCommon getIme(){
        return ImeCommon.mIme;
    }

    public final boolean isImeComposing(){
        // Any failure, including a missing IME, is reported as not composing.
        try {
            return getIme().isComposing();
        } catch ( Throwable t ){
            return false;
        }
    }

    /**
     * 해당 포지션에 있는 후보를 접근하기 위해서 사용한다.
     * @return 후보. 실패하면 null.
     */
    public Candidate getCandidateAt(int position){
        // A missing state or an out-of-range position returns null instead of throwing.
        try {
            return candidatesContext.getValue().candidates.get(position);
        } catch (Throwable t) {}
        return null;
    }

    /**
     * 현재 사용가능한 컨텍스트를 가져오기위한 함수
     */
    public Context getContext(){
        return getIme();
    }

    /**
     * 현재 선택된 Candidate 의 Index
     * @return 0 ~ n. 선택된게 없다면 -1.
     */
    public int getCurrentSelectedCandidateIndex(){
        try {
            return candidatesData.getValue().selectedCandidatePosition;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 입력창 커서기준으로 지정된 수의 문자열을 가져온다
     * @return 문자열. 실패하면 "" 를 리턴한다.
     */
    public String getTextBeforeCursor(int nCount){
        try {
            InputConnection ic = getIme().getCurrentInputConnection();
            CharSequence cs = ic.getTextBeforeCursor(nCount, 0);
            // An empty result returns "", the same as a failure.
            if ( cs != null && cs.length() > 0 ) return cs.toString();
        } catch ( Exception e ){}
        return "";
    }

    public boolean hasCandidates(){
        CandidateState candidateState = candidatesContext.getValue();
        return ( candidateState != null && !candidateState.candidates.isEmpty() );
    }

    public boolean hasFloatingComposing(){
        CandidateState candidateState = candidatesContext.getValue();
        return ( candidateState != null && !StringUtil.isNull(candidateState.floatingComposing) );
    }

    public boolean isRecentSymbolCandidatesMode(){
        CandidateState candidateState = candidatesContext.getValue();
        if ( candidateState == null ) return false;

        return ( candidateState.candidatesType == CANDIDATES_TYPE_RECENT_SYMBOL );
    }

    public void onStartInputView(){
        reset();
    }

    /**
     * 후보를 비운다.
     */
    public void reset(){
        setCandidates(null, (List<Candidate>)null);
    }

    public void setCandidates(CharSequence floatingComposing, CharSequence candidateString){
        setCandidates(floatingComposing, Candidate.createList(candidateString));
    }

    public void setCandidates(CharSequence floatingComposing, List<Candidate> candidates){
        setCandidates(floatingComposing, candidates, 0);
    }

    /**
     * 글자입력후, 제안영역에 들어갈 내용을 세팅한다. 후보들도 함께 갱신되어야 한다.
     * 추천 기능이 꺼져 있고 변환 입력 언어도 아니면 아무것도 하지 않는다.
     * @param floatingComposing 입력중인 글
     * @param candidates 후보
     */
    public void setCandidates(CharSequence floatingComposing, List<Candidate> candidates, int causeBy){
        final String lang_code = KbdStatus.createInstance(getContext()).getLanguageCode();
        // This returns before any change, so even reset() leaves the previous state untouched when
        // prediction is off and the language is not a conversion input language.
        if ( causeBy != CAUSE_BY_HANJA
                && !PrefUtil.getInstance(getContext()).isPredictionEnabled() && !Language.isConvertInputLanguage(lang_code) ){
            return;
        }

        // The state currently held by the LiveData is changed in place. A getValue() caller sees
        // the new contents before the posted setValue notifies observers.
        CandidateState newRst = candidatesContext.getValue();
        if ( newRst == null ) newRst = new CandidateState();

        newRst.selectedCandidatePosition = -1;
        // A null argument is stored as "", so floatingComposing is never null here.
        newRst.floatingComposing = (floatingComposing == null ? "" : floatingComposing.toString());    // 타이핑한 단어
        newRst.candidates.clear();
        newRst.searchCauseBy = causeBy;

        if ( CommonUtil.countOf(candidates) > 0 ){ // 후보 적용
            newRst.candidates.addAll(candidates);
        }

        newRst.candidatesType = CANDIDATES_TYPE_RUNNING_INPUT;

        // 후보도 입력중인 글도 없으면 후보 타입을 NONE 으로 지정.
        if ( CommonUtil.countOf(candidates) == 0
                && TextUtils.isEmpty(newRst.floatingComposing)
                && !isImeComposing() ){
            newRst.candidatesType = CANDIDATES_TYPE_NONE;
        }

        if ( newRst.candidatesType == CANDIDATES_TYPE_RECENT_SYMBOL ){ // 최근 사용된 기호로 채운다
            List<String> recentUsed = KbdStatus.createInstance(getContext()).getRecentSymbol();

            if ( CommonUtil.countOf(recentUsed) > 0 ){
                newRst.candidates.clear();
                newRst.candidates.addAll(Candidate.createList(6, recentUsed));
            }
        }

        final CandidateState result = newRst;
        // LiveData.setValue must run on the main thread, so the update is posted to the main
        // looper and observers are notified later, not inside this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                CandidateManager.getCandidatesData(CandidateManager.this).setValue(result);
            }
        });
    }

    /**
     * 선택된 후보 포지션을 설정한다. 후보 수를 넘으면 마지막 후보로 맞춘다.
     */
    public void setCurrentSelectedCandidateIndex(int index){
        try {
            CandidateState candidateState = candidatesContext.getValue();
            int size = candidateState.candidates.size();
            // Larger indexes are clamped to the last candidate, for example 7 with 5 candidates
            // becomes 4. With no candidates this gives -1, meaning no selection. The value changes
            // in place, so observers are not notified.
            if ( index >= size ) index = size - 1;
            candidatesData.getValue().selectedCandidatePosition = index;
        } catch ( Exception e ){
            // disable to set position.
        }
    }

    /**
     * 커서 앞뒤의 글자를 저장한다.
     * 저장된 글자가 없고 후보 검색 원인이 1 이면 후보를 비운다.
     */
    public void startRecapture(int selStart, int selEnd, String beforeString, String afterString){
        Recapture recapture = recaptureData.getValue();

        // Null or empty text is normalized to "" before it is stored.
        if ( StringUtil.isNull(beforeString) ) beforeString = "";
        if ( StringUtil.isNull(afterString) ) afterString = "";

        if ( recapture == null ) recapture = new Recapture();

        recapture.setValue(selStart, selEnd, beforeString, afterString);
        // This setValue runs on the calling thread, so startRecapture and stopRecapture must be
        // called from the main thread.
        recaptureData.setValue(recapture);

        CandidateState candidateState = candidatesContext.getValue();
        // Candidates are cleared only when both strings are empty and the last search was started
        // with cause 1. stopRecapture always produces the empty case.
        if ( recapture.isEmpty() && candidateState != null && candidateState.searchCauseBy == 1 ){
            setCandidates(null, (List<Candidate>)null);
        }
    }

    public void stopRecapture(int selStart, int selEnd){
        // The cursor positions are kept and only the captured text is emptied.
        startRecapture(selStart, selEnd, "", "");   // clear
    }


}
