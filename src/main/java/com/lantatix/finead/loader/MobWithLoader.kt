/*
 * Loads a MobWith banner in one of two ways. The script path inflates a banner layout, builds an
 * HTML page that embeds the ad endpoint in an iframe, and loads that page into the layout's
 * webview. The network path requests the same endpoint as JSON through Retrofit and keeps the
 * first returned image and link in mMobwithAD. loadBanner, loadWide and loadClose all run the
 * script path. It must run before showBanner or showClose, because those only act once it has set
 * webView and adView.
 */
package com.lantatix.finead.loader

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.WebViewClient
import com.lantatix.common.util.Logger
import com.lantatix.common.util.RetrofitHelper
import com.lantatix.finead.FineAD
import com.lantatix.finead.FineADListener
import com.lantatix.finead.config.FineADConfig
import com.lantatix.finead.data.FineADData
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.loader.data.MobwithAD
import com.lantatix.finead.view.FineADWebview
import com.lantatix.finead.data.FineADSize
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

class MobWithLoader(context: Context?, settings: JsonObject?, platformCode: String?) :
    FineADLoader(
        context,
        settings,
        platformCode
    ) {

    /**
     * Set only by a successful loadAD response, from the first entry's pImg and pUrl; stays null
     * on every other outcome.
     */
    var mMobwithAD: MobwithAD? = null

    /**
     * Root of the inflated layout; showBanner and showClose pass it to the ad view or the close
     * dialog.
     */
    private var adView: View? = null

    /**
     * Looked up by the id "wv_ad" inside adView; when it is null, the show methods report failure
     * instead of showing.
     */
    private var webView: FineADWebview? = null

    /**
     * The relative path is resolved against the REAL_SERVER base URL, and each map entry becomes
     * one query parameter.
     */
    interface RequestDataService {
        @GET("/api/v1/banner/app/tnear")
        fun doLoad(
            @QueryMap params: Map<String, String?>?
        ): Call<JsonObject?>?
    }

    /**
     * Writes the object out as a JSON string and parses it back into a map, so each top-level
     * property becomes one query parameter.
     */
    private fun toMap(obj: JsonObject): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        return Gson().fromJson(
            obj.toString(), map.javaClass
        )
    }

    fun getZoneId(): String? {
        // A configured zone_id always wins; the fixed test zones apply only when it is empty and
        // the app is the tester project, and only for BANNER or WIDE.
        var ret = getSettingValue("zone_id")
        if (TextUtils.isEmpty(ret)
            && FineAD.isADTesterProject(context)
        ) {
            if (mADSize == FineADSize.BANNER) {
                ret = "1721"
            } else if (mADSize == FineADSize.WIDE) {
                ret = "1737"
            }
        }
        return ret
    }

    /**
     * 배너 레이아웃을 준비하고 광고 스크립트 HTML을 만든다
     */
    fun loadScript() {
        if (context == null) {
            log("loadADScript : Context is null")
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY)
            return
        }

        // Only BANNER uses the small layout; every other size falls to the wide layout.
        adView = NR.inflateLayout(
            if (mADSize == FineADSize.BANNER) "finead_banner_layout" else "finead_wide_banner_layout"
        )
        webView = NR.findViewById(adView, "wv_ad") as FineADWebview?

        //고정 사이즈로 설정
        var width: Int = 320
        var height: Int =
            50
        if (mADSize == FineADSize.WIDE) {
            height = 250
            width = 300
        }

        val googleAID =
            FineADConfig.getInstance(
                context!!
            ).googleADID

        val zone_id = getZoneId()
        // For a banner, %1 becomes "zone=Z&w=320&h=50&adid=A" and %2 becomes 321, the iframe width
        // in pixels; a null zone leaves padv null.
        val padv = if (zone_id == null) null else SCRIP_TEMPLATE.replace("%1",
            "zone=" + zone_id
                    + "&w=" + width + "&h=" + height
                    + "&adid=" + googleAID).replace("%2", (width + 1).toString())
        log("html : " + padv)
        if (webView != null) {
            // Forwards the webview's own load result as this loader's success or failure.
            webView!!.loadWebview(padv, object : FineADListener.SimpleFineADListener() {
                override fun onADFailed(fineADError: FineADError) {
                    notifyResultFailed(fineADError)
                }

                override fun onADLoaded(fineADData: FineADData) {
                    notifyResultSuccess()
                }
            })
        }
    }

    /**
     * Builds the loadAD query: adid is always added, zone only when non-empty, and the result is
     * null only without a context.
     */
    val requestParam: JsonObject?
        get() {
            if (context == null) {
                log("getRequestParam : Context is null")
                return null
            }
            val json = JsonObject()
            val zone_id = getZoneId()
            if (!TextUtils.isEmpty(zone_id)) {
                json.addProperty("zone", zone_id)
            }
            json.addProperty(
                "adid",
                FineADConfig.getInstance(
                    context!!
                ).googleADID
            )
            return json
        }

    fun loadAD() {
        if (context == null) {
            log("loadAD : Context is null")
            notifyResultFailed(FineADError.ERROR_IS_NOT_ALIVE_ACTIVITY)
            return
        }

        val json = requestParam
        if (json == null) {
            notifyResultFailed(4)
            return
        }
        val headerMap: MutableMap<String, String> = HashMap()
        // Asks the server for a JSON reply.
        headerMap["Accept"] = "application/json;charset=utf-8"

        val retrofit =
            RetrofitHelper.getRetrofit(
                context!!, REAL_SERVER,
                headerMap
            )

        val dataService = retrofit.create(
            RequestDataService::class.java
        )
        val call = dataService.doLoad(
            toMap(
                json
            )
        )
        // doLoad is declared with a nullable return, so nothing is sent when it yields null.
        if (call != null) {
            call.enqueue(object : Callback<JsonObject?> {
                override fun onResponse(
                    call: Call<JsonObject?>,
                    response: Response<JsonObject?>
                ) {
                    // A non-2xx status, a null body or any parse exception all fall through to
                    // ERROR_NO_ADS below.
                    if (response.isSuccessful) {
                        try {
                            val res = response.body()
                            if (res != null) {
                                log("RES Org : $res")

                                // Expects a body shaped like
                                // {"data":{"data":[{"pImg":...,"pUrl":...}]}}; a missing key or an
                                // empty array throws and is caught.
                                val dataobj = res.getAsJsonObject("data")
                                val subobj = dataobj.getAsJsonArray("data").get(0).asJsonObject
                                mMobwithAD = MobwithAD(
                                    subobj["pImg"].asString,
                                    subobj["pUrl"].asString
                                )
                                notifyResultSuccess()
                                // Returning here skips the failure report that follows.
                                return
                            }
                        } catch (e: Exception) {
                            Logger.printStackTrace(e)
                        }
                    }
                    notifyResultFailed(FineADError.ERROR_NO_ADS)
                }

                // Transport-level failures are reported as network errors together with the
                // exception message.
                override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                    log("onErrorResponse : " + t.message)
                    notifyResultFailed(
                        FineADError.ERROR_NETWORK,
                        t.message
                    )
                }
            })
        }
    }

    override fun loadBanner() {
        loadScript()
    }

    override fun loadWide() {
        loadBanner()
    }

    override fun loadClose() {
        loadWide()
    }

    override fun onReceivedWebViewClientError(errorCode: Int, failingUrl: String) {
        // Only host-lookup or connect errors on a URL containing the ad endpoint are reported; all
        // other webview errors are ignored.
        if ((errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_CONNECT)
            && !TextUtils.isEmpty(failingUrl)
            && failingUrl.contains(
                REAL_SERVER + "/api/v1/banner/app/tnear"
            )
        ) {
            notifyResultFailed(9)
            log("onReceivedError : $errorCode ::: $failingUrl")
        }
    }

    /**
     * The webview is not paused, resumed or released here.
     */
    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onDestroy() {
    }

    override fun showBanner() {
        // A non-null webView means loadScript ran and found the webview in the layout.
        if (webView != null) {
            fineADView.setAdView(adView)
        } else {
            notifyResultFailed(FineADError.ERROR_NO_ADS)
        }
    }

    override fun showClose() {
        if (webView != null) {
            // Shows the dialog first, then reports the impression.
            showCloseDialog(adView)
            notifyADShow()
        } else {
            notifyResultFailed(FineADError.ERROR_INTERNAL)
        }
    }

    companion object {
        /**
         * Base URL for Retrofit and for the URL match in onReceivedWebViewClientError; the
         * template's iframe points at the same endpoint.
         */
        const val REAL_SERVER = "https://www.mobwithad.com"
        /**
         * Page with %1 (query string) and %2 (iframe width) placeholders; its message listener
         * only logs when it receives "no ad" and sends nothing back to native code.
         */
        const val SCRIP_TEMPLATE = "<html lang=\"kr\" style=\"height:100%\">\n" +
                "\n" +
                "<head>\n" +
                "    <meta charset=\"utf-8\">\n" +
                "    <title></title>\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge, chrome=1\">\n" +
                "    <meta name=\"description\" content=\"\">\n" +
                "    <meta name=\"keywords\" content=\"\">\n" +
                "    <meta name=\"author\" content=\"\">\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
                "<style>                                               \n" +
                "\tbody { margin: 0;}\n" +
                "    .ifrBox > div{height: 100%;}\n" +
                "    iframe {height:100%!important}\n" +
                "    iframe html{width:100%!important}\n" +
                "</style>\n" +
                "<script>\n" +
                "window.addEventListener(\"message\", (event) => {\n" +
                "console.log(event);\n" +
                "  if (event.data == \"no ad\"){\n" +
                "\t// \uad11\uace0 \uc5c6\uc74c \uc774\ubca4\ud2b8 \uc2e4\ud589\n" +
                "\t\tconsole.log(\"mobwith_no_ad\");\n" +
                "    return;\n" +
                "\t}\n" +
                "}, false);\n" +
                "</script>\n" +
                "</head>\n" +
                "<body align='center' align='middle' style=\"height:100%\">\n" +
                "<iframe src=\"https://www.mobwithad.com/api/v1/banner/app/tnear?%1\" scolling=\"no\" " +
                "style=\"border:none;width:%2px;\"></iframe>\n" +
                "</body>\n" +
                "</html>\n"
    }
}
