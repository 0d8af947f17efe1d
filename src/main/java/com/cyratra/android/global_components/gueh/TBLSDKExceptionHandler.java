/*
 * Reports throwables whose own stack or cause chain contains frames from com.cyratra.android
 * outside its plus and vertical subpackages. handle always queues a KUSTO report, and a KIBANA
 * report unless the crash equals the one last stored after a successful KIBANA send. Both reports
 * are posted to a private HandlerThread. The calling thread blocks on a CountDownLatch, which the
 * network callbacks count down, for at most five seconds. f builds the KIBANA payload, while the
 * Kusto request is built directly from the throwable.
 */
package com.cyratra.android.global_components.gueh;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo;
import com.cyratra.android.global_components.network.TBLNetworkManager;
import com.cyratra.android.global_components.network.handlers.TBLKibanaHandler;
import com.cyratra.android.global_components.network.handlers.TBLKustoHandler;
import com.cyratra.android.global_components.network.requests.kibana.a_2;
import com.cyratra.android.utils.g;
import com.cyratra.android.utils.l;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This is Taboola's custom exception handler
 */
public class TBLSDKExceptionHandler extends TBLExceptionHandler {

    /**
     * Log tag for every message in this class, also returned by the static b(); the field and the
     * method f share one name.
     */
    public static final String f = TBLSDKExceptionHandler.class.getSimpleName();

    public Context c;
    public final Handler e;
    public final TBLKibanaHandler b;
    public final TBLKustoHandler a;
    public TBLNetworkManager d;

    /**
     * Starts a new handler thread for each instance and binds e to its looper. The Kusto and
     * Kibana handlers are read once from the network manager, so reassigning d later does not
     * change them.
     */
    public TBLSDKExceptionHandler(Context context, TBLNetworkManager networkManager){
        this.c = context;
        this.d = networkManager;
        Looper looper = g();
        this.e = new Handler(looper);
        this.a = networkManager.getKustoHandler();
        this.b = networkManager.getKibanaHandler();
    }

    /**
     * Builds the KIBANA payload on the handler thread. When no advertising id info is available
     * the id is an empty string, and the stack trace uses the Arrays.toString form that l()
     * compares and j() stores.
     */
    public final a_2 f(Throwable exception){
        String appPackageName = c.getPackageName();
        String exceptionMessage = exception.getLocalizedMessage();
        String time = com.cyratra.android.utils.network.a_2.getISO8601currentTime();
        TBLAdvertisingIdInfo tblAdvertisingIdInfo = Taboola.getTaboolaImpl().getAdvertisingIdInfo();
        String advertisingId = tblAdvertisingIdInfo != null ? tblAdvertisingIdInfo.getAdvertisingId() : "";
        String stackTrace = Arrays.toString(exception.getStackTrace());

        return new a_2(appPackageName, exceptionMessage, "3.6.3", time, advertisingId, stackTrace);
    }

    // Reports are sent from a dedicated thread with its own looper
    public final Looper g() {
        // start() must run before getLooper(), which blocks until the new thread has prepared its
        // looper.
        HandlerThread handlerThread = new HandlerThread("SDKExceptionHandler");
        handlerThread.start();

        return handlerThread.getLooper();
    }

    /**
     * The latch starts at the number of actions. KUSTO and KIBANA count it down from their network
     * callbacks, while NOTHING or any unknown value counts it down at once. For example, (KUSTO,
     * NOTHING) starts at 2, drops to 1 immediately and reaches 0 when the Kusto callback fires.
     * With no actions the method returns without waiting.
     */
    public final void h(Throwable exception, Integer... actions){
        if(actions.length == 0){
            return;
        }

        CountDownLatch countDownLatch = new CountDownLatch(actions.length);

        for (int action : actions) {
            switch (action) {
                case ACTIONS.KUSTO: // KUSTO
                    k(exception, countDownLatch);
                    break;
                case ACTIONS.KIBANA: // KIBANA
                    j(exception, countDownLatch);
                    break;
                case ACTIONS.NOTHING:
                default:
                    countDownLatch.countDown();
                    break;
            }
        }

        try {
            // The result of await is ignored, so after five seconds the method returns even if
            // reports are still pending; posted runnables are not cancelled.
            countDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            g.e(f, "handleCrashAction thread interrupted while waiting for report.");
        }
    }

    /**
     * Action for reporting to Kusto; always {@link ACTIONS#KUSTO}.
     */
    @ACTIONS
    public final int m(){
        return ACTIONS.KUSTO;
    }

