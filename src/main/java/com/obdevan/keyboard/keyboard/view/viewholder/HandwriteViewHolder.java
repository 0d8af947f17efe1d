/*
 * Runs a popup handwriting keyboard that turns drawn strokes into text candidates. Each time the
 * drawing view reports a change, it builds a JSON recognition request from the strokes, the
 * language and the surrounding text. It posts that request over HTTP through a shared request
 * queue and parses the reply into a candidate list for the registered listener. The space, delete
 * and cancel buttons, and show(), clear the drawing and the candidates through reset(). A sequence
 * counter shared by sendRecognitionRequest and reset makes replies to superseded requests be
 * dropped, so only the newest request can update the candidates.
 */
package com.obdevan.keyboard.keyboard.view.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.alvolor.talkingtranslator.handwriting.HWStrokeList;
import com.obdevan.keyboard.keyboard.handwrite.HandWriteView;
import com.obdevan.keyboard.keyboard.view.AutoRepeatButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HandwriteViewHolder extends PopupKeyboardViewHolder {
    public HandWriteView handWriteView;
    public TextView cancelButton;
    public AutoRepeatButton deleteButton;
    public AutoRepeatButton spaceButton;

    public OnHandWriteCandidateChangedListener candidateListener;
    /**
     * Reused for every accepted reply: it is cleared and refilled in place, then passed to the
     * listener by reference.
     */
    public ArrayList<String> candidates = new ArrayList<String>();
    /**
     * Incremented once per request sent and once per reset; a reply is applied only while the
     * number it captured still equals this value.
     */
    private int recognitionSeq = 0;

    /**
     * 생성자
     */
    public HandwriteViewHolder(View keyboardView, ViewGroup viewContainer) {
        super(keyboardView, viewContainer);

    }

    @Override
    public void bindViews() {
        handWriteView = (HandWriteView) findViewById("handwrite");
        cancelButton = (TextView) findViewById("btn_cancel");
        deleteButton = (AutoRepeatButton) findViewById("btn_del");
        spaceButton = (AutoRepeatButton) findViewById("btn_space");

        // Space clears the drawing and candidates first, then asks the listener to insert a single
        // space with offset 0.
        spaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();

                if (candidateListener != null) {
                    candidateListener.onHandWriteSendString(" ", 0);
                }
            }
        }, true);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no strokes, delete resets and tells the listener to send "" with offset 1.
                // Otherwise it removes the last stroke and resets without that call only if
                // removal failed or no strokes remain. For example, one stroke is removed and
                // leaves zero, so it resets quietly; with two strokes, one is left and nothing
                // more happens here.
                boolean reset = false;
                boolean isClear = false;
                if (handWriteView.getStrokeCount() < 1) {
                    isClear = true;
                    reset = true;
                } else {
                    boolean isRemoved = handWriteView.removeLastStroke();

                    if (!isRemoved || handWriteView.getStrokeCount() < 1) {
                        reset = true;
                        isClear = false;
                    }
                }

                if (reset) {
                    reset();
                    if(isClear) {
                        if (candidateListener != null) {
                            candidateListener.onHandWriteSendString("", 1);
                        }
                    }
                }
            }
        }, true);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                if (candidateListener != null) {
                    candidateListener.onHandWriteCanceld();
                }
            }
        });

        handWriteView.setOnViewResultListener(new HandWriteView.OnViewResultListener() {
            @Override
            public void onDataChanged() {
                // If collecting strokes or building the JSON throws, requestJson stays null and no
                // request is sent for this change.
                String requestJson = null;
                try {
                    HWStrokeList strokes = handWriteView.getStrokes();

                    KbdStatus status = KbdStatus.createInstance(getContext());
                    String lang = status.getLanguageCode();

                    // English-only mode overrides whatever language code the keyboard status
                    // reports.
                    if (PackageConfig.getInstance(getContext()).isEnglishOnlyMode()) {
                        lang = "en";
                    }

                    requestJson = buildRequestJson(strokes, lang);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (requestJson != null) {
                    sendRecognitionRequest(requestJson);
                }
            }
        });
    }

    /**
     * 손글씨 인식 서버로 보낼 요청 문자열을 만듦.
     *
     * @param lang    인식 언어 코드. 영문 전용 모드에서는 "en".
     */
    public final String buildRequestJson(HWStrokeList strokes, String lang) throws JSONException {
        // The result has the shape {"device":…, "requests":[{writing_guide, language, ink,
        // optional pre_context/post_context}]}. jobj is put into the array before it is filled,
        // and because the array holds that same object, the later puts still appear in the output.
        JSONObject req = createBaseJson();

        JSONObject jobj = new JSONObject();
        JSONArray jarr = new JSONArray();
        jarr.put(jobj);
        req.put("requests", jarr);

        putWritingGuide(jobj, strokes);

        // 언어 설정
        jobj.put("language", lang);

        // 손글씨 획 데이터
        jobj.put("ink", strokes.asJsonArray());

        // 인식을 위한 문맥 정보
        putContext(jobj, strokes.getPreContext(), strokes.getPostContext());

        return req.toString();
    }

    /**
     * Builds the top-level object holding only the fixed device field; buildRequestJson adds
     * "requests" to it.
     */
    public static JSONObject createBaseJson() throws JSONException {
        JSONObject jobj = new JSONObject();

        // 고정된 device 값
        jobj.put("device", "Chrome/19.0.1084.46 Safari/536.5");

        return jobj;
    }

    /**
     * Each context key is written only for a non-null, non-empty string, so missing context leaves
     * the key out entirely rather than sending an empty value.
     */
    public static void putContext(JSONObject jobj, String preContext, String postContext) throws JSONException {
        if (preContext != null && preContext.length() > 0) {
            jobj.put("pre_context", preContext);
        }

        if (postContext != null && postContext.length() > 0) {
            jobj.put("post_context", postContext);
        }
    }

    /**
     * Nests the writing area's width and height under a single "writing_guide" object.
     */
    public static void putWritingGuide(JSONObject jobj, HWStrokeList strokes) throws JSONException {
        JSONObject jobjGuide = new JSONObject();
        jobjGuide.put("writing_area_width", strokes.getWritingGuideWidth());
        jobjGuide.put("writing_area_height", strokes.getWritingGuideHeight());

        jobj.put("writing_guide", jobjGuide);
    }

    /**
     * 인식 요청을 서버로 보내고, 결과를 후보 목록에 반영함.
     */
    public final void sendRecognitionRequest(final String requestJSON) {

        final String url = "https://www.google.com/inputtools/request?ime=handwriting";
        // The number is captured before the request goes out. For example, if request 3 is in
        // flight and reset() runs, recognitionSeq becomes 4 and the reply to request 3 is ignored.
        final int seq = ++recognitionSeq;

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String resultsJSON) {
                if (seq != recognitionSeq) {
                    return;
                }

                candidates.clear();
                HandwriteViewHolder.fillCandidates(candidates, resultsJSON);

                // 인식된 결과에 따라 이벤트 반환
                if (candidateListener != null) {
                    candidateListener.onHandWriteCandidateChanged(HandwriteViewHolder.this, candidates);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the previous candidates stay and the listener is not
                // called.
                error.printStackTrace();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is the JSON text encoded with the platform default charset, since
                // getBytes() is called with no argument.
                return requestJSON.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Base headers are copied into a new map so that Content-Type can be added
                // alongside them.
                Map<String, String> superHeaders = super.getHeaders();
                Map<String, String> params = new HashMap<String, String>();

                if (superHeaders != null && !superHeaders.isEmpty()) {
                    params.putAll(superHeaders);
                }

                params.put("Content-Type", "application/json");

                return params;
            }
        };

        // 요청 큐에 추가하여 전송
        RequestManager2.getInstance(getContext()).addRequest(request);
    }

    /**
     * 서버로부터 받은 인식 결과 문자열을 파싱하여 후보 목록을 채운다.
     */
    public static void fillCandidates(ArrayList<String> outCandidates, String resultsJSON) {
        // Delegates to parseCandidates, which clears outCandidates itself before filling it.
        parseCandidates(outCandidates, resultsJSON);
    }


    /**
     * This expects a top-level array whose element 0 is "SUCCESS" and whose element 1 holds result
     * boxes; index 1 of the first box lists the candidate strings. For example,
     * ["SUCCESS",[["id",["a","o"]]]] yields ["a","o"]. Exceptions are caught and logged, leaving
     * only what was added before the failure.
     */
    public static void parseCandidates(ArrayList<String> outCandidates, String resultsJSON) {
        outCandidates.clear();

        try {
            // JSON 에서 배열 부분만 뽑아 냄.
            JSONArray array = (JSONArray) new JSONTokener(resultsJSON).nextValue();

            // Any status other than an exact "SUCCESS" leaves the list empty.
            if (!array.getString(0).contentEquals("SUCCESS")) {
                // 인식 실패.
                return;
            }

            JSONArray recogResult = array.getJSONArray(1);
            JSONArray resultBox = recogResult.getJSONArray(0);

            // A box with fewer than two entries carries no candidate array, so the list stays
            // empty.
            if (resultBox.length() < 2) {
                return;     // 인식 결과가 없음
            }

            JSONArray candidates = resultBox.getJSONArray(1);
            if (candidates == null || candidates.length() < 1) {
                return;     // 후보가 없음
            }

            int count = candidates.length();

            for (int i = 0; i < count; ++i) {
                outCandidates.add(candidates.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        // Bumping the sequence invalidates every request still in flight, so a late reply cannot
        // refill the candidates after they are cleared.
        recognitionSeq++;
        // 후보 목록을 비우도록 리스너에 null 전달
        if (candidateListener != null) {
            candidateListener.onHandWriteCandidateChanged(this, null);
        }

        if (handWriteView != null) {
            handWriteView.reset();
        }
    }

    /**
     * OnHandWriteCandidateChangedListener 등록.
     */
    public void setOnHandWriteCandidateChangedListener(OnHandWriteCandidateChangedListener listener) {
        candidateListener = listener;
    }

    @Override
    public void show(boolean bShow) {
        super.show(bShow);
        // The reset runs both when showing and when hiding, so the popup never reopens with old
        // strokes or candidates.
        reset();

        // 손글씨 키보드 높이 조정
        if (bShow) {
            try {
                ViewGroup.LayoutParams lp = getView().getLayoutParams();
                if (lp != null) {
                    // Sets the popup to the keyboard view's current height; a view that has not
                    // been laid out yet reports a height of 0. Any exception is logged and the
                    // height is left as it was.
                    lp.height = keyboardView.getHeight();
                    getView().setLayoutParams(lp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * candidates may be null, which means clear the list. In this class, onHandWriteSendString is
     * called with " " and offset 0 from space, and with "" and offset 1 from delete when there are
     * no strokes.
     */
    public interface OnHandWriteCandidateChangedListener {
        /**
         * @param candidates 문자열 후보군
         */
        void onHandWriteCandidateChanged(HandwriteViewHolder holder, List<String> candidates);

        void onHandWriteSendString(String string, int offset);
        void onHandWriteCanceld();
    }
}
