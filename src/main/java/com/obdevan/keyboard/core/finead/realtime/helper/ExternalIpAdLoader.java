/*
 * Receives the device's external IP from CommonADUtil.getExternalIP and, when one is found, posts
 * the helper's CPC request JSON through Retrofit. The reply is handed to a CpcHtmlCallback built
 * from this loader. The IP is stored on the helper before the body is built because
 * buildCpcRequestParams copies it into the device section. Each failure before the request is sent
 * reports onLoaded(false, null) to the listener.
 */
package com.obdevan.keyboard.core.finead.realtime.helper;

import android.text.TextUtils;

import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ExternalIpAdLoader implements CommonADUtil.ExternalIPListener {
	/**
	 * These fields are package-private so that CpcHtmlCallback can read them when the reply
	 * arrives.
	 */
	final FineWordsHelper helper;
	final FineWordsHelper.OnAdListener listener;
	final String platform;
	final String bannerType;

	public ExternalIpAdLoader(FineWordsHelper helper, String bannerType, FineWordsHelper.OnAdListener listener, String platform) {
		this.helper = helper;
		this.bannerType = bannerType;
		this.listener = listener;
		this.platform = platform;
	}

	@Override
	public void onLoad(String ip) {
		// The result is stored even when it is empty, so the helper always holds the latest lookup
		// result.
		helper.ip = ip;
		if(!TextUtils.isEmpty(helper.ip)) {
			try {
				JsonObject jsonObject = helper.buildCpcRequestParams();
				if(jsonObject == null) {
					LogUtil.e("FineWordsHelper", "requestADCPCHtml > " + bannerType + " > loadADData : jsonObject == null");
					if(listener != null) {
						listener.onLoaded(false, null);
					}
					return ;
				}


				LogUtil.e("FineWordsHelper", "requestADCPCHtml > " + bannerType + " > loadADData SEND : " + jsonObject.toString());

				// Lenient Gson lets the converter accept JSON that strict parsing would reject.
				Gson gson = new GsonBuilder().setLenient().create();

				// A new client and Retrofit instance are built for every call.
				OkHttpClient client = new OkHttpClient();

				Retrofit retrofit = new Retrofit.Builder()
						.baseUrl("https://api.adserver.example/cpc/")
						.client(client)
						.addConverterFactory(GsonConverterFactory.create(gson))
						.build();

				FineWordsHelper.FineWordsService service = retrofit.create(FineWordsHelper.FineWordsService.class);

				Call<JsonObject> call = service.doLoadAD(jsonObject);

				// enqueue runs the request asynchronously; success or failure is then reported by
				// CpcHtmlCallback, not here.
				call.enqueue(new CpcHtmlCallback(this));
			} catch (Exception e) {
				LogUtil.printStackTrace(e);

				if (listener != null) {
					listener.onLoaded(false, null);
				}
			}

		} else {
			if(listener != null) {
				listener.onLoaded(false, null);
			}
			LogUtil.e("FineWordsHelper", "requestADCPCHtml > " + bannerType + " > loadADData > can't external ip");

		}
	}


}
