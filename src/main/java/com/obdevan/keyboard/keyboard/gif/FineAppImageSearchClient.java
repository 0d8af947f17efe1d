/*
 * Sends JSON POST requests to the image server for GIF and theme search, trending images, image
 * reports and several recommendation and ranking lists, then hands the results back through
 * listener callbacks. Each public request method starts from buildBaseParams (app key plus device
 * language), adds its own fields, wraps the body in a FineAppImageRequest tied to a
 * FineAppClientListener, and queues it through RequestManager2. The search calls pass parsed image
 * lists to an OnSearchListener. The reload calls parse the response, store the lists through
 * KeywordADManager and report only success or failure to a SimpleServerListener. The app key lives
 * in a static field shared by every instance and is filled lazily the first time it is needed.
 */
package com.obdevan.keyboard.keyboard.gif;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.finead.keyword.KeywordADManager;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.lantatix.common.util.ServerUrl;
import com.jalvano.feature.network.data.FineAppImageSearchResult;
import com.jalvano.feature.network.data.FineAppRankKeywordResult;
import com.jalvano.feature.network.data.FineAppRecommendThemeResult;
import com.jalvano.feature.network.data.FineAppThemePhotoInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FineAppImageSearchClient {
    public final static String TYPE_GIF = "gif";
    public final static String TYPE_THEME = "photoTheme";
    public Context context;
    public static final String TAG = FineAppImageSearchClient.class.getSimpleName();

    /**
     * Fills the static appKey on first construction so later requests reuse it; buildBaseParams
     * repeats the same null check, so the static helper also works before any instance exists.
     */
    public FineAppImageSearchClient(Context context){
        this.context = context;
        if(appKey == null) appKey = CoreManager.getInstance(context).getAppKey();
    }

    /**
     * Returned whenever a search has no results, so callers on the failure path all receive this
     * same list instance rather than a fresh one.
     */
    public static final ArrayList emptyList = new ArrayList();
    public static String appKey = null;
    public static FineAppImageSearchClient instance = null;
    /**
     * Creates the single client lazily under the class lock and keeps the application context, so
     * the static field never holds on to the context object the caller passed in.
     */
    public static FineAppImageSearchClient getInstance(Context context){
        synchronized (FineAppImageSearchClient.class) {
            if ( instance == null) {
                instance = new FineAppImageSearchClient(context.getApplicationContext());
            }
            return instance;
        }
    }

    public static ArrayList getEmptyList() {
        return emptyList;
    }


    /**
     * Category values used by reloadRecommendTheme, where only IMAGE_CATEGORY_STILL selects the
     * photo store and any other value selects the GIF store.
     */
    public static final String IMAGE_CATEGORY_STILL = "still";
    public static final String IMAGE_CATEGORY_GIF = "gif";

    /**
     * Receives search results; on failure the image list is empty, recommendImages is empty or
     * null depending on the caller, and error carries the cause.
     */
    public interface OnSearchListener {
        /**
         * 서버에서 이미지를 가져오거나 실패하면 콜백되는 함수
         * @param images 이미지 리스트
         * @param error 에러 객체
         */
        void onSearchDone(List<FineAppImageSearchResult.ImageObject> images , List<FineAppImageSearchResult.ImageObject> recommendImages, FineAppImageSearchResult result, Throwable error);
    }

    /**
     * Gets a single success flag, where request errors and parsing failures both arrive as false.
     */
    public interface SimpleServerListener {
        /**
         * 서버 요청이 끝났을 때 콜백되는 함수
         * @param success 성공 여부
         */
        void onSendToServerDone(boolean success);
    }

    /**
     * 키워드를 입력 받고, 서버에서 그에 해당하는 이미지 리스트를 가져옴
     * @param keyword 키워드
     * @param listener 가져오기 성공/실패 콜백 함수
     */
    public void searchForGif(String keyword, int rowPerPage, OnSearchListener listener) {
        // GIF search always asks for both still and animated images and only ever receives the
        // first page.
        searchImages(TYPE_GIF, keyword, rowPerPage, true, true,  listener);
    }

    /**
     * 테마 키워드로 사진/움직이는 이미지를 검색합니다.
     * @param keyword 키워드
     * @param listener 가져오기 성공/실패 콜백 함수
     */
    public void searchForTheme(String keyword, boolean isIncludeStill, boolean isIncludeGif, OnSearchListener listener){
        // Theme search fixes the page size at 100 rows, so rowPerPage is not exposed to callers
        // here.
        searchImages(TYPE_THEME, keyword, 100, isIncludeStill, isIncludeGif, listener);
    }


    /**
     * Shared search path for GIF and theme search: builds the body, queues the request, and on the
     * response parses the JSON with Gson into an image list and a recommended list before calling
     * the listener once.
     */
    public final void searchImages(String option, String keyword, int rowPerPage, boolean isIncludeStill, boolean isIncludeGif,final OnSearchListener listener){
        FineAppImageRequest request = null;
        try {
            // buildBaseParams and the put calls can throw JSONException, which lands in the catch
            // below and is reported to the listener as a failed request.
            JSONObject jsonObject = buildBaseParams(context);
            jsonObject.put("keyword", keyword);
            jsonObject.put("option", option);
            jsonObject.put("rowPerPage", rowPerPage);
            // Only page 1 is requested, so rowPerPage alone controls how many results come back.
            jsonObject.put("page", 1);
            jsonObject.put("includeGif", isIncludeGif);
            jsonObject.put("includeStill", isIncludeStill);
            request = new FineAppImageRequest(itpUrl + "/search", jsonObject, new FineAppClientListener() {
                @Override
                public void onFineAppClientResponse(String json, VolleyError volleyError) {
                    // These defaults survive when the body is null (network error) or fails to
                    // parse, so the listener always receives non-null lists from this path.
                    ArrayList imgList = getEmptyList();
                    List<FineAppImageSearchResult.ImageObject> recommenddList = getEmptyList();
                    FineAppImageSearchResult result = null;
                    if (json != null) {
                        try {
                            result = new Gson().fromJson(json, FineAppImageSearchResult.class);
                            if(result != null) {
                                if (result.images != null) {
                                    // Copies into new ArrayLists so the shared empty list is only
                                    // ever handed out, never replaced by parsed data.
                                    imgList = new ArrayList(result.images);
                                }
                                if (result.recommendedImages != null) {
                                    recommenddList = new ArrayList(result.recommendedImages);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (listener != null) {
                        // On a network error json is null, so both lists are empty, result is null
                        // and volleyError is set; on success volleyError is null.
                        listener.onSearchDone(imgList, recommenddList, result, volleyError);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }

        // Reached when building the body or the request threw; the listener is then called
        // synchronously on the caller's thread instead of after a queued network round trip.
        if(request == null) {
            if(listener != null) {
                listener.onSearchDone(getEmptyList(),getEmptyList(), null, new Exception("Request is null"));
            }
            return;
        }
        RequestManager2.getInstance(context).addRequest(request);
    }

    /**
     * 서버에서 트렌딩 이미지 리스트를 가져옴
     * @param rowPerPage 가져올 개수
     * @param listener 가져오기 성공/실패 콜백 함수
     */
    public void searchTrending(int rowPerPage, final OnSearchListener listener) {
        // Same request pattern as searchImages but against the trending endpoint with a count
        // field; the listener never receives recommended images or the parsed result object, both
        // are passed as null.
        FineAppImageRequest request = null;

        try {
            JSONObject jsonObject = buildBaseParams(context);
            jsonObject.put("count", rowPerPage);
            LogUtil.e(TAG, "searchTrending server : " + trendingUrl);
            LogUtil.e(TAG, "searchTrending req : " + jsonObject.toString());
            request = new FineAppImageRequest(trendingUrl, jsonObject, new FineAppClientListener() {
                @Override
                public void onFineAppClientResponse(String json, VolleyError volleyError) {
                    ArrayList imgList = getEmptyList();
                    if (json != null) {
                        try {
                            LogUtil.e(TAG, "searchTrending res : " + json);
                            FineAppImageSearchResult result = new Gson().fromJson(json, FineAppImageSearchResult.class);

                            // The new list is assigned before the loop, so a response without an
                            // images array ends as an empty list once the loop's exception is
                            // caught.
                            imgList = new ArrayList();
                            for (FineAppImageSearchResult.ImageObject item : result.images) {
                                imgList.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (listener != null) {
                        listener.onSearchDone(imgList, null, null, volleyError);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }

        if(request == null) {
            if(listener != null) {
                // Failure here passes null for recommended images, matching the success path of
                // this method.
                listener.onSearchDone(getEmptyList(),null, null, new Exception("Request is null"));
            }
            return;
        }
        RequestManager2.getInstance(context).addRequest(request);
    }


    /**
     * 이미지 신고를 서버에 전송
     * @param imageUri 이미지 URL
     * @param email 오류가 있었을 경우, 그 오류를 신고한 사용자의 이메일
     * @param listener 전송 성공/실패 콜백 함수
     */
    public void sendImageReport(String imageUri, String option, String email, String type, String content, final SimpleServerListener listener) {
        // Reports an image to the server with its URL, the reporter's email, a report category and
        // free text, and tells the listener whether the server accepted it.
        FineAppImageRequest request = null;

        try {
            JSONObject jsonObject = buildBaseParams(context);
            jsonObject.put("imageUrl", imageUri);
            jsonObject.put("emailAddress", email);
            jsonObject.put("reportCategory", type);
            jsonObject.put("reportComment", content);
            jsonObject.put("option", option);
            request = new FineAppImageRequest(itpUrl + "/report", jsonObject, new FineAppClientListener() {
                @Override
                public void onFineAppClientResponse(String json, VolleyError volleyError) {
                    boolean isSuccess = false;
                    try {
                        JSONObject result = new JSONObject(json);
                        // Success requires the body to parse as a JSON object whose resultCode is
                        // 200; on a network error json is null, the JSONObject constructor throws,
                        // and the flag stays false.
                        int code = result.getInt("resultCode");
                        isSuccess = code == 200;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listener != null) {
                        listener.onSendToServerDone(isSuccess);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }

        if(request == null) {
            if(listener != null) {
                listener.onSendToServerDone(false);
            }
            return;
        }
        RequestManager2.getInstance(context).addRequest(request);
    }

    /**
     * Common fields for every request: the cached app key and the default locale's language code
     * in lower case, for example "ko" for a Korean locale.
     */
    public static JSONObject buildBaseParams(Context context) throws JSONException {
        if(appKey == null) appKey = CoreManager.getInstance(context).getAppKey();
        JSONObject result  =new JSONObject();
        result.put("appKey", appKey);
        result.put("langCode", java.util.Locale.getDefault().getLanguage().toLowerCase());
        return result;
    }

    /**
     * Volley string request that always POSTs a JSON body and funnels both outcomes into one
     * FineAppClientListener: success passes the response body with a null error, failure passes
     * null with the VolleyError.
     */
    public static class FineAppImageRequest extends StringRequest {
        public final String bodyText;
        public final byte[] bodyBytes;

        public FineAppImageRequest(final String url, final JSONObject requestBody, final FineAppClientListener clientListener) throws Exception{
            super(Request.Method.POST, ServerUrl.of(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e("FineAppImageRequest", "RES :" + response);

                    if (clientListener != null) {
                        clientListener.onFineAppClientResponse(response, null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LogUtil.e("FineAppImageRequest", "ERROR :" + error.getMessage());

                    if (clientListener != null) {
                        clientListener.onFineAppClientResponse(null, error);
                    }
                }
            });

            // The body is serialized once at construction, so later changes to requestBody do not
            // affect what is sent; getBytes with a named charset declares a checked exception,
            // covered by the constructor's throws clause.
            this.bodyText = requestBody.toString();
            this.bodyBytes = requestBody.toString().getBytes("UTF-8");
        }

        @Override
        public byte[] getBody() {
            LogUtil.e("FineAppImageRequest", "SEND URL :" + getUrl());
            LogUtil.e("FineAppImageRequest", "SEND DATA :" + bodyText);
            return bodyBytes;
        }

        @Override
        public String getBodyContentType() {
            return "application/json";
        }
    }

    /**
     * Single callback used by every request in this class: exactly one of json or volleyError is
     * non-null, as set up in FineAppImageRequest.
     */
    public interface FineAppClientListener {
        void onFineAppClientResponse(String json, VolleyError volleyError);
    }

    /**
     * Fetches a slice of recommended images for one category, starting at start and returning up
     * to count items, and stores them through ThemeJsonRecommendThemeClientListener.
     */
    public void reloadRecommendTheme(String imageCategory, int start, int count, SimpleServerListener listener) {
        FineAppImageRequest request = null;
        try {
            // An empty category returns from inside the try before any request is built, so in
            // that case the listener is not called at all.
            if(TextUtils.isEmpty(imageCategory)) return;

            JSONObject jsonObject = buildBaseParams(context);
            jsonObject.put("imageCategory", imageCategory);
            jsonObject.put("start", start);
            jsonObject.put("count", count);

            request = new FineAppImageRequest(apiUrl + "/recommend/get", jsonObject, new ThemeJsonRecommendThemeClientListener(imageCategory, listener));
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }
        if(request == null){
            if(listener != null){
                listener.onSendToServerDone(false);
            }
        }else {
            RequestManager2.getInstance(context).addRequest(request);
        }
    }

    /**
     * 서버에서 추천 사진과 움직이는 이미지를 가져와 키보드 앱내 리스트를 업데이트한다.
     *
     * @param listener 콜백 함수
     */
    public void reloadPhotoThemeInfo(SimpleServerListener listener) {
        // Sends only the base fields; ThemeJsonPhotoThemeInfoClientListener stores the recommended
        // photos, GIFs and banners from the reply.
        FineAppImageRequest request = null;
        try {
            JSONObject jsonObject = buildBaseParams(context);
            request = new FineAppImageRequest(apiUrl + "/main", jsonObject, new ThemeJsonPhotoThemeInfoClientListener(listener));
        } catch (Exception e) {
            e.printStackTrace();
            request = null;
        }
        if (request == null) {
            if (listener != null) {
                listener.onSendToServerDone(false);
            }
        } else {
            RequestManager2.getInstance(context).addRequest(request);
        }
    }

    /**
     * 서버에서 추천테마 목록을 가져와 테마검색용으로 저장한다
     */
    public void reloadRecommendThemeForSearch(SimpleServerListener listener) {
        FineAppImageRequest request = null;
        try {
            JSONObject jsonObject = buildBaseParams(context);
            request = new FineAppImageRequest(apiUrl + "/recommend/mix", jsonObject, new FineAppClientListener() {
                @Override
                public void onFineAppClientResponse (String json, VolleyError volleyError){
                    boolean isSuccess = false;
                    try {
                        if (!TextUtils.isEmpty(json)) {
                            FineAppImageSearchResult result = new Gson().fromJson(json, FineAppImageSearchResult.class);
                            // Stores the string form of the parsed result for theme search; an
                            // empty or null body reports false without touching the stored list.
                            KeywordADManager.getInstance(context).saveRecommendListForSearch(result.toString());

                            isSuccess = true;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(listener != null){
                        listener.onSendToServerDone(isSuccess);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }
        if(request == null){
            if(listener != null){
                listener.onSendToServerDone(false);
            }
        }else {
            RequestManager2.getInstance(context).addRequest(request);
        }
    }

    public void reloadThemeKeywordRankList(SimpleServerListener listener){
        FineAppImageRequest request = null;
        try {
            JSONObject jsonObject = buildBaseParams(context);
            // This endpoint sits directly under the server root rather than under apiUrl.
            request = new FineAppImageRequest(server + "/fineKeyboard/themeKeyword/get", jsonObject,
                    new ThemeKeywordRankListClientListener(listener));
        }catch (Exception e){
            e.printStackTrace();
            request = null;
        }

        if(request == null) {
            if(listener != null){
                listener.onSendToServerDone(false);
            }
            return;
        }

        RequestManager2.getInstance(context).addRequest(request);
    }

    /**
     * All endpoints are built from this host; apiUrl and itpUrl resolve to the same base path, so
     * search, report and recommend calls share one prefix.
     */
    final private String server = "https://api.lantatix.com";
    final private String apiUrl = server + "/fineKeyboard/photoThemeImage";
    final private String itpUrl = server + "/fineKeyboard/photoThemeImage";
    final private String trendingUrl = server + "/fineSdk/gif/trending";

    /**
     * Parses a recommend reply, keeps the non-null images and saves them to the photo or GIF store
     * chosen by the category given to reloadRecommendTheme.
     */
    private class ThemeJsonRecommendThemeClientListener implements FineAppClientListener {
        private String category;
        private SimpleServerListener listener;
        public ThemeJsonRecommendThemeClientListener(String category, SimpleServerListener listener) {
            this.category = category;
            this.listener = listener;
        }

        @Override
        public void onFineAppClientResponse(String json, VolleyError volleyError) {
            boolean result = false;
            try {
                // A null json (network error) makes Gson return null, so getData() throws, the
                // exception is caught and the listener gets false.
                FineAppRecommendThemeResult responseData = new Gson().fromJson(json, FineAppRecommendThemeResult.class);

                JSONArray imgArray = new JSONArray();
                for (FineAppImageSearchResult.ImageObject image : responseData.getData().getImages()) {
                    if (image != null) {
                        imgArray.put(image);
                    }
                }

                // Nothing is saved when no non-null images came back, so an empty reply leaves
                // whatever was stored before in place.
                result = imgArray.length() > 0;
                if(result){
                    // Only the exact "still" category goes to the photo store; every other value,
                    // including "gif", goes to the GIF store.
                    if(category.equals(IMAGE_CATEGORY_STILL)){
                        KeywordADManager.getInstance(context).saveRecommendPhotoStringJsonArray(imgArray);
                    }else{
                        KeywordADManager.getInstance(context).saveRecommendGifStringJsonArray(imgArray);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(listener != null){
                listener.onSendToServerDone(result);
            }
        }
    }

    /**
     * 사진 테마 정보를 가져와서 키보드 앱 내 리스트를 업데이트한다.
     */
    private class ThemeJsonPhotoThemeInfoClientListener implements FineAppClientListener {
        private SimpleServerListener listener;

        public ThemeJsonPhotoThemeInfoClientListener(SimpleServerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFineAppClientResponse(String json, VolleyError volleyError) {
            boolean result = false;
            try {
                FineAppThemePhotoInfoResult responseData = new Gson().fromJson(json, FineAppThemePhotoInfoResult.class);

                JSONArray imgArray = new JSONArray();
                // Saves still photos, then GIFs, then banners; unlike the recommend listener,
                // empty arrays are saved too and overwrite the stored lists. If any step throws,
                // earlier saves remain, later ones are skipped, and the listener gets false.
                for (FineAppImageSearchResult.ImageObject image : responseData.getData().getRecommendedImages().getStill()) {
                    if (image != null) {
                        imgArray.put(image);
                    }
                }
                KeywordADManager.getInstance(context).saveRecommendPhotoStringJsonArray(imgArray);

                imgArray = new JSONArray();
                for (FineAppImageSearchResult.ImageObject image : responseData.getData().getRecommendedImages().getGif()) {
                    if (image != null) {
                        imgArray.put(image);
                    }
                }
                KeywordADManager.getInstance(context).saveRecommendGifStringJsonArray(imgArray);

                JSONArray bArray = new JSONArray();
                for(FineAppThemePhotoInfoResult.Banner banner : responseData.getData().getBanners()){
                    if(banner != null){
                        bArray.put(banner);
                    }
                }

                KeywordADManager.getInstance(context).savePromotionStringJsonArray(bArray);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (listener != null) {
                listener.onSendToServerDone(result);
            }
        }
    }

    /**
     * Parses the theme keyword ranking and saves it through KeywordADManager, reporting whether at
     * least one usable keyword came back.
     */
    private class ThemeKeywordRankListClientListener implements FineAppClientListener {
        private SimpleServerListener listener;

        public ThemeKeywordRankListClientListener(SimpleServerListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFineAppClientResponse(String json, VolleyError volleyError) {
            boolean result = false;
            try {
                FineAppRankKeywordResult responseData = new Gson().fromJson(json, FineAppRankKeywordResult.class);

                JSONArray jsonArray = new JSONArray();
                for(FineAppRankKeywordResult.KeywordItem item : responseData.themeKeywordRank){
                    // Each entry is rebuilt with only keyword and rankChange, and items whose
                    // keyword is null or empty are dropped; for example three items where one has
                    // an empty keyword yield an array of two.
                    FineAppRankKeywordResult.KeywordItem k = new FineAppRankKeywordResult.KeywordItem();
                    if(!TextUtils.isEmpty(item.keyword)) {
                        k.setKeyword(item.keyword);
                        k.setRankChange(item.rankChange);
                        jsonArray.put(k);
                    }
                }

                // An all-empty ranking saves nothing and reports false, leaving the previously
                // stored ranking untouched.
                result = jsonArray.length() > 0;
                if(result){
                    KeywordADManager.getInstance(context).saveThemeKeywordStringJsonArray(jsonArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(listener != null){
                listener.onSendToServerDone(result);
            }
        }
    }
}
