/*
 * Shows keyword-matched ad popups while the keyboard is open in a search field. onShownKeyboard
 * checks a chain of gates and binds an ad service in the app's own package. Once connected, the
 * service gets a callback and a base request for the category's recent keyword. Typed text passes
 * through onInputKeyword's filters to requestAdData, which serialises a request with Gson and
 * sends it to the service on a worker thread. mCallback parses results off the binder thread,
 * posts the popup to the handler thread, and records the response and matched keyword.
 * onHideKeyboard undoes all of this.
 */
package com.obdevan.keyboard.core.finead.realtime;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.core.finead.realtime.data.RKADCategory;
import com.obdevan.keyboard.core.finead.realtime.data.RKADRequest;
import com.obdevan.keyboard.core.finead.realtime.data.RKADResponse;
import com.obdevan.keyboard.core.finead.realtime.view.RKADPopupWindow;
import com.obdevan.keyboard.finead.service.IRKADCallback;
import com.obdevan.keyboard.finead.service.IRKADService;
import com.obdevan.keyboard.util.LogUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 실시간 광고 매니저 클래스
 */
public class RKADManager{
	/**
	 * Holds the application context taken in the constructor, so the singleton never keeps a
	 * reference to an Activity or service context.
	 */
	public Context context;
	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that first
	 * built the singleton. Popup display and the 500 ms keyword recheck both run on that Looper.
	 */
	public Handler handler;
	public String lastKeyword = null;
	/**
	 * Set to true on every keyboard show. Any failed gate in onShownKeyboard, or an active time
	 * limit seen in onInputKeyword, sets it to false, and typed input is then ignored until the
	 * next show.
	 */
	public boolean searchMode = true;
	public RKADPopupWindow popupWindow;
	/**
	 * Set by onShownKeyboard. Its category and adCount are copied into every request, and
	 * getRecentKeyword dereferences it, so it must be loaded before any request is built.
	 */
	public RKADCategory currentCategory = null;
	public View keyboardView;
	/**
	 * Non-null from onServiceConnected until the worker thread started by onHideKeyboard clears
	 * it. onInputKeyword and mCallback treat null as "not connected or keyboard hidden".
	 */
	public IRKADService service = null;
	public RKADResponse lastResponse;

	public static final String ADVERTISE_TYPE_RKAD_PORTAL = "realAdPortal";
	public static final String ADVERTISE_TYPE_RKAD_APPSTORE = "realAdAppstore";
	public static final String ADVERTISE_TYPE_RKAD_SHOPPINGMALL = "realAdShopping";
	public static final String ADVERTISE_TYPE_RKAD_LBS = "realAdLbs";

	public static final String RKAD_AD = "realAd";

	public static final String RKAD_CATEGORY_SEARCH = "portal";
	public static final String RKAD_CATEGORY_APPSTORE = "appstore";
	public static final String RKAD_CATEGORY_SHOPPINGMALL = "shopping";
	public static final String RKAD_CATEGORY_LOCAL = "lbs";

	/**
	 * Sentinel category given to packages with no stored category. onShownKeyboard stops when it
	 * sees this value.
	 */
	public static final String RKAD_CATEGORY_NONE = "RKAD_CATEGORY_NONE";

	public static final String RKAD_CONTENT_PROVIDER_FINEWORDS = "finewords";

	public static final String RKAD_CPC_PLATFORM_LINKPRICE = "linkprice";
	public static final String RKAD_CPC_PLATFORM_TMON = "tmon";

	public static final int RKAD_PLATFORM_FINEWORDS = 3;
	public static final int RKAD_PLATFORM_NONE = -1;


