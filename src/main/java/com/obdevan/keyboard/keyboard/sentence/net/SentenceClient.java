/*
 * Client for the sentence-sharing server, which builds numbered requests, posts them as form
 * bodies through Volley and parses replies into DKeyboardRes subclasses with Gson. Each public API
 * method fills a DKeyboardReq and hands it to sendRequest, which adds the writer id and passes the
 * request to enqueueRequest. The user record from each parsed reply is stored in myInfo, so later
 * requests and isMySentence use the server's adid. Reporting a sentence takes a separate path, a
 * JSON POST through a lazily built Retrofit instance. getInstance hands out one shared client.
 */
package com.obdevan.keyboard.keyboard.sentence.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.keyboard.data.SentenceReportData;
import com.obdevan.keyboard.keyboard.sentence.data.Sentence;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.common.util.ServerUrl;
import com.lantatix.finead.config.FineADConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class SentenceClient {


    /**
     * Monitor for getInstance, so concurrent first calls still create only one client.
     */
    public static Object lock = new Object();
    public static SentenceClient instance = null;

    /**
     * Called once per request: after a network error res is null, and after a parse failure error
     * is set while res may still hold the parsed object.
     */
    public interface OnSentenceResponseListener<T extends DKeyboardRes> {
        public void onSentenceRes(T res, VolleyError error);
    }

    public Context context;
    public final String appKey;
    /**
     * Null until a reply is parsed, then replaced by a copy of each parsed reply's myInfo.
     */
    public DKeyboardRes.UserInfo myInfo;
    public Retrofit retrofit;


    /**
     * Keeps the application context of the first caller's context; later calls ignore their
     * argument and return that first instance.
     */
    public static SentenceClient getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new SentenceClient(context.getApplicationContext());
            }
            return instance;
        }
    }

    public SentenceClient(Context context) {
        this.context = context;
        // Read once here and used only by reportSentence.
        appKey = CoreManager.getInstance(context).getAppKey();
    }


    private void setMyInfo(DKeyboardRes.UserInfo myInfo) {
        this.myInfo = myInfo;
    }

    public DKeyboardRes.UserInfo getMyInfo() {
        return myInfo;
    }

    /**
     * 문장 리스트
     *
     * @param isRecent     true : 최신순, false : 인기순
     */
    public void getCategorySentence(final boolean isRecent, final long categoryId, final int start, final int count, final OnSentenceResponseListener<Res1000> listener) {
        DKeyboardReq req;
            req = new DKeyboardReq(1000);
        // The type value picks the sort order, and start and count are passed to the server
        // unchanged as decimal strings.
        req.addParam("type", isRecent ? "recent" : "best");
        req.addParam("category", String.valueOf(categoryId));
        req.addParam("start", String.valueOf(start));
        req.addParam("count", String.valueOf(count));


        sendRequest(req, Res1000.class, listener);

    }

    public void getFavoriteSentence (final int start, final int count, final OnSentenceResponseListener<Res1012> listener){
        DKeyboardReq req;
        req = new DKeyboardReq(1012);
        // Favorites are always requested in recent order.
        req.addParam("type", "recent");
        req.addParam("start", String.valueOf(start));
        req.addParam("count", String.valueOf(count));

        sendRequest(req, Res1012.class, listener);

    }


    public void getMySentence(final int start, final int count, final OnSentenceResponseListener<Res1011> listener) {
        DKeyboardReq req;
        req = new DKeyboardReq(1011);
        req.addParam("type", "recent");
        req.addParam("start", String.valueOf(start));
        req.addParam("count", String.valueOf(count));

        sendRequest(req, Res1011.class, listener);
    }

    public void checkNickname(final String nickname, final OnSentenceResponseListener<Res2010> listener) {
        DKeyboardReq req;
        req = new DKeyboardReq(2010);
        // The nickname is sent as given and is percent-encoded later in getBody.
        req.addParam("nickname", nickname);
        sendRequest(req, Res2010.class, listener);
    }

    /**
     * 사용자 정보 수정 및 등록 API
     */
    public void setNickname(final String nickname, final OnSentenceResponseListener<Res2000> listener) {
        DKeyboardReq req;
        req = new DKeyboardReq(2000);
        req.addParam("nickname", nickname);
        sendRequest(req, Res2000.class, listener);
    }

    public void addSentence(final int sentenceID, final int categoryId, final String sentence, final OnSentenceResponseListener<Res1020> listener){
        DKeyboardReq req;
        req = new DKeyboardReq(1020);
        // sentenceID goes out as sid together with the category and the sentence text as content.
        req.addParam("sid", String.valueOf(sentenceID));
        req.addParam("category", String.valueOf(categoryId));
        req.addParam("content", sentence);

        sendRequest(req, Res1020.class, listener);
    }

    /**
     * 평가 및 다운로드 API
     */
    public void setUse(final long sid, final OnSentenceResponseListener<Res1010> listener) {
        // The use action always sends set=true, so this method cannot clear it.
        sendRequest(createVoteRequest(sid, true, "use"), Res1010.class, listener);
    }

    public void setGood(final long sid, final boolean bSet, final OnSentenceResponseListener<Res1010> listener) {
        sendRequest(createVoteRequest(sid, bSet, "good"), Res1010.class, listener);
    }

    public void setBad(final long sid, final boolean bSet, final OnSentenceResponseListener<Res1010> listener) {
        sendRequest(createVoteRequest(sid, bSet, "bad"), Res1010.class, listener);
    }

    public void deleteSentence (final int sentenceID, final OnSentenceResponseListener<Res1020> listener){
        DKeyboardReq req;
        // Uses request number 1021 but parses the reply as Res1020, the same type addSentence
        // uses.
        req = new DKeyboardReq(1021);
        req.addParam("sid", String.valueOf(sentenceID));

        sendRequest(req, Res1020.class, listener);

    }

    /**
     * All three vote calls share request 1010 and differ only in action; for example, setGood(42,
     * false, l) sends action=good, sid=42, set=false, and sendRequest then adds writer.
     */
    public final DKeyboardReq createVoteRequest(long sid, boolean set, String action) {
        DKeyboardReq req;
        req = new DKeyboardReq(1010);
        req.addParam("action",action);
        req.addParam("sid", String.valueOf(sid));
        req.addParam("set", set ? "true" : "false");

        return req;
    }

    public final void sendRequest(DKeyboardReq req, Class clazz, OnSentenceResponseListener listener) {
        // The writer is the server-confirmed adid when one is known and the device id otherwise,
        // so the first request of a process always uses getWriterId.
        if (myInfo != null && !TextUtils.isEmpty(myInfo.adid)) {
            req.addParam("writer", myInfo.adid);
            enqueueRequest(req, clazz, listener);
        } else {
            req.addParam("writer", getWriterId());
            enqueueRequest(req, clazz, listener);
        }
    }


    public final void enqueueRequest(DKeyboardReq req, final Class clazz, final OnSentenceResponseListener listener) {
        // The endpoint is chosen by request number; for example, reqNo 1000 targets
        // .../api/req1000.php.
        String url = ServerUrl.of("https://keyboard.sentence-service.example/sentenceV2/api/req" + req.reqNo + ".php");
        StringRequest strReq =
                new StringRequest(1 /* POST */, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                DKeyboardRes res = null;
                                VolleyError error = null;
                                try {
                                    // clazz must be DKeyboardRes or a subclass; otherwise the cast
                                    // throws and the failure reaches the listener as error.
                                    res = (DKeyboardRes) new Gson().fromJson(response, clazz);
                                    // If the reply has no myInfo, copy() throws
                                    // NullPointerException, error is set, res keeps the parsed
                                    // object and the stored myInfo keeps its old value.
                                    setMyInfo(res.myInfo.copy());
                                } catch (Exception e) {
                                    error = new VolleyError("Invalid Response:" + response, e);
                                }

                                if (listener != null) {
                                    //noinspection unchecked
                                    listener.onSentenceRes(res, error);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (listener != null) {
                            //noinspection unchecked
                            listener.onSentenceRes(null, volleyError);
                        }
                        // networkResponse is null when no HTTP reply arrived, for example on a
                        // timeout or with no connection; the resulting exception is ignored, and
                        // the listener has already been called by then.
                        try {
                            String ss = new String(volleyError.networkResponse.data,"US-ASCII");
                            LogUtil.e("callApiInternal", "onErrorResponse RES : " + ss);
                        } catch (Exception e) {

                        }

                    }
                }) {

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Builds the form body as key=value& for each pair, with values percent-encoded
                // and keys left as they are; for example, type=recent and count=20 give
                // "type=recent&count=20&", in the map's iteration order.
                if (req.params != null && !req.params.isEmpty()) {
                    StringBuilder param = new StringBuilder();
                    try {
                        for (Map.Entry<String, String> entry : req.params.entrySet()) {
                            param.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue())).append("&");
                        }
                        return param.toString().getBytes(StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return param.toString().getBytes();
                    }
                } else {
                    // With no params, Volley's default body applies, which is built from
                    // getParams().
                    return super.getBody();
                }
            }
        };

        // The request is only queued here, and the listener runs later when Volley delivers the
        // reply or the error.
        RequestManager2.getInstance(context).addRequest(strReq);
    }


    public void reportSentence(SentenceReportData sentenceReportData, SentenceListener sentenceListener) {
        try {

            // The JSON body is sent as built; properties whose value is null are still added, as
            // JSON nulls.
            JsonObject data = new JsonObject();
            data.addProperty("appKey", appKey);
            data.addProperty("sysLanguage", CommonUtil.getLanguageCode());

            String writerId = getWriterId();

            // The writer property is left out entirely when the id is null or empty.
            if (!TextUtils.isEmpty(writerId)) {
                data.addProperty("writer", writerId);
            }

            data.addProperty("sentenceId", sentenceReportData.sentenceId);
            data.addProperty("emailAddress", sentenceReportData.emailAddress);
            data.addProperty("reason", sentenceReportData.reason);
            data.addProperty("reasonDetail", sentenceReportData.reasonDetail);


            // Retrofit implements SentenceService from its annotations, so the call posts to the
            // base URL plus sentence/report.
            SentenceService sentenceService = getRetrofit().create(SentenceService.class);

            final Call<JsonObject> call = sentenceService.reportSentence(data);

            // call.request() only builds the request for logging and does not send it.
            LogUtil.e("reportSentence", "REQ : " + call.request().toString());

            call.enqueue(new Callback<JsonObject>() {

                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                    try {
                        LogUtil.e("reportSentence", "RES : " + response.toString());
                        // Success means an HTTP 2xx status; the reply body is never read.
                        if (response.isSuccessful()) {
                            if (sentenceListener != null) {
                                sentenceListener.onSuccess();
                            }
                        } else {
                            if (sentenceListener != null) {
                                sentenceListener.onFailure();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    t.printStackTrace();
                    if (sentenceListener != null) {
                        sentenceListener.onFailure();
                    }
                }
            });

        } catch (Exception e) {
            // When setup throws, the exception is only printed and the listener is never called.
            e.printStackTrace();
        }
    }

    /**
     * Returns false when myInfo is still null, or when sentence or its writer is null, because the
     * NullPointerException is caught.
     */
    public boolean isMySentence (Sentence sentence){
        try {
            return sentence.writer.equals(myInfo.adid);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public interface SentenceService {
        @POST("sentence/report")
        Call<JsonObject> reportSentence(@Body JsonObject data);


    }

    public final Retrofit getRetrofit() {
        // Built on first use and then reused; the lenient Gson accepts loosely formed JSON
        // replies.
        if (retrofit == null) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();


            OkHttpClient client = new OkHttpClient();

            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrl.of("https://api.sentence-service.example/adKeyboard/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    public final String getWriterId(){
        String writerId;

        // The advertising ID is used only when FineADConfig reports it available; otherwise the
        // stored UUID is used.
        if(FineADConfig.getInstance(context).getGoogleADIDStatus() == FineADConfig.GOOGLE_ADID_STATUS_AVAILABLE){
            writerId = FineADConfig.getInstance(context).getGoogleADID();
        }else{
            writerId = FineADConfig.getInstance(context).getUUID();
        }

        return writerId;
    }

    /**
     * onSuccess is called for 2xx replies, and onFailure for other statuses and for transport
     * failures.
     */
    public interface SentenceListener {
        public void onSuccess();
        public void onFailure();
    }
}