    /**
     * Picks NOTHING only when both the message and the stack-trace string equal the pair from
     * l.getLastCrashDetected, otherwise KIBANA; TextUtils.equals counts two nulls as equal. j
     * writes that pair only after a successful KIBANA response, so an identical crash is sent
     * once, while one whose send failed is tried again next time.
     */
    @ACTIONS
    public final int l(Throwable exception){
        Pair<String, String> lastCrashDetected = l.getLastCrashDetected(c);
        String message = lastCrashDetected.first;
        String stackTrace = lastCrashDetected.second;

        boolean isSameCrash = TextUtils.equals(message, exception.getMessage())
                && TextUtils.equals(stackTrace, Arrays.toString(exception.getStackTrace()));

        int crashAction = ACTIONS.KIBANA;

        if(isSameCrash){
            crashAction = ACTIONS.NOTHING;
        }

        return crashAction;
    }

    /**
     * KUSTO is passed first and the result of l second, so the latch in h always counts two
     * actions.
     */
    @Override
    public void handle(final Throwable exception) {
        String exceptionMessage = exception.getLocalizedMessage();
        g.e(f, "Exception message: " + exceptionMessage);

        //determine the action for kusto
        // determine the action for kibana
        h(exception, m(), l(exception));
    }

    /**
     * True if any frame's class name contains "com.cyratra.android" but contains neither the
     * "plus" nor the "vertical" subpackage; the checks are substring matches, not prefix matches.
     */
    public final boolean i(ArrayList<StackTraceElement> stackTraceElements){
        // Stops at the first matching frame; an empty list yields false.
        for (StackTraceElement element : stackTraceElements) {
            String className = element.getClassName();
            if(!TextUtils.isEmpty(className) &&
                    className.contains("com.cyratra.android") &&
                    !className.contains("com.cyratra.android.plus") &&
                    !className.contains("com.cyratra.android.vertical")){
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isHandling(Throwable exception) {
        // Joins the frames of the exception and of each cause down the chain into one list, so a
        // matching frame inside a wrapped cause is enough for this handler to accept the
        // throwable.
        ArrayList<StackTraceElement> collectedStackTrace = new ArrayList<>(Arrays.asList(exception.getStackTrace()));

        while(exception.getCause() != null){
            collectedStackTrace.addAll(Arrays.asList(exception.getCause().getStackTrace()));
            exception = exception.getCause();
        }

        return i(collectedStackTrace);
    }

    /**
     * The payload is built and sent inside the posted runnable, so f runs on the handler thread.
     * Both callbacks count down the latch, but only onResponse stores the crash that l() checks
     * for duplicates.
     */
    public final void j(final Throwable exception, final CountDownLatch countDownLatch) {
        g.e(f, "Sending exception to Kibana. Message: " + exception.getLocalizedMessage());

        e.post(new Runnable() {
            @Override
            public void run() {
                TBLKibanaHandler tblKibanaHandler = b;
                tblKibanaHandler.sendGUEHExceptionToKibana(f(exception), new HttpManager.NetworkResponse() {
                    @Override
                    public void onError(HttpError error) {
                        g.e(f, "sendExceptionToKibana | Exception not reported, error: " + error);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        g.d(f, "sendExceptionToKibana | Exception reported, response: " + response);
                        l.setLastCrashDetected(c, exception.getMessage(), Arrays.toString(exception.getStackTrace()));
                        countDownLatch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Unlike j, the Kusto request object is built on the calling thread before posting, and
     * nothing is stored on success.
     */
    public final void k(final Throwable exception, final CountDownLatch countDownLatch) {
        g.e(f, "Sending exception to Kusto.  Message: " + exception.getLocalizedMessage());

        final com.cyratra.android.global_components.network.requests.kusto.a_2 kustoEventRequest =
                new com.cyratra.android.global_components.network.requests.kusto.a_2(exception);
        e.post(new Runnable() {
            @Override
            public void run() {
                TBLKustoHandler tblKustoHandler = a;
                tblKustoHandler.sendEventToKusto(kustoEventRequest, new HttpManager.NetworkResponse() {
                    @Override
                    public void onError(HttpError error) {
                        g.e(f, "sendExceptionToKusto | Exception not reported, error: " + error);
                        countDownLatch.countDown();

                    }

                    @Override
                    public void onResponse(HttpResponse response) {
                        g.d(f, "sendExceptionToKusto | Exception reported, response: " + response);
                        countDownLatch.countDown();
                    }
                });
            }
        });
    }

    /**
     * Static accessors that return the payload builder, the log tag or a field of the given
     * instance.
     */
    public static a_2 a(TBLSDKExceptionHandler handler, Throwable exception) {
        return handler.f(exception);
    }

    public static String b() {
        return f;
    }

    public static Context c(TBLSDKExceptionHandler handler) {
        return handler.c;
    }

    public static TBLKibanaHandler d(TBLSDKExceptionHandler handler) {
        return handler.b;
    }

    public static TBLKustoHandler e(TBLSDKExceptionHandler handler) {
        return handler.a;
    }

    /**
     * Source-retained int constants for the crash actions; h treats any value other than KUSTO or
     * KIBANA like NOTHING.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACTIONS {
        int NOTHING = -1;
        int KUSTO = 0;
        int KIBANA = 1;
    }
}
