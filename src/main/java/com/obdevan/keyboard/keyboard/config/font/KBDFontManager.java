/*
 * Fetches font metadata from a font server, downloads and unpacks font files into app storage, and
 * works out which font and Typeface the keyboard should draw with. A single process-wide instance
 * from getInstance keeps the settings-page font list in memory for 24 hours, along with the last
 * Typeface it built. Downloads run as a chain: downloadFont posts the font id,
 * FontDownloadCallback reads the reply and calls downloadFileAsync, DownloadResultListener calls
 * extractFontZip, and ZipCleanupListener reports to the caller and deletes the zip. The chosen
 * font, click badges, the default font and the saved list live in PrefUtil.
 */
package com.obdevan.keyboard.keyboard.config.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdevan.fineadkeyboardsdk.StringResources;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.data.KBDFont;
import com.obdevan.keyboard.keyboard.data.KbdStatus;
import com.obdevan.keyboard.keyboard.data.KeyboardSet;
import com.obdevan.keyboard.keyboard.data.Language;
import com.lantatix.common.util.ServerUrl;
import com.obdevan.keyboard.keyboard.PackageConfig;
import com.obdevan.keyboard.keyboard.view.KeyboardView;
import com.obdevan.keyboard.keyboard.view.ToastHelper;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 폰트 정보를 서버로부터 받아와서, 폰트를 다운로드하는 매니저
 */
public class KBDFontManager {
    /**
     * On success the list starts with the default font; on any failure isSuccess is false and the
     * list is null.
     */
    public interface FontListReceiveListener {
        void onReceive(boolean isSuccess, ArrayList<KBDFont> fontList);
    }

    /**
     * Receives one of the RESULT_ codes below at the end of a download chain.
     */
    public interface FontDownloadReceiveListener {
        void onReceive(int nResult);
    }

    /**
     * RESULT_ERROR_PARAM comes from buildBaseParams returning null. RESULT_ERROR_UNKNOWN comes
     * from an exception while downloadFont sets up the request. RESULT_ERROR_SERVER covers every
     * later failure: an HTTP error, a resultCode other than 200, a failed file fetch or a failed
     * extraction.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR_UNKNOWN = 1;
    public static final int RESULT_ERROR_PARAM = 2;
    public static final int RESULT_ERROR_SERVER = 3;

    /**
     * 테마설정 페이지에서 전달되는 UI 구분값
     */
    public static final String FONT_TITLE_TYPE_THEME = "kbdTheme";

    /**
     * 인앱설정 페이지에서 전달되는 UI 구분값
     */
    public static final String FONT_TITLE_TYPE_SETTING = "setting";


    /**
     * Created lazily under the class lock in getInstance. It holds the application context, so the
     * singleton does not keep the caller's context alive.
     */
    public static KBDFontManager instance = null;

    public static KBDFontManager getInstance(Context c) {
        synchronized (KBDFontManager.class) {
            if (instance == null) {
                instance = new KBDFontManager(c.getApplicationContext());
            }
            return instance;
        }
    }

    public Context context;
    public String appKey;
    public PrefUtil prefUtil;
    /**
     * getCurrentTypface fills cachedFont and cachedTypeface together, so the Typeface is rebuilt
     * only when the current font id changes.
     */
    public KBDFont cachedFont = null;
    public Typeface cachedTypeface = null;
    /**
     * Holds the fonts from the last settings-page load, without the default font; hasNewFont and
     * setFontClickAll walk this set. It stays null until such a load succeeds.
     */
    public ArrayList fontList;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, so a list loaded at time T is served from memory until
     * T + 86,400,000.
     */
    public final long cacheDuration = 1000 * 60 * 60 * 24; //24hour
    /**
     * Stays 0 until the first settings-page load succeeds, so the cache check fails before then.
     */
    public long lastLoadTime = 0;

    public KBDFontManager(Context con) {
        context = con;
        prefUtil = PrefUtil.getInstance(context);
        appKey = CoreManager.getInstance(context).getAppKey();
    }

