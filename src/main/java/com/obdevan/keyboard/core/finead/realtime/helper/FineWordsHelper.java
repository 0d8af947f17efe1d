/*
 * Fetches keyword ads of two kinds and presents them as keyboard banners. requestAD stores the
 * listener and platform config in instance fields, then sends ad_type 1 or 2 to a Volley GET. That
 * GET turns its JSON reply into an RKADResponse and passes it through reportResult. The response
 * handlers read listener when replies arrive, and each requestAD call overwrites both fields.
 * showBanner drives this path from the last keyword ad held by CoreManager and binds the first
 * result into an inflated layout. showBannerCPCHtml shows a cached HTML ad when one exists;
 * otherwise it looks up the external IP, posts a JSON request through ExternalIpAdLoader, and
 * renders the returned markup in a web view.
 */
package com.obdevan.keyboard.core.finead.realtime.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.core.finead.realtime.RKADLoadListener;
import com.obdevan.keyboard.core.finead.realtime.RKADManager;
import com.obdevan.keyboard.core.finead.realtime.data.RKADRequest;
import com.obdevan.keyboard.core.finead.realtime.data.RKADResponse;
import com.obdevan.keyboard.core.finead.realtime.data.RKAData;
import com.obdevan.keyboard.core.finead.realtime.data.RKAdConfig;
import com.obdevan.keyboard.finead.FineAdListener;
import com.obdevan.keyboard.finead.data.ADCache;
import com.obdevan.keyboard.finead.data.FineWordsCPCHtmlAD;
import com.obdevan.keyboard.finead.keyword.view.AutoResizeTextView;
import com.obdevan.keyboard.finead.util.ADCacheManager;
import com.obdevan.keyboard.finead.util.CommonADUtil;
import com.obdevan.keyboard.finead.view.FineADWebview;
import com.obdevan.keyboard.keyboard.RequestManager2;
import com.obdevan.keyboard.util.CommonUtil;
import com.obdevan.keyboard.util.LogUtil;
import com.obdevan.keyboard.util.PicassoCallback;
import com.obdevan.keyboard.util.PicassoHelper;
import com.obdevan.keyboard.util.ResourceLoader;
import com.lantatix.finead.config.FineADConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class FineWordsHelper extends RKADHelper{
	/**
	 * Banner display callback: true with the view to show, or false with a null view on failure.
	 */
	public interface OnAdListener {
		void onLoaded(boolean bSuccess, View view);
	}

	// 1: CPI, 2: CPC
	int adTypes[] = {1, 2};

	/**
	 * Set by requestAD. It is read by reportResult and by both Volley success handlers, which
	 * discard the reply when it is null.
	 */
	RKADLoadListener listener;
	RKAdConfig.PlatformConfig config;
	/**
	 * Written by ExternalIpAdLoader before buildCpcRequestParams copies it into the device ip of
	 * the request body.
	 */
	String ip = null;


	public FineWordsHelper(Context context) {
		super(context);
	}

	/**
	 * Rebuilds a one-ad request from CoreManager's last keyword ad response, copying its ad type,
	 * request type, keyword and category. Returns null when there is no such response, which
	 * showBanner treats as failure.
	 */
	public RKADRequest getRKADRequest() {
		RKADRequest rkadRequest = new RKADRequest();
		RKADResponse lastAdResponse = CoreManager.getInstance(context).getLastKeywordAD();
		if(lastAdResponse == null) {
			return null;
		}

		rkadRequest.ad_type = lastAdResponse.ad_type;
		rkadRequest.request_type = lastAdResponse.request_type;
		rkadRequest.keyword = lastAdResponse.keyword;
		rkadRequest.rkad_category = lastAdResponse.rkad_category;

		rkadRequest.adCount = 1;

		return rkadRequest;
	}

	/**
	 * Parses adType as a JSON object holding platformRatio, appKey, appSubKey and exposureType.
	 * Malformed JSON or any missing key is logged and yields null.
	 */
	public RKAdConfig.PlatformConfig getRequestConfig(String adType) {
		try {
			RKAdConfig.PlatformConfig mconfig = new RKAdConfig.PlatformConfig();
			JSONObject object = new JSONObject(adType);
			mconfig.platformRatio = object.getInt("platformRatio");
			mconfig.appKey = object.getString("appKey");
			mconfig.appSubKey = object.getString("appSubKey");
			mconfig.exposureType = object.getString("exposureType");
			return mconfig;
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}


	@Override
	public boolean isSupportADType(int adType) {
		boolean bSupport = false;
		for (int a_type : adTypes) {
			if (a_type == adType) {
				bSupport = true;
				break;
			}
		}
		return bSupport;
	}

	/**
	 * Funnels every failure of the two Volley paths into reportResult(false, null).
	 */
	private void requestFailed(RKADRequest rkadRequest) {
		reportResult(false, null);
	}

	/**
	 * Builds the GET query for install ads from appKey, the keyword with spaces removed and
	 * URL-encoded, count, language and country codes, and the advertising id when present. The
	 * keyword parameter is always appended; it is left empty when there is no keyword or encoding
	 * fails.
	 */
	private void requestCpiAd(RKADRequest rkadRequest) {
		try {
			String appKey = config.appKey;

			int count = rkadRequest.adCount;
			// A non-positive adCount asks the server for 3 ads; getRKADRequest sets adCount to 1.
			if(count <= 0) count = 3;

			StringBuilder builder = new StringBuilder();
			builder.append("appKey=" + appKey);
			builder.append("&keyword=");

			String searchKeyWord = rkadRequest.getSearchKeyword();
			if(!TextUtils.isEmpty(searchKeyWord)) {
				try {
					searchKeyWord = searchKeyWord.replaceAll(" ","");
					builder.append(URLEncoder.encode(searchKeyWord , "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			builder.append("&count="+count);
			try {
				builder.append("&lcode="+ CommonUtil.getLanguageCode());
				builder.append("&ccode="+ CommonUtil.getCountryCode());
			} catch (Exception e) {
				e.printStackTrace();
			}

			String googleADID = FineADConfig.getInstance(context).getGoogleADID();
			if(!TextUtils.isEmpty(googleADID)) {
				builder.append("&googleAdId=" + googleADID);
			}

			String endPoint = "https://api.adserver.example/cpi/getAd?" + builder.toString();


			LogUtil.e("FineWordsHelper", "requestCPIAD SEND : " + endPoint);

			// Queued through RequestManager2; the outcome comes back only through the two
			// listeners below.
			RequestManager2.getInstance(context).addRequest(new StringRequest(Request.Method.GET, endPoint,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							LogUtil.e("FineWordsHelper", "requestCPIAD RES : " + response);
							// With no listener there is nothing to report to, so the reply is
							// dropped without calling requestFailed.
							if(listener ==  null) return;

							try {
								// 200 응답이 아닌 경우 fail 처리
								JSONObject resultObj = new JSONObject(response);
								// A missing resultCode throws here and reaches the requestFailed
								// call after the catch.
								int resultCode = resultObj.getInt("resultCode");
								if(resultCode != 200) {
									requestFailed(rkadRequest);
									return ;
								}

								JSONArray ads = resultObj.getJSONArray("ads");
								// The provider tag has the form realAd#<config key for the
								// category>#finewords and is shared by every ad and by the
								// response.
								String contentProvider = "realAd#" + RKADManager.getADConfigKey(rkadRequest.rkad_category) + "#finewords";

								ArrayList<RKAData> rkaDatas = new ArrayList<RKAData>();
								// Stops when the list holds adCount entries or the array runs out.
								// Skipped ads do not count toward adCount. For example, with
								// adCount 1, if the first ad is dropped as installed, the second
								// can still be taken.
								for(int i=0; i<ads.length() && rkaDatas.size() != rkadRequest.adCount; i++) {
									RKAData rkaData = new RKAData();
									rkaData.contentProvider = contentProvider;

									JSONObject adObj = ads.getJSONObject(i);
									rkaData.ad_type = 1;
									// Each field is read in its own try, so a missing key leaves
									// only that field unset instead of dropping the ad.
									try {
										rkaData.contentIdInProvider = adObj.getString("adIdInProvider");
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										rkaData.packageName = adObj.getString("appPackageName");
									} catch (Exception e) {
										e.printStackTrace();
									}

									// 실제 설치 여부를 판단하여 노출 유무를 결정.
									if(!TextUtils.isEmpty(rkaData.packageName)) {
										// Defaults to 1 when the key is absent; values other than
										// 1 or 2 skip the install check entirely.
										int exposureType = 1;
										try {
											exposureType = adObj.getInt("exposureType");
										} catch (Exception e) {
											e.printStackTrace();
										}
										if(exposureType == 1 || exposureType ==  2) {

											boolean bInstalled = CommonUtil.isInstalled(context, rkaData.packageName);
											// 설치된 경우 제외
											if(exposureType == 1 && bInstalled) {
												continue;
											}

											// 설치되지 않은 경우 제외
											if(exposureType == 2  && !bInstalled) {
												continue;
											}
										}
									}

									try {
										rkaData.imgUrl = adObj.getString("iconImage");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										rkaData.title = adObj.getString("appName");
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										rkaData.clickUrl = adObj.getString("adLinkUrl");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										rkaData.isAdvertisement = adObj.getBoolean("isAdvertisement");
									} catch (Exception e) {
										e.printStackTrace();
									}

									// The raw ad JSON is kept alongside the parsed fields.
									rkaData.jsonADData = ads.getJSONObject(i).toString();
									rkaDatas.add(rkaData);
								}

								RKADResponse rkadResponse = new RKADResponse();
								rkadResponse.contentProvider = contentProvider;
								rkadResponse.match_type = rkadRequest.match_type;
								rkadResponse.rkad_category = rkadRequest.rkad_category;
								rkadResponse.keyword = rkadRequest.keyword;
								rkadResponse.rkaDatas = rkaDatas;

								// An empty list is still sent as success here; reportResult turns
								// it into a failure.
								reportResult(true, rkadResponse);
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Reached only after an exception while parsing, since the success
							// path returns.
							requestFailed(rkadRequest);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.e("FineWordsHelper", "onErrorResponse RES : " + error.getMessage());
							requestFailed(rkadRequest);
						}
					}){

			});
		} catch (Exception e) {
			requestFailed(rkadRequest);
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as requestCpiAd, with these differences: it adds appSubKey and exposureType from
	 * config when set and defaults to 5 ads. For each ad it reads the platform id, image, link,
	 * title, description and price, with no install check.
	 */
	private void requestCpcAd(RKADRequest rkadRequest) {
		try {
			String appKey = config.appKey;

			int count = rkadRequest.adCount;
			if(count <= 0) count = 5;

			StringBuilder builder = new StringBuilder();
			builder.append("appKey=" + appKey);
			try {
				if(!TextUtils.isEmpty(config.appSubKey)) {
					builder.append("&appSubKey=" + config.appSubKey);
				}
				if(!TextUtils.isEmpty(config.exposureType)) {
					builder.append("&exposureType=" + config.exposureType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			builder.append("&keyword=");
			String searchKeyWord = rkadRequest.getSearchKeyword();
			LogUtil.e("FineWordsHelper", "requestCPCAD keyword : " + searchKeyWord);
			if(!TextUtils.isEmpty(searchKeyWord)) {
				try {
					searchKeyWord = searchKeyWord.replaceAll(" ", "");
					builder.append(URLEncoder.encode(searchKeyWord, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			builder.append("&count="+count);
			try {
				builder.append("&lcode="+ CommonUtil.getLanguageCode());
				builder.append("&ccode="+ CommonUtil.getCountryCode());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The advertising id lookup has its own try, so a failure there only leaves out the
			// parameter.
			try {
				String googleADID = FineADConfig.getInstance(context).getGoogleADID();
				if (!TextUtils.isEmpty(googleADID)) {
					builder.append("&googleAdId=" + googleADID);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String endPoint = "https://api.adserver.example/cpc/getAd?" + builder.toString();


			LogUtil.e("FineWordsHelper", "requestCPCAD SEND : " + endPoint);
			RequestManager2.getInstance(context).addRequest(new StringRequest(Request.Method.GET, endPoint,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							LogUtil.e("FineWordsHelper", "requestCPCAD RES : " + response);
							if(listener ==  null) return;

							try {
								JSONObject resultObj = new JSONObject(response);
								int resultCode = resultObj.getInt("resultCode");
								if(resultCode != 200) {
									LogUtil.e("FineWordsHelper", "doHandleFailedADRequest 1");
									requestFailed(rkadRequest);
									return ;
								}

								JSONArray ads = resultObj.getJSONArray("ads");

								String contentProvider = "realAd#" + RKADManager.getADConfigKey(rkadRequest.rkad_category) + "#finewords";

								ArrayList<RKAData> rkaDatas = new ArrayList<RKAData>();
								for(int i=0; i<ads.length() && rkaDatas.size() != rkadRequest.adCount; i++) {
									RKAData rkaData = new RKAData();
									rkaData.contentProvider = contentProvider;

									JSONObject adObj = ads.getJSONObject(i);
									rkaData.ad_type = 2;
									try {
										rkaData.cpcAdPlatformId = adObj.getString("cpcAdPlatformId");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										rkaData.imgUrl = adObj.getString("imgUrl");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										rkaData.clickUrl = adObj.getString("clickUrl");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										rkaData.title = adObj.getString("adTitle");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										rkaData.description = adObj.getString("adDesc");
									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										// bindBannerView hides the price when this value is 0.
										rkaData.goodsPrice = adObj.getInt("goodsPrice");
									} catch (Exception e) {
										e.printStackTrace();
									}

									rkaData.jsonADData = ads.getJSONObject(i).toString();
									rkaDatas.add(rkaData);
								}

								RKADResponse rkadResponse = new RKADResponse();
								rkadResponse.contentProvider = contentProvider;
								rkadResponse.match_type = rkadRequest.match_type;
								rkadResponse.rkad_category = rkadRequest.rkad_category;
								rkadResponse.keyword = rkadRequest.keyword;
								rkadResponse.rkaDatas = rkaDatas;

								reportResult(true, rkadResponse);
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Reached only after an exception while parsing, since the success
							// path returns.
							LogUtil.e("FineWordsHelper", "doHandleFailedADRequest 2");
							requestFailed(rkadRequest);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogUtil.e("FineWordsHelper", "onErrorResponse RES : " + error.getMessage());
							requestFailed(rkadRequest);
						}
					}){

			});
		} catch (Exception e) {
			LogUtil.e("FineWordsHelper", "doHandleFailedADRequest 3");
			requestFailed(rkadRequest);
			e.printStackTrace();
		}
	}

	/**
	 * Turns a success with a null or empty ad list into a failure; a null response keeps the flag
	 * as passed. Nothing is reported when no listener is set.
	 */
	private void reportResult(boolean bSuccess, RKADResponse response) {
		if(listener != null) {
			if (response != null) {
				if (response.rkaDatas == null || response.rkaDatas.size() == 0) {

					bSuccess = false;
					if (response.rkaDatas == null) {
						LogUtil.e("FineWordsHelper", "doReport RES rkadResponse.rkaDatas == null");
					} else if (response.rkaDatas.size() == 0) {
						LogUtil.e("FineWordsHelper", "doReport RES rkadResponse.rkaDatas.size() == 0");
					}
				}
			}
			listener.onResult(bSuccess, response);
		}
	}

	/**
	 * Stores the listener and config first so that each early exit below can report through
	 * reportResult. Type 1 goes to the CPI path and type 2 to the CPC path.
	 */
	public void requestAD(RKAdConfig.PlatformConfig rKAdConfig, RKADRequest rkadRequest, RKADLoadListener listener) {
		try {
			this.listener = listener;
			config = rKAdConfig;

			if(config == null) {
				LogUtil.e("FineWordsHelper", "AdConfig is not yet ::: return");
				reportResult(false, null);
				return ;
			}

			if(rkadRequest == null){
				LogUtil.e("FineWordsHelper", "rkadRequest is null ::: return");
				reportResult(false, null);
				return ;
			}

			if(isSupportADType(rkadRequest.ad_type)) {
				if(rkadRequest.ad_type == 1) {
					requestCpiAd(rkadRequest);
				} else if(rkadRequest.ad_type == 2) {
					requestCpcAd(rkadRequest);
				}
			} else {
				LogUtil.e("FineWordsHelper", "Not Support ADType : " + rkadRequest.ad_type);
				reportResult(false, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("FineWordsHelper", "requestAD exception : " + e.getMessage());
			reportResult(false, null);
		}
	}

	/**
	 * Loads the image through Picasso. On success with isCornerRound, it replaces the drawable
	 * with a rounded copy of its bitmap using the dp3 radius. Any load error or thrown exception
	 * shows the default ad drawable, centered.
	 */
	private void loadImage(final ImageView imageview, String imagePath, boolean isCornerRound) {
		ResourceLoader loader = ResourceLoader.createInstance(context);
		try {
			PicassoHelper.getPicasso(context)
					.load(imagePath)
					.into(imageview, new PicassoCallback() {
						@Override
						public void onSuccess() {
							if(isCornerRound) {
								// The cast relies on Picasso having set a BitmapDrawable on the
								// view.
								Bitmap imageBitmap = ((BitmapDrawable)imageview.getDrawable()).getBitmap();
								RoundedBitmapDrawable imageViewRoundedDrawable =
										RoundedBitmapDrawableFactory.create(context.getResources(), imageBitmap);
								float dp3 = loader.getDimension("dp3");
								imageViewRoundedDrawable.setCornerRadius(dp3);
								imageViewRoundedDrawable.setAntiAlias(true);
								imageview.setImageDrawable(imageViewRoundedDrawable);
							}
						}

						@Override
						public void onError() {
							imageview.setImageResource(loader.drawable.get("libkbd_ad_defualt"));
							imageview.setScaleType(ImageView.ScaleType.CENTER);
						}

						@Override
						public void onError(Exception e) {
							imageview.setImageResource(loader.drawable.get("libkbd_ad_defualt"));
							imageview.setScaleType(ImageView.ScaleType.CENTER);
						}
					});
		} catch (Exception e1) {
			imageview.setImageResource(loader.drawable.get("libkbd_ad_defualt"));
			imageview.setScaleType(ImageView.ScaleType.CENTER);
			e1.printStackTrace();
		}
	}




	/**
	 * Shows the first character of the title in place of an icon, on one of three background
	 * drawables picked at random. An empty title leaves the view unchanged.
	 */
	private void setInitialBackground(TextView tvInitial, String title) {
		if(TextUtils.isEmpty(title)) return;
		tvInitial.setVisibility(View.VISIBLE);
		tvInitial.setText(title.substring(0, 1));
		int[] bgIds = new int[3];

		ResourceLoader loader = ResourceLoader.createInstance(context);
		bgIds[0] = loader.drawable.get("libkbd_rkad_initial_bg_1");
		bgIds[1] = loader.drawable.get("libkbd_rkad_initial_bg_2");
		bgIds[2] = loader.drawable.get("libkbd_rkad_initial_bg_3");

		// nextInt(3) returns 0 to 2, matching the three bgIds slots.
		int nidx = new Random(System.currentTimeMillis()).nextInt(3);
		tvInitial.setBackgroundResource(bgIds[nidx]);
	}

	/**
	 * Binds the first ad into the banner layout and returns true only when every step completes. A
	 * null response or empty list throws at the first line and returns false.
	 */
	private boolean bindBannerView(RKADResponse rkadResponse, View view) {
		boolean bSuccess = false;
		try {
			final RKAData data = rkadResponse.rkaDatas.get(0);
			ResourceLoader loader = ResourceLoader.createInstance(context);
			LinearLayout btn_item = (LinearLayout)view.findViewById(loader.id.get("btn_item"));
			TextView tv_icon = (TextView)view.findViewById(loader.id.get("tv_icon"));
			ImageView iv_icon = (ImageView)view.findViewById(loader.id.get("iv_icon"));
			LinearLayout ll_logo = (LinearLayout)view.findViewById(loader.id.get("ll_tmon_logo"));
			AutoResizeTextView tv_detail = (AutoResizeTextView) view.findViewById(loader.id.get("tv_detail"));
			TextView tv_price = (TextView)view.findViewById(loader.id.get("tv_price"));


			// The click handler captures data, so tapping the banner opens that ad's clickUrl.
			btn_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						CommonADUtil.goLandingURL(context, data.clickUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The literal text null also counts as no image, because org.json getString returns a
			// JSON null as that string.
			if(TextUtils.isEmpty(data.imgUrl) || "null".equalsIgnoreCase(data.imgUrl)) {
				setInitialBackground(tv_icon, data.title);
				tv_icon.setVisibility(View.VISIBLE);
				iv_icon.setVisibility(View.GONE);
			} else {
				loadImage(iv_icon, data.imgUrl, true);
				tv_icon.setVisibility(View.GONE);
				iv_icon.setVisibility(View.VISIBLE);
			}

			// The logo block is shown only for one specific cpcAdPlatformId, compared
			// case-insensitively.
			if("tmon".equalsIgnoreCase(data.cpcAdPlatformId)){
				ll_logo.setVisibility(View.VISIBLE);
			} else {
				ll_logo.setVisibility(View.GONE);
			}

			tv_detail.setText(data.description);
			// Formatted with the default locale's grouping, e.g. 12000 becomes 12,000 in an
			// English locale, then followed by the currency unit string.
			if(data.goodsPrice != 0) {
				tv_price.setVisibility(View.VISIBLE);
				tv_price.setText(NumberFormat.getInstance().format(data.goodsPrice) + loader.getString("libkbd_currency_unit"));
			} else {
				tv_price.setVisibility(View.GONE);
			}

			bSuccess = true;
		} catch (Exception e) {
			bSuccess = false;
			e.printStackTrace();
		}
		return bSuccess;
	}

	/**
	 * Builds the JSON body for the HTML CPC request: one 320x50 banner impression, the app id and
	 * package name, and device fields. The device fields are the advertising id, user agent, OS
	 * version, model, this.ip and language. Returns null on any exception, which
	 * ExternalIpAdLoader reports as a failure.
	 */
	JsonObject buildCpcRequestParams() {
		try {
			CoreManager coreManager = CoreManager.getInstance(context);

			JsonObject root = new JsonObject();
			JsonArray imps = new JsonArray();
			JsonObject imp = new JsonObject();
			JsonObject obj = new JsonObject();
			obj.addProperty("w", 320);
			obj.addProperty("h", 50);
			imp.add("banner", obj);
			imps.add(imp);
			root.add("imps", imps);

			JsonObject app = new JsonObject();
			app.addProperty("id", coreManager.getAppKey());
			app.addProperty("bundle", context.getPackageName());
			root.add("app", app);

			JsonObject device = new JsonObject();
			device.addProperty("ifa", FineADConfig.getInstance(context).getGoogleADID());
			device.addProperty("ua", coreManager.getUserAgent());
			device.addProperty("os", "android");
			device.addProperty("osv", Build.VERSION.RELEASE);
			device.addProperty("model", Build.MODEL);
			device.addProperty("ip", this.ip);
			device.addProperty("language",CommonUtil.getLanguageCode());
			root.add("device", device);
			return root;
		} catch (Exception e) {
			LogUtil.e("FineWordsHelper", "requestADCPCHtml > Wide Banner > getRequestParam Exception : " + e.getMessage());
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Shows a native banner built from the last keyword ad and from the platform config parsed
	 * from adType. The layout is inflated before the request so the callback can bind the first ad
	 * into it.
	 */
	public void showBanner(final OnAdListener listener, String adType) {
		try {
			RKADRequest rkadRequest = getRKADRequest();
			RKAdConfig.PlatformConfig config = getRequestConfig(adType);

			if (rkadRequest == null || config == null) {
				if (listener != null) {
					listener.onLoaded(false, null);
				}
				return;
			}

			ResourceLoader loader = ResourceLoader.createInstance(context);
			final View view = loader.inflateLayout("libkbd_rkad_normal_banner_item");
			requestAD(config, rkadRequest, new RKADLoadListener() {
				@Override
				public void onResult(boolean bSuccess, RKADResponse rkadResponse) {
					// The incoming flag is replaced by the binding outcome. Failed requests report
					// a null or empty response, so binding fails for them as well.
					bSuccess = bindBannerView(rkadResponse, view);
					if (listener != null) {
						listener.onLoaded(bSuccess, view);
					}
				}
			});
		} catch (Exception e) {
			if(listener != null) {
				listener.onLoaded(false, null);
			}
			e.printStackTrace();
		}
	}


	/**
	 * Wraps ad.adm in a zero-margin body and loads it into the layout's web view, and the web
	 * view's own load callbacks tell the listener whether it succeeded. A null ad or a thrown
	 * exception reports failure immediately.
	 */
	void showCpcHtml(FineWordsCPCHtmlAD ad, OnAdListener listener) {
		if(ad != null) {
			try {
				ResourceLoader loader = ResourceLoader.createInstance(context);
				View view = loader.inflateLayout("libkbd_customad_webview_v2");
				FineADWebview webview = (FineADWebview) loader.findViewById(view, "wv_ad");

				// replace substitutes %1 literally; this is not a format string.
				String WEB_DOM = "<body style=\"margin:0\">%1</body>";
				String html = WEB_DOM.replace("%1", ad.adm);
				webview.setBannerListener(new FineAdListener() {
					@Override
					public void onLoadAdSuccess() {
						if(listener != null) {
							listener.onLoaded(true, view);
						}
					}

					@Override
					public void onLoadAdFail() {
						if(listener != null) {
							listener.onLoaded(false, null);
						}
					}
				});
				webview.loadAD(html);
				return;
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			} catch (OutOfMemoryError e){
				e.printStackTrace();
			}
		}

		if(listener != null) {
			listener.onLoaded(false, null);
		}
	}


	/**
	 * Shows a cached ad when ADCacheManager returns one. Otherwise it fetches the external IP and
	 * lets ExternalIpAdLoader request a fresh ad, which CpcHtmlCallback then caches under the same
	 * platformId and adType.
	 */
	public void showBannerCPCHtml(final String platformId, final String adType, final OnAdListener listener) {
		try{
			ADCache adCache = ADCacheManager.getInstance(context).getADCacheData(platformId, adType);
			if (adCache != null) {
				Gson gson = new Gson();
				FineWordsCPCHtmlAD ad = gson.fromJson(adCache.getValue(), FineWordsCPCHtmlAD.class);
				showCpcHtml(ad, listener);

				LogUtil.e("FineWordsHelper", "requestADCPCHtml > use cache");
				return ;
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		// A cache read or parse error also falls through to this network fetch.
		CommonADUtil.getExternalIP(context, new ExternalIpAdLoader(this, adType, listener, platformId));
	}


	public interface LoadADDataListener {
		void onLoaded(FineWordsCPCHtmlAD data);
	}

	/**
	 * Retrofit interface for the HTML CPC endpoint: POSTs the JSON body to request, relative to
	 * the base URL set in ExternalIpAdLoader, and returns the raw JSON reply.
	 */
	public interface FineWordsService {
		@POST("request")
		Call<JsonObject> doLoadAD(@Body JsonObject jsonObject);
	}


}
