/*
 * Fetches one native ad from a remote ad API, can render it into a caller's container, and reports
 * the outcome through a single listener. showBanner, showWideBanner and loadWideBanner each store
 * the listener, resolve the device's external IP through CommonADUtil, and then call requestAd
 * from that callback. requestAd builds the URL from the config, channel and IP, and queues a
 * Volley GET. The JSON reply is parsed with Gson, the first ad is bound to an inflated layout, an
 * exposure ping is sent, and the view is attached. The listener and external IP are instance
 * fields shared by every call on one helper.
 */
package com.obdevan.keyboard.finead.dable;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.finead.data.AdConfig;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.keyboard.KeyboardConfig;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.ResourceLoader;
import com.obdevan.keyboard.util.PicassoCallback;
import com.obdevan.keyboard.util.PicassoHelper;
import com.lantatix.finead.config.FineADConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class DableHelper {
    /**
     * Opened when the logo view of a rendered banner is tapped; the other views open the ad's own
     * link instead.
     */
    public static final String AD_INFO_URL = "https://dable.io/adversising";

    /**
     * The standard type picks the banner layout and leaves pixel_ratio off the request. The wide
     * type (2) picks the wide layout and adds pixel_ratio=2.
     */
    public static final int AD_TYPE_BANNER         = 1;
    public static final int AD_TYPE_WIDEBANNER     = 2;

    public Context context = null;
    public AdConfig.Dable adConfig = null;
    public String channel = null;
    /**
     * Every show or load call replaces this listener, so a reply to an earlier request still in
     * flight reports to the most recently set listener.
     */
    public AdListener adListener = null;
    /**
     * Written by each external-IP callback just before requestAd runs, and read by
     * buildRequestUrl.
     */
    public String externalIp = null;

    public DableHelper(Context context, AdConfig.Dable adConfig, String channel) {
        this.context = context;
        this.adConfig = adConfig;
        this.channel = channel;
    }

    /**
     * Builds the multi-ad URL from service id, advertising ID, public key and channel, then
     * appends optional parameters. Any exception, including a null adConfig, makes it return null.
     * Example: with an empty channel, on Wi-Fi, a known IP and the wide type, the query ends
     * uid_type=ADID&channel=keyboard_banner&network=wifi&ip_addr=<ip>&pixel_ratio=2.
     */
    public final String buildRequestUrl(int type) {
        try {
            StringBuilder buf = new StringBuilder();
            buf.append("https://api.dable.io/adr");
            buf.append("/services/").append(adConfig.service_id);
            buf.append("/users/").append(FineADConfig.getInstance(context).getGoogleADID());
            buf.append("/multi?public_key=").append(adConfig.public_key);
            buf.append("&uid_type=ADID");
            buf.append("&channel=");
            // A null or empty channel falls back to the default keyboard banner channel.
            if(TextUtils.isEmpty(channel)) buf.append("keyboard_banner");
            else buf.append(channel);

            if(CommonADUtil.isWiFi(context)) {
                buf.append("&network=wifi");
            }

            // 외부아이피가 있으면 ip_addr 을 외부아이피로 설정한다.
            if(!TextUtils.isEmpty(externalIp)) {
                buf.append("&ip_addr=").append(externalIp);
            }

            if(type == AD_TYPE_WIDEBANNER) {
                buf.append("&pixel_ratio=2");
            }

            if (KeyboardConfig.ENABLE_LOG) {
                // log 테이블에 값이 들어가지 않도록 한다.
                buf.append("&nolog=1");
            }

            return buf.toString();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null listener is skipped, and anything the listener throws is printed rather than
     * propagated into the Volley callback that called this.
     */
    public final void notifyAdLoaded(boolean sucess, DableAD dableAD){
        try {
            if(adListener != null) adListener.onAdLoaded(sucess, dableAD);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the ad's exposure-log link as a GET whose response and errors are only logged. Nothing
     * is sent for a null ad or an empty link.
     */
    public void doSendExposure(DableAD dableAD) {
        if(dableAD == null) return;
        String exposurReq = dableAD.exposelog_link;
        if(TextUtils.isEmpty(exposurReq)) return;

        StringRequest addImpressionRequest = new StringRequest(Request.Method.GET, exposurReq,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("DableHelper", "doSendExposure RES Org : "+response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.e("DableHelper", "doSendExposure onErrorResponse : "+error.getMessage());
                    }
                });

        RequestManager2.getInstance(context).addRequest(addImpressionRequest, false);
    }

    // 광고를 로딩하는 부분
    public final void requestAd(final ViewGroup container, final int type) {

        // An empty URL means buildRequestUrl threw, so the failure is reported without any network
        // call.
        String request_url = buildRequestUrl(type);
        if(TextUtils.isEmpty(request_url)) {
            notifyAdLoaded(false, null);
            return;
        }

        LogUtil.e("DableHelper", "doADRequest request_url : "+request_url);
        // Every path through the two callbacks ends in exactly one notifyAdLoaded call. It is true
        // after parsing and rendering, and false on a network error or on any exception while
        // parsing or binding.
        StringRequest addImpressionRequest = new StringRequest(Request.Method.GET,
                request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("DableHelper", "doADRequest RES Org : "+response);
                        try {
                            // Expects an object whose "result" field is a JSON array of ads. Only
                            // element 0 is used, so an empty array throws at get(0) and is
                            // reported as a failure.
                            JSONObject jsonObject = new JSONObject(response);
                            Type listType = new TypeToken<List<DableAD>>(){}.getType();
                            List<DableAD> list = new Gson().fromJson(jsonObject.getString("result"), listType);
                            final DableAD dableAD = list.get(0);
                            // With a null container, as from loadWideBanner, nothing is inflated
                            // and no exposure is sent, yet the listener still receives the parsed
                            // ad.
                            if(container != null) {
                                ResourceLoader resourceLoader = ResourceLoader.createInstance(context);
                                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Layouts and view ids are resolved by name through
                                // ResourceLoader, so a view that cannot be found makes a later
                                // call throw and ends in a failure callback.
                                int resId = resourceLoader.layout.get("libkbd_customad_dable_banner");
                                if(type == AD_TYPE_WIDEBANNER) resId = resourceLoader.layout.get("libkbd_customad_dable_wide_banner");
                                View rootView = inflater.inflate(resId, null);

                                LogUtil.e("DableHelper", "doADRequest dableAD.thumbnail : "+dableAD.thumbnail);
                                // Problems loading the image or binding its click only hide the
                                // icon. The title and description still render, and the load still
                                // counts as a success.
                                try {
                                    // Picasso fetches the thumbnail asynchronously and these
                                    // callbacks only log, so a failed download never changes the
                                    // reported result.
                                    PicassoHelper.getPicasso(context).load(dableAD.thumbnail).into((ImageView) rootView.findViewById(resourceLoader.id.get("iv_icon")), new PicassoCallback() {
                                        @Override
                                        public void onSuccess() {
                                            LogUtil.e("DableHelper", "doADRequest Picasso onSuccess()");
                                        }

                                        @Override
                                        public void onError() {
                                            LogUtil.e("DableHelper", "doADRequest Picasso onError()");
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            LogUtil.e("DableHelper", "doADRequest Picasso onError() : "+e.toString());
                                        }
                                    });

                                    View iv = rootView.findViewById(resourceLoader.id.get("iv_icon"));
                                    // The icon, title and description each get a ClickListener on
                                    // the same ad link.
                                    iv.setOnClickListener(new ClickListener(context, dableAD.link));
                                }catch (Exception e) {
                                    rootView.findViewById(resourceLoader.id.get("iv_icon")).setVisibility(View.GONE);
                                    e.printStackTrace();
                                }

                                ((TextView) rootView.findViewById(resourceLoader.id.get("tv_title"))).setText(dableAD.title);
                                rootView.findViewById(resourceLoader.id.get("tv_title")).setOnClickListener(new ClickListener(context, dableAD.link));

                                // An empty description hides the detail view instead of leaving it
                                // bound with no text.
                                if(!TextUtils.isEmpty(dableAD.description)) {
                                    ((TextView) rootView.findViewById(resourceLoader.id.get("tv_detail"))).setText(dableAD.description);
                                    rootView.findViewById(resourceLoader.id.get("tv_detail")).setOnClickListener(new ClickListener(context, dableAD.link));
                                }else {
                                    rootView.findViewById(resourceLoader.id.get("tv_detail")).setVisibility(View.GONE);
                                }

                                rootView.findViewById(resourceLoader.id.get("iv_logo")).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        CommonADUtil.goLandingURL(context, Uri.parse(AD_INFO_URL));
                                    }
                                });

                                // The exposure ping goes out before the view is attached, and only
                                // on this container branch.
                                doSendExposure(dableAD);
                                container.addView(rootView);
                            }

                            notifyAdLoaded(true, dableAD);
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyAdLoaded(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        notifyAdLoaded(false, null);
                        LogUtil.e("DableHelper", "doADRequest onErrorResponse : "+error.getMessage());
                    }
                });

        RequestManager2.getInstance(context).addRequest(addImpressionRequest, false);
    }


    public void loadBanner(final AdListener listener) {

    }

    /**
     * Fetches a wide-banner ad without rendering it. A null adConfig fails at once, before any IP
     * lookup.
     */
    public void loadWideBanner(final AdListener listener) {
        this.adListener = listener;
        if(adConfig == null) {
            notifyAdLoaded(false, null);
            return;
        }

        // The request waits for the IP lookup so that ip_addr can be included; in this method
        // requestAd is reached only from this callback.
        CommonADUtil.getExternalIP(context, new CommonADUtil.ExternalIPListener() {

            @Override
            public void onLoad(String ip) {
                externalIp = ip;
                requestAd(null, AD_TYPE_WIDEBANNER);
            }
        });
    }

    /**
     * Follows the same sequence as showWideBanner, but with the standard banner type and layout.
     */
    public void showBanner(final ViewGroup container, final AdListener listener) {
        this.adListener = listener;
        if(adConfig == null) {
            notifyAdLoaded(false, null);
            return;
        }

        CommonADUtil.getExternalIP(context, new CommonADUtil.ExternalIPListener() {

            @Override
            public void onLoad(String ip) {
                externalIp = ip;
                requestAd(container, AD_TYPE_BANNER);
            }
        });
    }

    /**
     * Renders a wide banner into container once the external IP is known. A null adConfig fails
     * immediately, without a lookup.
     */
    public void showWideBanner(final ViewGroup container, final AdListener listener) {
        this.adListener = listener;
        if(adConfig == null) {
            notifyAdLoaded(false, null);
            return;
        }

        CommonADUtil.getExternalIP(context, new CommonADUtil.ExternalIPListener() {

            @Override
            public void onLoad(String ip) {
                externalIp = ip;
                requestAd(container, AD_TYPE_WIDEBANNER);
            }
        });
    }

    /**
     * Stores the delivered IP on the given helper and requests a standard banner with no
     * container, so the ad is fetched but not rendered.
     */
    public static class BannerIpListener implements CommonADUtil.ExternalIPListener {
        public final DableHelper helper;

        public BannerIpListener(DableHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onLoad(String ip) {
            DableHelper target = helper;
            target.externalIp = ip;
            target.requestAd(null, DableHelper.AD_TYPE_BANNER);
        }
    }

    /**
     * Opens the given URL through CommonADUtil.goLandingURL on tap. As an inner class, each
     * instance also references its enclosing helper.
     */
    public class ClickListener implements View.OnClickListener{

        public Context context;
        public String url;

        public ClickListener(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            CommonADUtil.goLandingURL(context, Uri.parse(url));
        }
    }


    /**
     * sucess is true together with the first parsed ad, or false together with a null ad on any
     * failure.
     */
    public interface AdListener {
        void onAdLoaded(boolean sucess, DableAD dableAd);
    }
}