	/**
	 * Matches the category case-insensitively; a null or unknown category keeps the portal key.
	 * For example, "SHOPPING" gives "realAdShopping", and "news" or null gives "realAdPortal".
	 */
	public static String getADConfigKey(String category){
		String key = ADVERTISE_TYPE_RKAD_PORTAL;

		try{
			if (RKAD_CATEGORY_APPSTORE.equalsIgnoreCase(category)){
				key = ADVERTISE_TYPE_RKAD_APPSTORE;
			}
			else if (RKAD_CATEGORY_SEARCH.equalsIgnoreCase(category)){
				key = ADVERTISE_TYPE_RKAD_PORTAL;
			}
			else if (RKAD_CATEGORY_SHOPPINGMALL.equalsIgnoreCase(category)){
				key = ADVERTISE_TYPE_RKAD_SHOPPINGMALL;
			}
			else if (RKAD_CATEGORY_LOCAL.equalsIgnoreCase(category)){
				key = ADVERTISE_TYPE_RKAD_LBS;
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return key;
	}



	public static RKADManager instance;

	public static Object lock = new Object();
	/**
	 * 인스턴스를 받아오는 메서드
	 */
	public static RKADManager getInstance(Context context) {
		// Only the first caller's context is used. Later calls return the same instance and ignore
		// their argument.
		synchronized (lock) {
			if (instance == null) {
				instance = new RKADManager(context);
			}
			return instance;
		}
	}

	public RKADManager(Context context){
		this.context  = context.getApplicationContext();
		handler = new Handler();
	}


	/**
	 * Returns true when the first character, or the last character of a longer text, is a lone
	 * Hangul jamo or the middle dot. For example, "ㄱ" and "가ㅂ" give true, while "가방" gives false,
	 * so text still being composed is not sent as a keyword.
	 */
	public final boolean isInitialCharacter(String text){
		if (TextUtils.isEmpty(text)){
			return false;
		}

		try
		{
			String first = text.substring(0,1);
			if (first.matches("[ㄱ-ㅎ·ㅏ-ㅣ]")) {
				return true;
			}

			if (text.length() > 1){
				String last = text.substring(text.length()-1);
				if (last.matches("[ㄱ-ㅎ·ㅏ-ㅣ]")) {
					return true;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	public void setServerConfiguration(JSONObject config){
		RKADDB.getInstance(context).setServerConfiguration(config);
	}
	public void clearServerConfiguration(){
		RKADDB.getInstance(context).clearServerConfiguration();
	}



    /**
     * Gives the content provider of the most recently shown response, or null after onHideKeyboard
     * has cleared it.
     */
    public String getLastContentProvider(){
		try{
			if (lastResponse!=null){
				return lastResponse.contentProvider;
			}
		}
		catch(Exception e){
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 광고 서비스 금지 시간 적용 검사
	 */
	public boolean isAdTimeLimit() {
		// Returns true only while the current time is before the stored end time. With an end time
		// 90 000 ms ahead, it logs 90 seconds remaining and returns true; an end time in the past
		// gives false.
		RKADDB rKADDB = RKADDB.getInstance(context);
		long now = System.currentTimeMillis();
		long preventADEndTime = rKADDB.getPreventAdEndTime();

		LogUtil.e("RKADManager", "now :" + now);
		LogUtil.e("RKADManager", "limitTime :" + preventADEndTime);

		if (now < preventADEndTime) {
			long remainTime = preventADEndTime - now;
			LogUtil.e("RKADManager", "Prevent remainTime sec :" + (remainTime / 1000));
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Never returns null: a package with no stored category gets a fresh category object marked
	 * RKAD_CATEGORY_NONE.
	 */
	public final RKADCategory loadCategory(String packageName){
		RKADCategory category = RKADDB.getInstance(context).getRKADCategory(packageName);
		if (category==null){
			category = new RKADCategory();
			category.category = RKADManager.RKAD_CATEGORY_NONE;
		}
		return category;
	}

	public final String getRecentKeyword(){
		return RKADDB.getInstance(context).getRecentKeyword(currentCategory.category);
	}

	/**
	 * An empty or null text leaves the keyword unset. Without a current category, the category and
	 * ad count stay at their defaults.
	 */
	public final String createRequestJson(int matchType, String text){
		RKADRequest request = new RKADRequest();
		request.request_type = matchType;

		if (!TextUtils.isEmpty(text)){
			request.keyword = text;
		}

		if (currentCategory!=null){
			request.rkad_category = currentCategory.category;
			request.adCount = currentCategory.adCount;
		}
		Gson gson = new Gson();
		return gson.toJson(request);
	}


	/**
	 * These static accessors let the anonymous Runnable, ServiceConnection and callback classes
	 * reach the manager's fields through RKADManager.this.
	 */
	public static RKADPopupWindow getPopupWindow(RKADManager target){
		return target.popupWindow;
	}

	public final void showPopup(final RKADResponse rkadResponse) {

		// Posted because callers reach this method from a worker thread, while the popup must be
		// built on the handler's Looper.
		handler.post(new Runnable() {
			@Override
			public void run() {
				LogUtil.e("RKADManager","showPopup start ========================");
				// initView runs with the response's category before showPopupADWindow anchors the
				// popup to the stored keyboard view.
				getPopupWindow(RKADManager.this).initView(rkadResponse.rkad_category);
				RKADPopupWindow popupWindow = getPopupWindow(RKADManager.this);
				popupWindow.showPopupADWindow(rkadResponse, getKeyboardView(RKADManager.this), rkadResponse.rkaDatas);
				LogUtil.e("RKADManager","showPopup finish ========================");
			}
		});
	}

	public static View getKeyboardView(RKADManager target)  {
		return target.keyboardView;
	}

	public void onHideKeyboard(){
		LogUtil.e("RKADManager", "onHideKeyboard");


		// Only a response with ad_type 2 is handed to CoreManager, but lastResponse is cleared
		// either way, so the next keyboard session starts without a previous result.
		if (lastResponse!=null){
			try {
				CoreManager coreManager = CoreManager.getInstance(context);
				if (lastResponse.ad_type == 2) {
					coreManager.addLastKeywordAD(lastResponse);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			lastResponse = null;
		}


		if (popupWindow!=null){
			popupWindow.disMiss();
		}

		// The service is unbound first; unregistering the callback and nulling the field then
		// happen on a separate thread. A result that arrives before that thread finishes still
		// finds a non-null service.
		if (service!=null){
			try{
				context.unbindService(serviceConnection);
				new Thread(){
					@Override
					public void run() {
						try{
							getService(RKADManager.this).unRegisterCallback(getCallback(RKADManager.this));
						}
						catch(Exception e){
							e.printStackTrace();
						}
						setService(RKADManager.this, null);
					}
				}.start();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void onInputKeyword(String text){
		if (service==null){
			LogUtil.e("RKADManager", "service is not connected");
			return;
		}

		LogUtil.e("RKADManager","onInputKeyword : " + text );

		// The gates run in a fixed order: connection, time limit, searchMode, empty text, then
		// jamo. A time limit also switches searchMode off for the rest of the session.
		if (isAdTimeLimit()){
			LogUtil.e("RKADManager","onInputKeyword isAdTimeLimit ::: return");
			searchMode = false;
			return;
		}

		if (!searchMode){
			LogUtil.e("RKADManager","onInputKeyword : is not searchmode ==> return");
			return;
		}

		if (TextUtils.isEmpty(text)){
			LogUtil.e("RKADManager","onInputKeyword : keyword is empty ==> return");
			return;
		}

		if (isInitialCharacter(text)){
			LogUtil.e("RKADManager","onInputKeyword : keyword is initialCharacter ==> return");
			return;
		}

		try{
			// The first request goes out at once. Then lastKeyword is stored for the delayed check
			// below.
			requestAdData(RKAD_MATCH_TYPE_KEYWORD, text);

			lastKeyword  = text;

			// After 500 ms, the newest typed keyword is compared case-insensitively with the
			// matched keyword the callback stored for this category. If they differ, or nothing is
			// stored yet, it is requested again. For example, typing "신" then "신발" quickly
			// re-requests "신발" unless "신발" was already matched.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String recentKeyword = getRecentKeyword(RKADManager.this);
					String lastKeyword = getLastKeyword(RKADManager.this);

					if (lastKeyword==null){
						return;
					}

					if (!lastKeyword.equalsIgnoreCase(recentKeyword)){
						requestAd(RKADManager.this, RKAD_MATCH_TYPE_KEYWORD, getLastKeyword(RKADManager.this));
						return;
					}

				}
			}, 500);



		}
		catch(Exception e){
			e.printStackTrace();
		}
	}




	public static String getLastKeyword(RKADManager target){
		return target.lastKeyword;
	}

	/**
	 * On connect, the manager stores the proxy, initialises the service and registers mCallback
	 * before the base request. Results therefore have a receiver before any request is sent.
	 */
	public ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder iBinder) {

			try{
				LogUtil.e("RKADManager", "onServiceConnected");
				setService(RKADManager.this, IRKADService.Stub.asInterface(iBinder));
				getService(RKADManager.this).initService();
				getService(RKADManager.this).registerCallback(getCallback(RKADManager.this));

				// The base request carries the category's recent keyword. When none is stored, the
				// request is sent without a keyword.
				requestAd(RKADManager.this, RKAD_MATCH_TYPE_BASE, getRecentKeyword(RKADManager.this));

			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// A disconnect only logs, so the service field keeps the old proxy until
			// onHideKeyboard clears it.
			try{
				LogUtil.e("RKADManager", "onServiceDisconnected");

			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	};


	/**
	 * Written into request_type: BASE is sent right after connecting, and KEYWORD is sent for
	 * typed text.
	 */
	public static final int RKAD_MATCH_TYPE_BASE = 0;
	public static final int RKAD_MATCH_TYPE_KEYWORD = 1;


	public static String buildRequestJson(RKADManager target, int matchType, String text){
		return target.createRequestJson(matchType, text);
	}

	public static String getRecentKeyword(RKADManager target){
		return target.getRecentKeyword();
	}

	public static void setLastResponse(RKADManager target, RKADResponse lastResponse){
		target.lastResponse = lastResponse;
	}

	public static IRKADCallback getCallback(RKADManager target){
		return target.mCallback;
	}

	/**
	 * Called on a binder thread. It ignores results once the service is cleared and does the Gson
	 * parsing on a new thread.
	 */
	public IRKADCallback mCallback = new IRKADCallback.Stub() {
		@Override
		public void onReceiveResult(boolean result, final String resultStr) {
			LogUtil.e("RKADManager", "mCallback onReceiveResult : " + result + " / " + resultStr);

			if (getService(RKADManager.this)==null){
				LogUtil.e("RKADManager", "mCallback onReceiveResult but keyboard is hide already ::: return");
				return;
			}
			new Thread(){
				@Override
				public void run() {
					try{
						Gson gson = new Gson();
						final RKADResponse response = gson.fromJson(resultStr, RKADResponse.class);

						// A response is dropped when it fails to parse to an object, has no
						// content provider, or holds no ad items.
						if (response==null || TextUtils.isEmpty(response.contentProvider)){
							return;
						}

						LogUtil.e("RKADManager","mList.size() :  " + response.rkaDatas.size());

						if (response.rkaDatas.size()==0){
							return;
						}

						// The popup is only posted here; lastResponse and the stored matched
						// keyword are updated right after, on this worker thread.
						showPopupForResponse(RKADManager.this, response);
						try {
							setLastResponse(RKADManager.this, response);

							// The keyword saved here is what the 500 ms recheck and the base
							// request read back through getRecentKeyword.
							RKADDB.getInstance(context).setRecentMatchedKeyword(response.rkad_category, response.getSearchKeyword());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}.start();
		}
	};


	public static void showPopupForResponse(RKADManager target, RKADResponse response){
		target.showPopup(response);
	}


	public static void requestAd(RKADManager target, int matchType, String text){
		target.requestAdData(matchType, text);
	}

	public static IRKADService getService(RKADManager target){
		return target.service;
	}


	public static void setService(RKADManager target, IRKADService service){
		target.service = service;
	}

	/**
	 * @param packageName 페키지명
	 * @param keyboardView 키보드루트
	 */
    public void onShownKeyboard(final  String packageName , View keyboardView,boolean isRecommendInfoEnabled, boolean isShowAD, boolean isSearchEditBox){
		LogUtil.e("RKADManager","onShownKeyboard");
		try {
			LogUtil.e("RKADManager","onShownKeyboard packageName ::: " + packageName);

			// Any popup left from the previous session is dismissed before the gates run, even if
			// a gate then stops ad display.
			searchMode = true;

			if(popupWindow!=null){
				popupWindow.disMiss();
			}

			if(isAdTimeLimit()){
				LogUtil.e("RKADManager","onShownKeyboard isAdTimeLimit ::: return");
				searchMode = false;
				return;
			}

			if(!isRecommendInfoEnabled){
				LogUtil.e("RKADManager","onShownKeyboard isRecommendInfoEnabled is false ::: return");
				searchMode = false;
				return;
			}

			if(!isShowAD){
				LogUtil.e("RKADManager","onShownKeyboard isShowAD is false ::: return");
				searchMode = false;
				return;
			}

			if(!isSearchEditBox){
				LogUtil.e("RKADManager","onShownKeyboard not isSearchEditBox ::: return");
				searchMode = false;
				return;
			}
			
			


			// The category is looked up by the host app's package name. Only packages with a
			// stored category go on to bind the service.
			currentCategory = loadCategory(packageName);
			if (RKADManager.RKAD_CATEGORY_NONE.equalsIgnoreCase(currentCategory.category)){
				LogUtil.e("RKADManager","onShownKeyboard RKAD_CATEGORY_NONE ::: return");
				searchMode = false;
				return;
			}

			// The popup instance and keyboard view are kept in fields, because showPopup later
			// reads them through the static accessors.
			popupWindow = RKADPopupWindow.getInstance(context);
			LogUtil.e("RKADManager","onShownKeyboard : " + currentCategory.toString());

			this.keyboardView = keyboardView;

			// The service is found by an action equal to the interface class name and limited to
			// this app's package. The flow continues in serviceConnection once binding succeeds.
			Intent intent = new Intent(IRKADService.class.getName());
			intent.setPackage(context.getPackageName());
			context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
		catch(Exception e){
			e.printStackTrace();
		}
    }

	public final void requestAdData(final int type, final String keyword) {
		try{

			LogUtil.e("RKADManager","onInputTextChanged showRKAD start ============");

			new Thread() {
				@Override
				public void run() {
					try {
						// The service field is read inside the worker thread, so a request started
						// just before onHideKeyboard clears it ends in the caught exception.
						getService(RKADManager.this).requestADData(buildRequestJson(RKADManager.this, type, keyword));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			LogUtil.e("RKADManager","onInputTextChanged showRKAD finish ============");

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
