/*
 * Manages downloadable keyboard design themes: it builds the on-disk paths for theme zips and
 * thumbnails, asks a remote theme server for theme lists, categories, single theme details,
 * recommended themes and keyword suggestions, and runs the two-stage theme download. Requests go
 * through two HTTP stacks: Volley StringRequests queued through RequestManager2, whose JSON body
 * starts from getDefaultRequestParam, and a lazily built Retrofit service for the JSON endpoints;
 * both add an "X-Env: dev" header when RequestManager2.isPutDevHeader is true. A download starts
 * in doDownloadTheme, continues in DownloadResponseHandler, which calls startZipDownload, then in
 * DownloadReceiveListener, which calls startThumbnailDownload, and the caller's listener gets its
 * final result from the thumbnail step. Callers share one instance from getInstance, and the skin
 * directory paths are static and cached after first use.
 */
package com.obdevan.keyboard.keyboard.config.theme;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.activity.fragment.data.DesignThemeRequest;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.keyboard.theme.KeyboardThemeManager;
import com.obdevan.keyboard.keyboard.data.DesignTheme;
import com.obdevan.keyboard.keyboard.data.DesignThemeCategorySet;
import com.obdevan.keyboard.keyboard.data.DesignThemeSet;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.DownloadDesignThemeAsync;
import com.obdevan.keyboard.util.LogUtil;
import com.lantatix.common.util.ServerUrl;
import com.lantatix.finead.config.FineADConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalvano.feature.network.HttpImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class DesignThemeManager {
    /**
     * File suffixes appended to a theme code to name cached thumbnails;
     * getPhotoThemeStillGifFilePath turns a THUMB_GIF path into a STILL_GIF path by swapping these
     * suffixes.
     */
    public static final String THUMB_GIF_PATH_EXT = ".thumbgif";
    public static final String THUMB_PATH_EXT = ".thumbpng";
    public static final String STILL_GIF_PATH_EXT = ".stillpng";
    /**
     * Volley tag set on every request built by doDownloadTheme, so those requests can be found by
     * tag in the request queue.
     */
    public static final String DO_DOWNLOAD_THEME = "DO_DOWNLOAD_THEME";

    /**
     * Result of a theme list request; every failure path in this class passes null data with
     * bSuccess false.
     */
    public interface DesignThemeListReceiveListener {
        void onReceive(boolean bSuccess, DesignThemeSet data);
    }

    public interface DesignThemeCategoryListReceiveListener {
        void onReceive(boolean bSuccess, DesignThemeCategorySet data);
    }

    /**
     * Gets false as soon as any stage of doDownloadTheme fails, otherwise the success flag of the
     * final thumbnail download.
     */
    public interface DesignThemeDownloadListener {
        void onReceive(boolean bSuccess);
    }

    public interface DesignThemeInfoReceiveListener {
        void onReceive(boolean bSuccess, DesignTheme data);
    }

    /**
     * Retrofit endpoints resolved against the base URL set in getRetrofit; each posts a Gson
     * JsonObject body and expects a JsonObject reply.
     */
    public interface DesignThemeService {
        @POST("theme/list")
        Call<JsonObject> doLoadList(@Body JsonObject params);

        @POST("theme/list/recommend")
        Call<JsonObject> requestRecommendTheme(@Body JsonObject params);

        @POST("theme/keyword/recommend")
        Call<JsonObject> requestRecommentKeywords(@Body JsonObject params);

        @POST("theme/keyword/autocomplete")
        Call<JsonObject> requestAutoCompleteKeyowrds(@Body JsonObject params);
    }

    /**
     * getInstance passes the application context here, so the shared instance does not hold on to
     * an Activity.
     */
    public Context mContext;
    public static DesignThemeManager instance;
    public static String logTag = DesignThemeManager.class.getSimpleName();
    /**
     * Read once in the constructor and never refreshed; when it is empty, getDefaultRequestParam
     * returns null and every Volley-based request fails before sending.
     */
    public String appKey;
    public FineADKeyboardManager keyboardManager;
    /**
     * The zip download currently tracked; startDownloadTask cancels a running one before replacing
     * it.
     */
    public DownloadDesignThemeAsync downloadTask;
    /**
     * Static caches shared by all instances, filled on first use under the
     * KeyboardThemeManager.class lock.
     */
    public static String themeSkinDirPath;
    public static String themeSkinOriginalDirPath;
    /**
     * Built on the first getRetrofit call and reused after that.
     */
    public Retrofit retrofit;

    /**
     * The keyboard manager and app key are fetched eagerly here, so a context is needed at
     * construction.
     */
    public DesignThemeManager(Context _context) {
        mContext = _context;
        keyboardManager = FineADKeyboardManager.getInstance(mContext);
        appKey = CoreManager.getInstance(mContext).getAppKey();

    }

    /**
     * For example, code 7 gives <skin dir>/C_7.thumbpng.
     */
    public String getColorThemeThumbFilePath(int code) {
        return getThemeSkinDirAbsolutePath() + File.separator + "C_" + code + THUMB_PATH_EXT;
    }

    /**
     * Unlike the other paths, this one lives under the shared external storage directory from
     * getThemeSkinOriginalDirAbsolutePath, for example <original dir>/7.zip.
     */
    public String getDesignThemeOriginalZipFilePath(int code) {
        return getThemeSkinOriginalDirAbsolutePath() + File.separator + code + ".zip";
    }

    /**
     * The thumbnail suffix for design themes is ".zip.thumbpng", so theme 7 keeps 7.zip.thumbpng
     * beside 7.zip in the same folder.
     */
    public String getDesignThemeThumbFileExtention() {
        return ".zip" + THUMB_PATH_EXT;
    }

    public String getDesignThemeThumbFilePath(int code) {
        return getThemeSkinDirAbsolutePath() + File.separator + code + getDesignThemeThumbFileExtention();
    }

    public String getDesignThemeZipFilePath(int code) {
        return getThemeSkinDirAbsolutePath() + File.separator + code + ".zip";
    }

    /**
     * Same path as the int overload, taken from theme.id; theme must not be null.
     */
    public String getDesignThemeZipFilePath(DesignTheme theme) {
        return getThemeSkinDirAbsolutePath() + File.separator + theme.id + ".zip";
    }

    /**
     * For example, code 7 gives <skin dir>/PIMG_7.jpegT.
     */
    public String getPhotoThemeOrgImageFilePath(int code) {
        return getThemeSkinDirAbsolutePath() + File.separator + "PIMG_" + code + ".jpegT";
    }

    public String getPhotoThemeStillGifFilePath(String gifThumbPath) {
        // A plain string replace of every occurrence: ".../P_7.thumbgif" becomes
        // ".../P_7.stillpng", and a path without ".thumbgif" comes back unchanged.
        return gifThumbPath.replace(THUMB_GIF_PATH_EXT, STILL_GIF_PATH_EXT);
    }

    public String getPhotoThemeThumbFilePath(int code) {
        return getThemeSkinDirAbsolutePath() + File.separator + "P_" + code + THUMB_PATH_EXT;
    }

    /**
     * Same naming as getPhotoThemeThumbFilePath but with the ".thumbgif" suffix, for example
     * P_7.thumbgif.
     */
    public String getPhotoThemeThumbGifFilePath(int code) {
        return getThemeSkinDirAbsolutePath() + File.separator + "P_" + code + THUMB_GIF_PATH_EXT;
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            // Lenient Gson accepts slightly malformed JSON in server replies instead of failing
            // the call.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // The interceptor runs for every Retrofit call, so the dev header decision is made per
            // request rather than once when Retrofit is built.
            httpClient.
                    addInterceptor(chain -> addDevHeaderToRequest(chain));
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerUrl.of("https://api.theme.example/keyboard/"))
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }

        return retrofit;
    }
    /**
     * Rebuilds the outgoing request with an "X-Env: dev" header when
     * RequestManager2.isPutDevHeader is true; otherwise the request goes on as it came.
     */
    private Response addDevHeaderToRequest(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        if(RequestManager2.isPutDevHeader(mContext)){
            requestBuilder.addHeader("X-Env", "dev");
        }

        return chain.proceed(requestBuilder.build());
    }

    public static DesignThemeManager getInstance(Context context) {
        // Locking the class ensures two threads cannot both see null and build two instances; only
        // the first caller's context is used.
        synchronized (DesignThemeManager.class) {
            if (instance == null) {
                instance = new DesignThemeManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Removes exactly the two files isDownloadedTheme checks, so a theme counts as not downloaded
     * once either of them is gone.
     */
    public void deleteDownloadedThemeFiles(DesignTheme theme) {
        File zipFile = new File(getDesignThemeZipFilePath(theme));
        File thumbFile = new File(getDesignThemeThumbFilePath(theme.id));

        CommonUtil.deleteFile(zipFile);
        CommonUtil.deleteFile(thumbFile);
    }

    /**
     * First stage of a theme download: posts the theme id to the download endpoint, and
     * DownloadResponseHandler takes the reply from there; this method returns before anything is
     * downloaded.
     */
    public void doDownloadTheme(final DesignTheme theme, final DesignThemeDownloadListener listener) {
        try {
            int themeID = theme.id;
            // The zip target path is fixed now and carried through the handler chain to the
            // download task.
            final File saveFile = new File(getDesignThemeZipFilePath(theme));


            LogUtil.e(logTag, "doDownloadTheme call");
            JSONObject params = getDefaultRequestParam();
            // Without an app key no request is sent, and the listener hears false right away.
            if (params == null) {
                if (listener != null) {
                    listener.onReceive(false);
                }
                LogUtil.e(logTag, "default param error ::: return");
                return;
            }
            params.put("id", themeID);

            try {
                // advertiser id를 파라메터로 넘긴다.
                FineADConfig config = FineADConfig.getInstance(mContext);
                String gogoleADID = config.getGoogleADID();
                if (!TextUtils.isEmpty(gogoleADID)) {
                    params.put("adid", gogoleADID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A final copy is needed because the anonymous request subclass below reads it in
            // getBody.
            final JSONObject sendedParams = params;


            String request_url = ServerUrl.of("https://api.theme.example/keyboard/theme/download");
            LogUtil.e(logTag, "request_url : " + request_url);
            LogUtil.e(logTag, "SEND : " + params.toString());

            // A server reply goes to DownloadResponseHandler, which checks resultCode itself;
            // transport errors report false here.
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, request_url, new DownloadResponseHandler(this, saveFile, theme, listener),
                    error -> {
                        if (listener != null) {
                            listener.onReceive(false);
                        }
                        LogUtil.e(logTag, "onErrorResponse : " + error.getMessage());
                    }) {

                @Override
                public byte[] getBody() {
                    try {
                        // Sends the params object as a UTF-8 JSON body; UTF-8 is always supported
                        // in Java, so the null fallback below is not reached in practice.
                        return sendedParams.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.printStackTrace(e);
                    }
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // header 세팅
                    Map<String, String> headers = super.getHeaders();
                    // Volley's default getHeaders returns an empty immutable map, so it is
                    // replaced with a HashMap before put would be called.
                    if (headers == null || headers.isEmpty()) {
                        headers = new HashMap<String, String>();
                    }
                    if(RequestManager2.isPutDevHeader(mContext)){
                        headers.put("X-Env", "dev");
                    }
                    return headers;
                }
            };

            // Tagging lets these download requests be identified in the queue apart from the other
            // theme requests.
            stringRequest.setTag(DO_DOWNLOAD_THEME);
            RequestManager2.getInstance(mContext).addRequest(stringRequest, false);

        } catch (Exception e) {
            if (listener != null) {
                listener.onReceive(false);
            }
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Asks for the theme categories in the device language and returns them as a
     * DesignThemeCategorySet through the listener.
     */
    public void doLoadCategoryList(final DesignThemeCategoryListReceiveListener listener) {
        try {
            LogUtil.e(logTag, "doLoadCategoryList call");
            JSONObject params = getDefaultRequestParam();
            if (params == null) {
                if (listener != null) {
                    listener.onReceive(false, null);
                }
                LogUtil.e(logTag, "default param error ::: return");
                return;
            }

            try {
                params.put("langCode", CommonUtil.getLanguageCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // sendedParams is the same object as params, so the isTestVer flag added just below is
            // still part of the sent body.
            final JSONObject sendedParams = params;

            // Dev theme keyboard builds ask the server for test-version categories.
            if (PackageConfig.getInstance(mContext).isDevThemeKeyboard()) {
                params.put("isTestVer", true);
            }
            String request_url = ServerUrl.of("https://api.theme.example/keyboard/theme/category/list");
            LogUtil.e(logTag, "request_url : " + request_url);
            LogUtil.e(logTag, "SEND : " + params.toString());

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, request_url, response -> {
                LogUtil.e(logTag, "RES Org : " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int resultCode = obj.getInt("resultCode");
                    // Success needs resultCode 200 in the JSON body and a non-null parse of the
                    // "data" string; any other reply, including unparsable JSON, reaches the false
                    // callback below.
                    if (resultCode == 200) {
                        DesignThemeCategorySet categorySet = new Gson().fromJson(obj.getString("data"), DesignThemeCategorySet.class);
                        if (categorySet != null) {
                            if (listener != null) {
                                listener.onReceive(true, categorySet);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }

                if (listener != null) {
                    listener.onReceive(false, null);
                }

            },
                    error -> {
                        if (listener != null) {
                            listener.onReceive(false, null);
                        }
                        LogUtil.e(logTag, "onErrorResponse : " + error.getMessage());
                    }) {

                @Override
                public byte[] getBody() {
                    try {
                        return sendedParams.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.printStackTrace(e);
                    }
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // header 세팅
                    Map<String, String> headers = super.getHeaders();
                    if (headers == null || headers.isEmpty()) {
                        headers = new HashMap<String, String>();
                    }
                    if(RequestManager2.isPutDevHeader(mContext)){
                        headers.put("X-Env", "dev");
                    }
                    return headers;
                }
            };

            RequestManager2.getInstance(mContext).addRequest(stringRequest, false);

        } catch (Exception e) {
            if (listener != null) {
                listener.onReceive(false, null);
            }
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Loads one page of themes for a category through Retrofit; unlike the Volley requests it does
     * not go through getDefaultRequestParam, so an empty app key does not stop the request.
     */
    public void doLoadList(DesignThemeRequest data, final DesignThemeListReceiveListener listener) {
        try {
            LogUtil.e(logTag, "doLoadList call");

            JsonObject params = new JsonObject();

            try {
                params.addProperty("appKey", appKey);
                params.addProperty("langCode", CommonUtil.getLanguageCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Paging and category come from data, which must not be null; a null data throws here
            // and the outer catch reports false.
            params.addProperty("start", data.getStart());
            params.addProperty("count", data.getCount());
            params.addProperty("categoryCode", data.getCategoryCode());

            // The drafted themes are sent as a JSON tree instead of a string, and only when the
            // list is present.
            if (data.getDraftedThemes() != null) {
                Gson gson = new Gson();
                params.add("draftedThemes", gson.toJsonTree(data.getDraftedThemes()));
            }


            // A keyword is only sent when it is non-empty, so an empty search behaves like plain
            // category browsing.
            if (!TextUtils.isEmpty(data.getKeyword())) {
                params.addProperty("keyword", data.getKeyword());
            }

            try {
                // advertiser id를 파라메터로 넘긴다.
                FineADConfig config = FineADConfig.getInstance(mContext);
                String gogoleADID = config.getGoogleADID();
                if (!TextUtils.isEmpty(gogoleADID)) {
                    params.addProperty("adid", gogoleADID);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            String request_url = ServerUrl.of("https://api.theme.example/keyboard/theme/list");

            LogUtil.e(logTag, "request_url : " + request_url);
            LogUtil.e(logTag, "SEND : " + params.toString());
            DesignThemeService designThemeService = getRetrofit().create(DesignThemeService.class);

            // enqueue is asynchronous; on Android, Retrofit delivers onResponse and onFailure on
            // the main thread by default.
            designThemeService.doLoadList(params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    try {

                        // Retrofit's body() is null for non-2xx replies, so those replies skip
                        // parsing and fall through to the false callback.
                        JsonObject obj = response.body();
                        if (obj != null) {
                            LogUtil.e(logTag, "RES Org : caterogyId : " + data.getCategoryCode() + " " + obj.toString());
                            if (response.isSuccessful()) {
                                // Only the "data" object is parsed; a missing one makes fromJson
                                // return null, which is also reported as failure.
                                DesignThemeSet designThemeSet = new Gson().fromJson(obj.getAsJsonObject("data"), DesignThemeSet.class);
                                if (designThemeSet != null) {
                                    if (listener != null) {
                                        listener.onReceive(true, designThemeSet);
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    if (listener != null) {
                        listener.onReceive(false, null);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (listener != null) {
                        listener.onReceive(false, null);
                    }
                    LogUtil.e(logTag, "onErrorResponse : " + t.getMessage());
                }
            });

        } catch (Exception e) {
            if (listener != null) {
                listener.onReceive(false, null);
            }
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Sends a one-way notice that a theme was applied to the URL the caller gives; there is no
     * callback, and the reply or error is only logged.
     */
    public void doNotifyApplyTheme(final int themeID, final String request_url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtil.e(logTag, "doNotifyApplyTheme call");
                    JSONObject params = getDefaultRequestParam();
                    if (params == null) {
                        LogUtil.e(logTag, "default param error ::: return");
                        return;
                    }
                    try {
                        params.put("langCode", CommonUtil.getLanguageCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The theme id is put outside the langCode try, so a failed language lookup
                    // still sends the id.
                    params.put("id", themeID);

                    try {
                        FineADConfig config = FineADConfig.getInstance(mContext);
                        String gogoleADID = config.getGoogleADID();
                        if (!TextUtils.isEmpty(gogoleADID)) {
                            // advertiser id를 파라메터로 넘긴다.
                            params.put("adid", gogoleADID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final JSONObject sendedParams = params;
                    LogUtil.e(logTag, "request_url : " + request_url);
                    LogUtil.e(logTag, "SEND : " + params.toString());

                    StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, request_url, response -> {
                        LogUtil.e(logTag, "RES Org : " + response);
                    },
                            error -> {
                                LogUtil.e(logTag, "onErrorResponse : " + error.getMessage());
                            }) {

                        @Override
                        public byte[] getBody() {
                            try {
                                return sendedParams.toString().getBytes("UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                LogUtil.printStackTrace(e);
                            }
                            return null;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            // header 세팅
                            Map<String, String> headers = super.getHeaders();
                            if (headers == null || headers.isEmpty()) {
                                headers = new HashMap<String, String>();
                            }
                            if(RequestManager2.isPutDevHeader(mContext)){
                                headers.put("X-Env", "dev");
                            }
                            return headers;
                        }
                    };

                    RequestManager2.getInstance(mContext).addRequest(stringRequest, false);

                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }.start();
    }

    /**
     * Fetches one theme's details; the reply's "data" is parsed as a DesignThemeSet and its item
     * field is the result.
     */
    public void getThemeInfo(int themeCode, final DesignThemeInfoReceiveListener listener) {
        try {
            LogUtil.e(logTag, "getThemeInfo call");
            JSONObject params = getDefaultRequestParam();
            if (params == null) {
                if (listener != null) {
                    listener.onReceive(false, null);
                }
                LogUtil.e(logTag, "default param error ::: return");
                return;
            }

            try {
                params.put("langCode", CommonUtil.getLanguageCode());
                params.put("id", themeCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final JSONObject sendedParams = params;

            String request_url = ServerUrl.of("https://api.theme.example/keyboard/theme/get");
            LogUtil.e(logTag, "request_url : " + request_url);
            LogUtil.e(logTag, "SEND : " + params.toString());

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, request_url, response -> {
                LogUtil.e(logTag, "RES Org : " + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    int resultCode = obj.getInt("resultCode");
                    if (resultCode == 200) {
                        DesignThemeSet set = new Gson().fromJson(obj.getString("data"), DesignThemeSet.class);
                        if (set != null) {
                            DesignTheme result = set.item;
                            // A reply with resultCode 200 but no item still counts as failure, so
                            // the listener never gets true with null data.
                            if (result != null) {
                                if (listener != null) {
                                    listener.onReceive(true, result);
                                }
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                if (listener != null) {
                    listener.onReceive(false, null);
                }
            },
                    error -> {
                        if (listener != null) {
                            listener.onReceive(false, null);
                        }
                        LogUtil.e(logTag, "onErrorResponse : " + error.getMessage());
                    }) {

                @Override
                public byte[] getBody() {
                    try {
                        return sendedParams.toString().getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        LogUtil.printStackTrace(e);
                    }
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // header 세팅
                    Map<String, String> headers = super.getHeaders();
                    if (headers == null || headers.isEmpty()) {
                        headers = new HashMap<String, String>();
                    }
                    if(RequestManager2.isPutDevHeader(mContext)){
                        headers.put("X-Env", "dev");
                    }
                    return headers;
                }
            };

            RequestManager2.getInstance(mContext).addRequest(stringRequest, false);

        } catch (Exception e) {
            if (listener != null) {
                listener.onReceive(false, null);
            }
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Prefers the app-specific external files directory and falls back to internal storage when
     * getExternalFilesDir returns null, as it does when external storage is not available; either
     * way "data" is appended, for example <external files>/data.
     */
    public String getThemeSkinDirAbsolutePath() {
        // Locks on KeyboardThemeManager.class, so it serializes with any other code holding that same
        // lock.
        synchronized (KeyboardThemeManager.class) {
            if (themeSkinDirPath == null) {
                File dir = null;

                dir = mContext.getExternalFilesDir(null);
                if (dir != null) {
                    themeSkinDirPath = dir.getAbsolutePath();
                } else {
                    themeSkinDirPath = mContext.getFilesDir().getAbsolutePath();
                }

                // The cached value is written before the mkdirs below, so later calls return this
                // path without creating the directory again.
                themeSkinDirPath = themeSkinDirPath + File.separator + "data";

                dir = new File(themeSkinDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            return themeSkinDirPath;
        }
    }

    /**
     * Builds <external storage root>/PhoneDecor_files/keyboard once, creating the directories on
     * first use, and caches it in the static field.
     */
    public String getThemeSkinOriginalDirAbsolutePath() {
        synchronized (KeyboardThemeManager.class) {
            if (themeSkinOriginalDirPath == null) {
                File dir = null;

                themeSkinOriginalDirPath = Environment.getExternalStorageDirectory() + File.separator + "PhoneDecor_files" + File.separator + "keyboard";


                dir = new File(themeSkinOriginalDirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }

            return themeSkinOriginalDirPath;
        }
    }

    /**
     * A theme counts as downloaded only when both its zip and its thumbnail file exist; the file
     * contents are not checked.
     */
    public boolean isDownloadedTheme(DesignTheme theme) {
        boolean isDownloaded = true;

        File zipFile = new File(getDesignThemeZipFilePath(theme));
        File thumbFile = new File(getDesignThemeThumbFilePath(theme.id));

        if (!zipFile.exists() || !thumbFile.exists()) {
            isDownloaded = false;
        }

        return isDownloaded;
    }

    /**
     * Posts a partial keyword and publishes the server's suggestions to liveData; on any failure
     * nothing is posted, so observers keep their previous list.
     */
    public void requestAutoCompleteKeywords(String query, MutableLiveData<List<String>> liveData) {
        try {
            LogUtil.e(logTag, "requestRecommentKeywords call");
            JsonObject params = new JsonObject();

            try {
                params.addProperty("appKey", appKey);
                params.addProperty("langCode", CommonUtil.getLanguageCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.addProperty("keyword", query);

            LogUtil.e(logTag, "SEND : " + params.toString());

            DesignThemeService designThemeService = getRetrofit().create(DesignThemeService.class);

            designThemeService.requestAutoCompleteKeyowrds(params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    try {
                        JsonObject obj = response.body();
                        if(obj != null) {
                            LogUtil.e(logTag, "RES Org : " + obj.toString());
                            if (response.isSuccessful()) {
                                JsonObject dataObj = obj.getAsJsonObject("data");
                                // The reply must look like
                                // {"data":{"keywords":[{"keyword":"..."}]}}; a missing "data"
                                // object throws and is caught below, while a missing keywords
                                // array posts nothing.
                                JsonArray keywordsArr = dataObj.getAsJsonArray("keywords");

                                List<String> data = new ArrayList<>();
                                if(keywordsArr != null){
                                    for(int i = 0; i < keywordsArr.size() ; i++){
                                        // Each entry must be an object with a string "keyword";
                                        // one malformed entry throws and the whole list is
                                        // dropped.
                                        data.add(keywordsArr.get(i).getAsJsonObject().get("keyword").getAsString());
                                    }
                                    // postValue can be called from any thread and hands the list
                                    // to the main thread for observers.
                                    liveData.postValue(data);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as requestAutoCompleteKeywords, but it calls the keyword/recommend endpoint
     * with no query, so the list depends only on app key and language.
     */
    public void requestFavoriteKeywords(MutableLiveData<List<String>> liveData) {
        try {
            LogUtil.e(logTag, "requestRecommentKeywords call");
            JsonObject params = new JsonObject();

            try {
                params.addProperty("appKey", appKey);
                params.addProperty("langCode", CommonUtil.getLanguageCode());
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.e(logTag, "SEND : " + params.toString());

            DesignThemeService designThemeService = getRetrofit().create(DesignThemeService.class);

            designThemeService.requestRecommentKeywords(params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    try {
                        JsonObject obj = response.body();
                        if(obj != null) {
                            LogUtil.e(logTag, "RES Org : " + obj.toString());
                            if (response.isSuccessful()) {
                                JsonObject dataObj = obj.getAsJsonObject("data");
                                JsonArray keywordsArr = dataObj.getAsJsonArray("keywords");

                                List<String> data = new ArrayList<>();
                                if(keywordsArr != null){
                                    for(int i = 0; i < keywordsArr.size() ; i++){
                                        data.add(keywordsArr.get(i).getAsJsonObject().get("keyword").getAsString());
                                    }
                                    liveData.postValue(data);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for recommended themes and returns them as a DesignThemeSet through the listener,
     * parsed the same way as doLoadList.
     */
    public void requestRecommendTheme(final DesignThemeListReceiveListener listener) {
        try {
            LogUtil.e(logTag, "requestAutoCompleteKeywords call");
            JsonObject params = new JsonObject();

            try {
                params.addProperty("appKey", appKey);
                params.addProperty("langCode", CommonUtil.getLanguageCode());
                FineADConfig config = FineADConfig.getInstance(mContext);
                // The advertising ID is added even when empty, unlike the other requests; if this
                // block throws, the appKey and langCode added above remain in params.
                params.addProperty("adid", config.getGoogleADID());
            } catch (Exception e) {
                e.printStackTrace();
            }

            LogUtil.e(logTag, "SEND : " + params.toString());

            DesignThemeService designThemeService = getRetrofit().create(DesignThemeService.class);

            designThemeService.requestRecommendTheme(params).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    try {
                        JsonObject obj = response.body();
                        if(obj != null) {
                            LogUtil.e(logTag, "RES Org : " + obj.toString());
                            if (response.isSuccessful()) {
                                JsonObject dataObj = obj.getAsJsonObject("data");

                                DesignThemeSet designThemeSet = new Gson().fromJson(dataObj, DesignThemeSet.class);
                                if (designThemeSet != null) {
                                    if (listener != null) {
                                        listener.onReceive(true, designThemeSet);
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }

                    if (listener != null) {
                        listener.onReceive(false, null);
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (listener != null) {
                        listener.onReceive(false, null);
                    }
                    LogUtil.e(logTag, "onErrorResponse : " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only a task in RUNNING state is cancelled; cancel(true) also interrupts its worker thread,
     * and any error while cancelling is logged and ignored.
     */
    public void stopFileDownload() {
        try {
            if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                downloadTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new JSON object holding only appKey, so each caller can add its own fields, or
     * null when appKey is null or empty; callers treat null as a failed request.
     */
    public final JSONObject getDefaultRequestParam() {
        try {
            JSONObject params = null;
            if(TextUtils.isEmpty(appKey)){
                return null;
            }
            LogUtil.e(logTag, "getDefaultRequestParam : " + appKey);
            params = new JSONObject();
            params.put("appKey", appKey);

            return params;

        } catch (Exception e) {
            LogUtil.e(logTag, "getDefaultRequestParam Exception : " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    // Entry point for the download response handler to start the zip download
    public static void startZipDownload(DesignThemeManager manager, File saveFile, JSONObject downloadInfo, DesignThemeDownloadListener listener) {
        // Delegates to startDownloadTask, which cancels any running zip download first.
        manager.startDownloadTask(saveFile, downloadInfo, listener);
    }

    // Entry point for the zip download listener to fetch the thumbnail afterwards
    public static void startThumbnailDownload(DesignThemeManager manager, DesignTheme theme, DesignThemeDownloadListener listener) {
        // Delegates to downloadThumbnail, the last stage of the download chain.
        manager.downloadThumbnail(theme, listener);
    }

    /**
     * Deletes the file at the given path; the result of delete is ignored and exceptions are only
     * printed.
     */
    public static void deleteZipFile(String zipFilePath) {
        try {
            File zipFile = new File(zipFilePath);
            zipFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startDownloadTask(File saveFile, JSONObject downloadInfo, DesignThemeDownloadListener listener) {
        // Cancelling first ensures downloadTask is the only running zip download this manager
        // tracks.
        stopFileDownload();
        // A new task is needed for every download because an AsyncTask instance can run execute
        // only once.
        downloadTask = new DownloadDesignThemeAsync(saveFile, downloadInfo, listener);
        downloadTask.execute();
    }

    public final void downloadThumbnail(DesignTheme theme, DesignThemeDownloadListener listener) {
        // The thumbnail goes to the same path isDownloadedTheme checks, so a theme reads as
        // downloaded only after this step has written the file.
        File saveFile = new File(getDesignThemeThumbFilePath(theme.id));
        new HttpImageDownloader(Uri.parse(theme.thumbnail), saveFile, (bSuccess, response_code, originalUri, savedUri, id) -> {

            if (listener != null) {
                // The downloader's success flag is passed to the caller unchanged, making it the
                // final result of doDownloadTheme.
                listener.onReceive(bSuccess);
            }
        }).execute();
    }
}
