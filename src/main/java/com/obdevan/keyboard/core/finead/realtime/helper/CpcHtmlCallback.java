/*
 * Handles the asynchronous reply to the HTML CPC banner request. It parses the JSON body, renders
 * the first ad through the loader's helper, and caches that ad with an expiry time. Every other
 * outcome reports failure to the loader's listener. The helper, listener, platform and banner type
 * all come from the ExternalIpAdLoader it was built with.
 */
package com.obdevan.keyboard.core.finead.realtime.helper;

import com.obdevan.keyboard.finead.data.FineWordsCPCHtmlAD;
import com.obdevan.keyboard.finead.data.FineWordsCPCHtmlResponse;
import com.obdevan.keyboard.finead.util.ADCacheManager;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CpcHtmlCallback implements Callback<JsonObject> {
	final ExternalIpAdLoader loader;

	public CpcHtmlCallback(ExternalIpAdLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onFailure(Call<JsonObject> call, Throwable t) {
		if(loader.listener != null) {
			loader.listener.onLoaded(false, null);
		}
		LogUtil.e("FineWordsHelper", "requestADCPCHtml > onErrorResponse : " + t.getMessage());
	}

	@Override
	public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
		try {
			JsonObject responseJsonObject = response.body();
			if (responseJsonObject != null) {
				LogUtil.e("FineWordsHelper", "requestADCPCHtml > RES Org : " + responseJsonObject.toString());
				// A missing or non-numeric resultCode throws here, and the outer catch then routes
				// to the shared failure report at the end.
				int resultCode = responseJsonObject.get("resultCode").getAsInt();
				LogUtil.e("FineWordsHelper", "requestADCPCHtml > resultCode : " + resultCode);

				if (response.isSuccessful() && resultCode == 200) {
					try {
						Gson gson = new Gson();
						FineWordsCPCHtmlResponse res = gson.fromJson(responseJsonObject.getAsJsonObject("data"), FineWordsCPCHtmlResponse.class);
						// Only the first ad is used; an empty cpcAds list throws here and ends in
						// the failure report.
						FineWordsCPCHtmlAD ad = res.cpcAds.get(0);

						loader.helper.showCpcHtml(ad, loader.listener);

						// Expiry is now plus adCacheSec converted to milliseconds, e.g. adCacheSec
						// 60 gives now + 60000. The entry is keyed by the same platform and banner
						// type that showBannerCPCHtml reads the cache with.
						long updateTime = System.currentTimeMillis() + (res.adCacheSec * 1000L);
						ADCacheManager.getInstance(loader.helper.context).setADCacheData(loader.platform, loader.bannerType, new Gson().toJson(ad), updateTime);

						// Returning here skips the failure report below; every path that does not
						// reach this line falls through to it.
						return;
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}
				}
			} else {
				LogUtil.e("FineWordsHelper", "requestADCPCHtml > RES Org : responseJsonObject is null : " + response.code());
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		if(loader.listener != null) {
			loader.listener.onLoaded(false, null);
		}

	}
}
