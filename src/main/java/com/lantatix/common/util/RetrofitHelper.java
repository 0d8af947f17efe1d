/*
 * Builds a Retrofit instance whose OkHttp client stamps each request with no-cache, the configured
 * User-Agent and optional caller headers. Its Gson converter unescapes backslash-escaped &, < and
 * > inside JSON objects. The interceptor turns failures into a synthetic 500 response, so callers
 * see an HTTP error instead of an exception. The base URI is cut down to scheme, host and port
 * before Retrofit gets it.
 */
package com.lantatix.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lantatix.finead.config.FineADConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <pre>
 * class: RetrofitHelper.java
 * info:
 * - Retrofit 유틸
 * </pre>
 */
public class RetrofitHelper {

    /**
     * & < > 등의 특수문자를 바르게 변경해준다.
     */
    public static String unescapeEntities(String value) {
        // Strips the backslash before &, < and >, so a\<b becomes a<b; other backslashes are kept,
        // and value must not be null.
        return value.replace("\\&", "&")
                .replace("\\<", "<")
                .replace("\\>", ">");
    }

    /*
    retrofit 을 생성한다.
     */
    public static Retrofit getRetrofit(final Context context, String baseUri, final Map<String, String> headers){

        // Runs for every JsonObject Gson decodes: it serializes the element back to text,
        // unescapes it and parses it again.
        JsonDeserializer<JsonObject> jsonObjectJsonDeserializer =
                (jsonElement, type, deserializationContext) -> {
                    String html = jsonElement.toString();
                    return new JsonParser().parse(unescapeEntities(html)).getAsJsonObject();
                };

        Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(JsonObject.class, jsonObjectJsonDeserializer).create();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(null)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        try {

                            // Request customization: add request headers
                            Request.Builder requestBuilder = request.newBuilder()
                                    .addHeader("Cache-Control", "no-cache");

                            // The User-Agent is read from FineADConfig on every request, so a
                            // changed value applies to later calls; an empty value adds no header.
                            final String userAgent = FineADConfig.getInstance(context).getUserAgent();

                            if(!TextUtils.isEmpty(userAgent))
                                requestBuilder.addHeader("User-Agent", userAgent);

                            // addHeader appends, so a caller header named like one above is sent
                            // twice rather than replacing it; a failure here is logged and the
                            // request goes on without the remaining headers.
                            try {
                                if(headers != null){
                                    for(String key : headers.keySet()){
                                        requestBuilder.addHeader(key, headers.get(key));
                                    }
                                }
                            }catch (Exception e){
                                Logger.printStackTrace(e);
                            }

                            request = requestBuilder.build();

                            Logger.e("Header ::: " + request.headers().toString());

                            Response response = chain.proceed(request);

                            return response;
                        } catch (Exception | NoClassDefFoundError e) {
                            return new Response.Builder()
                                    .request(request)
                                    .protocol(Protocol.HTTP_2)
                                    .code(500)
                                    .message(e.toString())
                                    .body(ResponseBody.create(
                                            MediaType.parse("text/plain"),
                                            e.toString()))
                                    .build();
                        }
                    }
                })
                .build();

        Uri uri = Uri.parse(baseUri);
        baseUri = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + "/";

        return new Retrofit.Builder()
                .baseUrl(baseUri)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static Retrofit getRetrofit(final Context context, String baseUri){
        return getRetrofit(context, baseUri, null);
    }
}