    /**
     * 서버로부터 fontList refresh
     *
     * @param uiType    UI 구분값 ({@link #FONT_TITLE_TYPE_SETTING}, {@link #FONT_TITLE_TYPE_THEME})
     *
     */
    public void doLoadFontList(final String uiType, final FontListReceiveListener listener) {
        // Only the settings page uses the in-memory list. A theme-page call, or an empty or
        // expired cache, goes to the server, and a theme reply never updates the cache.
        try {
            LogUtil.e("KBDFontManager", "doLoadFontList call");
            // 세팅폰트목록에서만 캐시 사용
            if (FONT_TITLE_TYPE_SETTING.equalsIgnoreCase(uiType)) {
                // 캐시가 유효할 경우
                if (fontList != null && !fontList.isEmpty() && System.currentTimeMillis() < (lastLoadTime + cacheDuration)) {
                    deliverFontList(listener, fontList);
                    LogUtil.e("KBDFontManager", "cached doLoadFontList");
                    return;
                }
            }
            JsonObject sendData = buildBaseParams();
            // A null base body means building it threw; the listener gets a failure and no request
            // is sent.
            if (sendData == null) {
                // 파라미터 에러
                if (listener != null) {
                    listener.onReceive(false, null);
                }
                LogUtil.e("KBDFontManager", "default param error ::: return");
                return;
            }

            // usage tells the server which page is asking; a null or empty uiType leaves it out.
            if (!TextUtils.isEmpty(uiType)) {
                sendData.addProperty("usage", uiType);
            }

            if (PackageConfig.getInstance(context).isDevThemeKeyboard()) {
                sendData.addProperty("isTestVer", true);
            }

            // requestUrl is only logged; the real address is baseURL plus the @POST path of
            // FontService.
            String requestUrl = "https://api.fontserver.example/sdk/font/get";

            LogUtil.e("KBDFontManager", "request_url : " + requestUrl);
            LogUtil.e("KBDFontManager", "SEND : " + sendData.toString());

            Gson gson = new GsonBuilder().setLenient().create();

            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            // Runs on each request of this client and adds the X-Env: dev header when
            // PackageConfig reports a dev theme keyboard, checked again for every request.
            okHttpClientBuilder.addInterceptor(new Interceptor() {
                @NotNull
                @Override
                public Response intercept(@NotNull Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    // 개발계 테스트용 헤더
                    if(PackageConfig.getInstance(getContext()).isDevThemeKeyboard()) {
                        builder.addHeader("X-Env", "dev");
                    }
                    request = builder.build();
                    return chain.proceed(request);
                }
            });

            // Retrofit resolves FontService's relative paths, get and download, against this base.
            String baseURL = ServerUrl.of("https://api.fontserver.example/sdk/font/");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(okHttpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            FontService api = retrofit.create(FontService.class);
            Call<JsonObject> call = api.doLoadList(sendData);

            // The reply arrives asynchronously; each path below ends either in deliverFontList or
            // in a failure report.
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                    try {
                        JsonObject _res = response.body();
                        if (_res != null) {
                            LogUtil.e("KBDFontManager", "RES Org : " + _res.toString());
                            // 응답 결과
                            if (response.isSuccessful()) {
                                Gson gson = new Gson();
                                // A missing data object throws, and a missing fonts array makes
                                // fromJson return null; both end in the failure report at the
                                // bottom.
                                ArrayList<KBDFont> list = gson.fromJson(_res.getAsJsonObject("data").getAsJsonArray("fonts"), new TypeToken<List<KBDFont>>() {
                                }.getType());
                                if (list != null) {
                                    try {
                                        // The list is saved before each font's langCode is set to
                                        // the device language code. Errors in this block are
                                        // logged but do not stop delivery.
                                        getPrefUtil().saveFontList(list);
                                        String langCode = CommonUtil.getLanguageCode();
                                        Iterator<KBDFont> itr = list.iterator();
                                        while (itr.hasNext()) {
                                            itr.next().langCode = langCode;
                                        }

                                        // 세팅폰트목록에서만 캐시 사용
                                        if (FONT_TITLE_TYPE_SETTING.equalsIgnoreCase(uiType)) {
                                            // For settings requests the cached list is replaced in
                                            // place and the load time is reset, which starts a new
                                            // 24-hour window.
                                            if (getFontList() == null) {
                                                setFontList(new ArrayList<KBDFont>());
                                            }
                                            getFontList().clear();
                                            getFontList().addAll(list);
                                            setLastLoadTime(System.currentTimeMillis());
                                        }

                                    } catch (Exception e) {
                                        LogUtil.printStackTrace(e);
                                    }

                                    // Returning here skips the failure report below.
                                    deliverFontList(listener, list);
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
                    LogUtil.e("KBDFontManager", "onErrorResponse : " + t.getMessage());
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building or enqueuing the request.
            if (listener != null) {
                listener.onReceive(false, null);
            }
            LogUtil.printStackTrace(e);
        }
    }

    private PrefUtil getPrefUtil() {
        return prefUtil;
    }

    private Context getContext() {
        return context;
    }

    private ArrayList getFontList() {
        return fontList;
    }

    private void setFontList(ArrayList list) {
        fontList = list;
    }

    private void setLastLoadTime(long time) {
        lastLoadTime = time;
    }

    /**
     * 기본 폰트를 맨 앞에 추가한 목록을 전달
     */
    public final void deliverFontList(FontListReceiveListener listener, ArrayList<KBDFont> list) {
        try {
            // Copies the list so that neither the caller's list nor the cache gets the default
            // font; fonts [A, B] reach the listener as [default, A, B]. If copying or reading the
            // default throws, the listener is not called.
            ArrayList<KBDFont> templist = new ArrayList<>();
            templist.addAll(list);
            templist.add(0, getPrefUtil().getDefaultFont());
            if (listener != null) {
                listener.onReceive(true, templist);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 폰트 다운로드
     */
    public void downloadFont(final KBDFont font, final FontDownloadReceiveListener listener) {
        try {
            int id = font.id;
            // The zip sits next to the font file under getFontDirectory, with .zip appended to the
            // font path.
            final File zipFile = new File(getFontFilePath(font) + ".zip");
            final File fontFile = new File(getFontFilePath(font));
            LogUtil.e("KBDFontManager", "getDownloadInfo call");
            JsonObject sendData = buildBaseParams();
            if (sendData == null) {
                // 파라미터 에러
                if (listener != null) {
                    listener.onReceive(RESULT_ERROR_PARAM);
                }
                LogUtil.e("KBDFontManager", "default param error ::: return");
                return;
            }
            // The body is the base parameters plus the font id; the reply is handled by
            // FontDownloadCallback.
            sendData.addProperty("id", id);
            String requestUrl = "https://api.fontserver.example/sdk/font/download";
            LogUtil.e("KBDFontManager", "request_url : " + requestUrl);
            LogUtil.e("KBDFontManager", "SEND : " + sendData.toString());
            Gson gson = new GsonBuilder().setLenient().create();

            // This client has no X-Env interceptor, unlike the one built in doLoadFontList.
            OkHttpClient client = new OkHttpClient();

            String baseURL = ServerUrl.of("https://api.fontserver.example/sdk/font/");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();

            FontService api = retrofit.create(FontService.class);
            Call<JsonObject> call = api.doDownloadFile(sendData);

            call.enqueue(new FontDownloadCallback(this, zipFile, fontFile, listener));
        } catch (Exception e) {
            // Only setup failures land here; later failures reach the listener through the
            // callback chain.
            if (listener != null) {
                listener.onReceive(RESULT_ERROR_UNKNOWN);
            }
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 전달 받은 폰트가 새 폰트인지 확인
     */
    public boolean isNew(KBDFont font) {
        // A font counts as new only while its server flag is set and PrefUtil has no click
        // recorded for it.
        if (font == null) return false;

        return font.isNew && !isFontClick(font);
    }

    /**
     * 전달 받은 폰트가 인기 여부를 확인
     */
    public boolean isHot(KBDFont font) {
        if (font == null) return false;
        return font.isHot;
    }

    /**
     * 전달 받은 폰트가 리스트에 노출된 후 클릭 되었는지 여부 확인
     */
    public boolean isFontClick(KBDFont font) {
        return getPrefUtil().isFontClick(font);
    }

    /**
     * 전달 받은 폰트에 대한 뱃지 클릭처리
     */
    public void setFontClick(KBDFont font) {
        getPrefUtil().setFontClick(font);
    }

    /**
     * Marks every font in the cached settings list as clicked, which clears isNew and hasNewFont
     * for them; with no cached list it does nothing.
     */
    public void setFontClickAll() {
        try {
            if (fontList != null && !fontList.isEmpty()) {
                Iterator<KBDFont> iterator = fontList.iterator();
                while (iterator.hasNext()) {
                    setFontClick(iterator.next());
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Returns true when any cached font is flagged new and has not been clicked; returns false
     * with no cached list or on an exception.
     */
    public boolean hasNewFont() {
        try {
            if (fontList != null && !fontList.isEmpty()) {
                Iterator<KBDFont> list = fontList.iterator();
                while (list.hasNext()) {
                    KBDFont defaultFont = list.next();
                    if (defaultFont.isNew && !isFontClick(defaultFont)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 파라미터 생성
     */
    public final JsonObject buildBaseParams() {
        // Each request body starts with appKey, langCode and countryCode, with the locale values
        // taken from PrefUtil's font locale. Returns null on any exception, and callers treat that
        // as a parameter error.
        try {
            PrefUtil prefUtil = PrefUtil.getInstance(context);
            JsonObject sendData = new JsonObject();
            sendData.addProperty("appKey", appKey);
            sendData.addProperty("langCode", prefUtil.getFontLocaleLangCode());
            sendData.addProperty("countryCode", prefUtil.getFontLocaleCountryCode());
            return sendData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 폰트 파일명 리턴
     */
    private String getFontFileName(KBDFont font) {
        return font.getFontFileName();
    }

    /**
     * 폰트가 저장된 경로
     */
    public final String getFontDirectory() {
        // Fonts live in a font folder inside the app's private files directory, so a font path is
        // filesDir/font/ followed by the KBDFont file name.
        return context.getFilesDir() + File.separator + "font";
    }

    /**
     * 폰트 풀 경로
     */
    public final String getFontFilePath(KBDFont font) {
        return getFontDirectory() + File.separator + getFontFileName(font);
    }

    /**
     * 폰트 파일 불러오기
     */
    public final File getFontFile(KBDFont font) {
        try {
            // Only builds the File object; callers check whether it exists.
            return new File(getFontFilePath(font));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * 전달 받은 폰트가 다운로드 되어있는지 확인
     */
    public boolean isExistFontFile(KBDFont font) {
        try {
            File file = getFontFile(font);
            if (file != null && file.exists()) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    public boolean isCompatibleKeyboard(KBDFont font) {
        try {
            // Checks run in order and the first match wins: default font (id -1), an
            // alphabet-language keyboard, a keyboard with no language code, a keyboard code
            // starting with the font's langCode (for example en_US with en), then a compatibility
            // record in PrefUtil.
            String keyboardLangCode = KeyboardSet.getLanguageCode(KbdStatus.createInstance(context).getKeyboardId());
            String fontLangCode = font.langCode;

            LogUtil.e("KBDFontManager", "isCompatibleKeyboard keyboardLangCode : " + keyboardLangCode);
            LogUtil.e("KBDFontManager", "isCompatibleKeyboard fontLangCode : " + fontLangCode);
            // 기본폰트는 항상 호환
            if (font.id == -1) {
                return true;
            }

            if (Language.isAlpabetLanguage(keyboardLangCode)) {
                return true;
            }

            if (keyboardLangCode == null) {
                return true;
            }

            if (keyboardLangCode.startsWith(fontLangCode)) {
                return true;
            }

            if (prefUtil.hasCompatibleFont(font, keyboardLangCode)) {
                return true;
            }

        } catch (Exception e) {
            // Any exception counts as compatible, including a null font langCode reaching
            // startsWith.
            LogUtil.printStackTrace(e);
            return true;
        }
        return false;
    }

    public boolean deleteFont(KBDFont font) {
        try {
            File file = getFontFile(font);
            // Returns true whenever the file existed, whatever delete reports.
            if (file != null && file.exists()) {
                file.delete();
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 현재 폰트를 선택
     */
    public void setCurrentFont(KBDFont font) {
        if (font == null) return;
        try {
            getPrefUtil().setFont(font);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 현재 폰트 반환
     */
    public KBDFont getCurrentFont() {
        // Falls back to the default font when the saved font's file is missing or the font does
        // not suit the active keyboard language.
        KBDFont font = getPrefUtil().getFont();
        if (!isExistFontFile(font) || !isCompatibleKeyboard(font)) {
            font = getPrefUtil().getDefaultFont();
        }
        return font;
    }

    public Typeface getTypface(KBDFont font) {
        Typeface typeface = null;
        try {
            if (font != null) {
                // id -1 marks the default font, which uses Typeface.DEFAULT without reading a
                // file. A null font or a failed load also ends with Typeface.DEFAULT, so the
                // result is never null.
                if (font.id == -1) {
                    typeface = Typeface.DEFAULT;
                } else {
                    typeface = Typeface.createFromFile(getFontFilePath(font));
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    public Typeface getCurrentTypface() {
        try {
            KBDFont curFont = getCurrentFont();
            // Rebuilds only on first use or when the current font id differs from the cached one.
            // If getCurrentFont throws, the previous Typeface is returned, and it may be null.
            if (cachedTypeface == null || cachedFont.id != curFont.id)
            {
                cachedFont = curFont;
                cachedTypeface = getTypface(curFont);
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return cachedTypeface;
    }

    public void setPreviewFont(final KBDFont font, final KeyboardView kbdView) {
        if (font == null) {
            // A null font clears the preview.
            kbdView.setPreviewFont(null);
        } else {
            // Compatibility here is checked against the device language code through PrefUtil, not
            // against the keyboard language used by isCompatibleKeyboard. A null kbdView also
            // leads to the incompatible-font toast.
            if (kbdView == null || (font.id != -1 && !PrefUtil.getInstance(context).hasCompatibleFont(font, CommonUtil.getLanguageCode()))) {
                ToastHelper.showToast(context, context.getString(StringResources.libkbd_incompatible_font_toast), Toast.LENGTH_LONG);
            } else {
                // A non-default font with no file is downloaded first, and the preview is set from
                // the download listener once the chain reports.
                if (!isExistFontFile(font) && font.id != -1) {
                    //파일이 없으면 다운로드
                    downloadFont(font, resultCode -> applyPreviewFont(kbdView, font, resultCode));
                } else {
                    kbdView.setPreviewFont(font);
                }
            }
        }
    }

    private static void applyPreviewFont(KeyboardView keyboardView, KBDFont font, int resultCode) {
        keyboardView.setPreviewFont(font);
    }

    /**
     * downloadInfo 의 url 과 headerInfo 로 파일을 받아 saveFile 에 저장
     */
    public final void downloadFileAsync(File saveFile, JsonObject headerInfo, FontDownloadReceiveListener listener) {
        // Runs on a new thread, so the listener, and the extraction chain it starts, are called on
        // that thread rather than the caller's.
        new Thread() {
            @Override
            public void run() {
                LogUtil.e("KBDFontManager", "doFileDownload");
                FileOutputStream fos = null;
                Response response = null;
                InputStream input = null;
                ByteArrayOutputStream baos = null;

                try {
                    CommonUtil.prepareDir(saveFile.getParentFile());

                    // headerInfo is the downloadInfo object: its url field is the file address,
                    // and its nested headerInfo object is copied key by key into request headers,
                    // with each value read as a string.
                    String url = headerInfo.get("url").getAsString();
                    URL u = new URL(url);

                    // connect
                    OkHttpClient client = new OkHttpClient();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(u);

                    JsonObject jsonHeader = headerInfo.getAsJsonObject("headerInfo");
                    Iterator<String> iterator = jsonHeader.keySet().iterator();
                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        requestBuilder.addHeader(key, jsonHeader.get(key).getAsString());
                    }
                    Request request = requestBuilder.build();

                    response = client.newCall(request).execute();
                    // A status outside 2xx throws and ends in RESULT_ERROR_SERVER below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    input = new BufferedInputStream(response.body().byteStream());

                    // The whole body is buffered in memory, then written in a single call; an
                    // existing file at saveFile is overwritten.
                    baos = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while ((n = input.read(b)) != -1) {
                        baos.write(b, 0, n);
                    }

                    byte[] result = baos.toByteArray();
                    // 파일로 쓰기...
                    fos = new FileOutputStream(saveFile);
                    fos.write(result);

                    // An empty body leaves a zero-length file and falls through to
                    // RESULT_ERROR_SERVER; on success the return skips that report.
                    if (saveFile.length() > 0) {
                        if (listener != null) {
                            listener.onReceive(RESULT_OK);
                        }
                        return;
                    } else {
                        LogUtil.e("KBDFontManager", "doFileDownload saveFile.length() < 0");
                    }

                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (baos != null) {
                            baos.close();
                        }
                        if (input != null) {
                            input.close();
                        }
                        if (response != null) {
                            response.close();
                        }
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }

                // Reached after any exception or an empty file.
                if (listener != null) {
                    listener.onReceive(RESULT_ERROR_SERVER);
                }
            }
        }.start();
    }

    public final void extractFontZip(File fontFile, File zipFile, FontDownloadReceiveListener listener) throws Exception {
        try {
            // A null return from CommonUtil.extractZipFile is treated as success. A returned
            // exception is reported to the listener as RESULT_ERROR_SERVER and then thrown to the
            // caller.
            Exception e = CommonUtil.extractZipFile(fontFile, zipFile);
            if (e == null) {
                if (listener != null) {
                    listener.onReceive(RESULT_OK);
                }
            } else {
                if (listener != null) {
                    listener.onReceive(RESULT_ERROR_SERVER);
                }

                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Both calls post a JSON body and receive a JSON object, resolved against the base URL given
     * to Retrofit.Builder.
     */
    public interface FontService {
        @POST("get")
        Call<JsonObject> doLoadList(@Body JsonObject params);

        @POST("download")
        Call<JsonObject> doDownloadFile(@Body JsonObject params);
    }
}
