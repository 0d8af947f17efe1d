/*
 * Turns touch events into handwriting strokes and runs a recognition round trip through an Android
 * Handler. onTouchEnvet collects points into currentStroke, files each finished stroke into
 * strokes on pen-up, and schedules a MSG_REQUEST message. When that message fires,
 * sendRecognitionRequest stamps the area size and nearby text onto strokes and asks the callback
 * to send them. The reply comes back through submitRequest, which parses it into the shared
 * candidates list and posts MSG_RESULT so the callback receives the list on the handler's thread.
 * A new pen-down cancels any queued request, so recognition only runs once the user pauses.
 */
package com.alvolor.talkingtranslator.handwriting;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class HWTouchHandler {

    /**
     * Message codes used as Message.what; they are instance fields, so each handler compares
     * against its own owner's values.
     */
    public final int MSG_RESULT = 0;
    public final int MSG_REQUEST = 1;
    /**
     * Static, so every instance shares it; only the first constructor sets it, and reset measures
     * sequence numbers from it.
     */
    public static long startTime;

    public final HandWrittingAreaCallback callback;
    public MessageHandler handler;

    /**
     * strokeSequence goes up on each pen-down and each stroke removal, while completedSequence is
     * only written by reset, so their difference grows until the next reset.
     */
    public int strokeSequence;
    public int completedSequence;

    public HWStroke currentStroke;
    public HWStrokeList strokes;
    public ArrayList<String> candidates;

    /**
     * The Handler is built with its no-argument constructor, which binds it to the calling
     * thread's Looper, so construction must happen on a Looper thread. candidates must exist
     * before reset runs, because reset clears it through parseResult.
     */
    public HWTouchHandler(HandWrittingAreaCallback callback) {
        if (startTime == 0) startTime = System.currentTimeMillis();
        this.callback = callback;
        this.handler = new MessageHandler(this);
        candidates = new ArrayList<String>();
        reset();
    }

    public static void logError(Object error) {
        Log.e("HANDW", "" + error);
    }

    public final void addPointToStroke(MotionEvent event) {
        currentStroke.addPoint(event.getX(), event.getY(), event.getEventTime(), event.getPressure());
    }

    /**
     * Only queued recognition requests are dropped; a pending MSG_RESULT is still delivered.
     */
    public final void cancelPendingRequest() {
        this.handler.removeMessages(MSG_REQUEST);
    }

    /**
     * Runs when MSG_REQUEST fires. Up to three characters on each side of the cursor go out as
     * context, and null is replaced with an empty string. Nothing is returned; the callback is
     * expected to send the strokes and answer through submitRequest.
     */
    public final void sendRecognitionRequest() {
        Rect rect = callback.getHandwrittingAreaRect();
        String strBeforeCursor = this.callback.getStringBeforeCursor(3);
        String strAfterCursor = this.callback.getStringAftgerCursor(3);

        if (strBeforeCursor == null) strBeforeCursor = "";
        if (strAfterCursor == null) strAfterCursor = "";

        strokes.setWritingGuide(rect.width(), rect.height());
        strokes.setContext(strBeforeCursor, strAfterCursor);
        this.callback.onHandwriteRequestString();
    }

    // Message Processing
    public static class MessageHandler extends Handler {
        public HWTouchHandler owner;

        public MessageHandler(HWTouchHandler owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            HWTouchHandler.dispatchMessage(owner, msg);
            super.handleMessage(msg);
        }
    }

    public static void dispatchMessage(HWTouchHandler owner, Message msg) {
        owner.processMessage(msg);
    }

    /**
     * Any earlier result still queued is removed first, so only the latest reply reaches the
     * callback. Parsing happens at once on the calling thread; delivery waits 10 ms on the handler
     * thread.
     */
    public final void submitRequest(int sequence, String result) {
        this.handler.removeMessages(this.MSG_RESULT);

        parseResult(result);

        Message msg = this.handler.obtainMessage(MSG_RESULT);
        msg.what = MSG_RESULT;
        msg.arg1 = sequence;
        this.handler.sendMessageDelayed(msg, 10);
    }

    /**
     * MSG_RESULT passes the candidates field itself rather than a copy, so a later parseResult or
     * reset clears the same list the callback holds.
     */
    public final void processMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESULT:
                this.callback.onHandwriteResult(this.candidates);
                break;

            case MSG_REQUEST:
                sendRecognitionRequest();
                break;
        }
    }

    public interface HandWrittingAreaCallback {
        void onHandwriteRequestString();

        // 인식된 결과로 보낼 대 사용한다.
        void onHandwriteResult(ArrayList<String> candidates);

        // 넘어오는 글자수에 따라서 보낼 대사용한다.
        public String getStringBeforeCursor(int textCount);

        // 넘어오는 글자수에 따라서 보낼 대사용한다.
        public String getStringAftgerCursor(int textCount);

        public String getHansWrittingLanguage();

        // 필기 영역값 변경값
        public Rect getHandwrittingAreaRect();
    }

    // Public Methods
    public int getCurrnetRequestCount() {
        return strokeSequence - completedSequence;
    }

    public HWStrokeList getStrokes() {
        return strokes;
    }

    /**
     * Expects a shape like ["SUCCESS",[["x",["a","b"]]]], which yields candidates [a, b]; only the
     * first entry of the result list is read. The list is cleared first, so null or empty input, a
     * code other than SUCCESS, or a short first entry leaves it empty. A JSON error is caught and
     * printed, and any candidates added before it stay in the list.
     */
    public final synchronized void parseResult(final String result) {
        candidates.clear();
        if (result != null && result.length() >= 1) {
            try {
                JSONTokener jsonTokener = new JSONTokener(result);
                JSONArray jsonOutput = (JSONArray) jsonTokener.nextValue();

                String szResultCode = jsonOutput.getString(0);
                if (szResultCode.contentEquals("SUCCESS") == false) {
                    logError("szResultCode:" + szResultCode);
                    return;
                } else {
                    JSONArray resultList = jsonOutput.getJSONArray(1);
                    JSONArray firstResult = resultList.getJSONArray(0);
                    if (firstResult.length() < 2) {
                        logError("Invalid Result Count");
                        return;
                    } else {
                        JSONArray candidateArray = firstResult.getJSONArray(1);
                        if (candidateArray == null || candidateArray.length() < 1) {
                            logError("Invalid candidate");
                            return;
                        } else {
                            int count = candidateArray.length();
                            for (int i = 0; i < count; i++) {
                                String candidate = candidateArray.getString(i);
                                candidates.add(candidate);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return;
        }
    }

    /**
     * After a pen-up the 400 ms wait leaves time to start another stroke, whose ACTION_DOWN
     * cancels this request; the 10 ms path is used after a stroke is removed.
     */
    public final void scheduleRecognition(boolean isEndSession) {
        if (isEndSession) {
            this.handler.sendEmptyMessageDelayed(this.MSG_REQUEST, 400);
        } else {
            this.handler.sendEmptyMessageDelayed(this.MSG_REQUEST, 10);
        }
    }

    public void onTouchEnvet(MotionEvent event) {
        // getAction() is not masked, so extra-finger pointer events don't match these cases and
        // fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                /* cancel the previous scheduled recognition reqeust */
                cancelPendingRequest();
                strokeSequence++;

                /* add point to current stroke */
                addPointToStroke(event);
            }
            break;

            case MotionEvent.ACTION_UP: {
                /* add point to current stroke */
                addPointToStroke(event);

                // A stroke joins the list only on pen-up, and a fresh HWStroke takes over so later
                // points don't change the stored one.
                strokes.add(currentStroke);
                currentStroke = new HWStroke();
                scheduleRecognition(true);
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                addPointToStroke(event);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Returns false when there is nothing to remove. Removing the only stroke resets everything,
     * then submitRequest with null posts an empty candidate list so the callback sees the cleared
     * result. With two or more strokes, the last one is dropped and recognition is requested again
     * after 10 ms.
     */
    public boolean removeLastStroke() {

        int count = strokes.size();
        if (count < 1) return false;

        if (count == 1) {
            reset();
            submitRequest(strokeSequence, null);
        } else {
            strokes.remove(count - 1);
            strokeSequence++;
            scheduleRecognition(false);
        }
        return true;
    }


    public void reset() {
        // Both counters start at the milliseconds elapsed since startTime, cast to int; for
        // example, 5 s after the first construction both become 5000.
        strokeSequence = completedSequence = (int) (System.currentTimeMillis() - startTime);
        currentStroke = new HWStroke();
        strokes = new HWStrokeList();
        parseResult(null);

        cancelPendingRequest();
    }

}
