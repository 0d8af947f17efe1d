/*
 * Manages which keyboard languages are enabled, and fetches and downloads their dictionary and
 * gesture data. The enabled and available lists are derived from a selection and
 * Language.supportedLanguages, flagged, and persisted through LanguageRepository, which also backs
 * the list getters. getInfo posts the app key and each language's local data versions with
 * Retrofit, then reports LangDownloadData entries through DictionaryReceiveListener. download
 * fetches one entry into the dictionary directory or the GlideInputDB file. The input method
 * choices for each language come from PrefUtil arrays.
 */
package com.obdevan.keyboard.keyboard.config.lang;

import android.content.Context;

import com.obdevan.keyboard.core.CoreManager;
import com.obdevan.keyboard.keyboard.config.PrefUtil;
import com.obdevan.keyboard.keyboard.config.menu.MainMenuManager;
import com.obdevan.keyboard.keyboard.data.Language;
import com.obdevan.keyboard.keyboard.data.LanguageRepository;
import com.obdevan.keyboard.keyboard.glideinput.GlideInputDB;
import com.obdevan.keyboard.util.LogUtil;
import com.finesdk.common.file.FineFileDownloadListener;
import com.lantatix.common.util.ServerUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class KBDLangManager {
	/**
	 * Values for the nType argument of saveLanguage(list, type).
	 */
	public static final int LIST_TYPE_ENABLE = 0;
	public static final int LIST_TYPE_AVAILABLE = 1;

	public Context context;
	public PrefUtil prefUtil;
	public String appKey;

	public static KBDLangManager instance;

	public static KBDLangManager getInstance(Context c) {
		// The class lock makes concurrent first calls create a single instance.
		synchronized (KBDLangManager.class) {
			if (instance == null) {
				instance = new KBDLangManager(c.getApplicationContext());
			}
			return instance;
		}
	}

	public KBDLangManager(Context c) {
		context = c;
		prefUtil = PrefUtil.getInstance(context);
		// This key is sent as "appKey" in every getInfo request.
		appKey = CoreManager.getInstance(context).getAppKey();
	}

	/**
	 * With LIST_TYPE_ENABLE, the list becomes the enabled set, and every supported language whose
	 * code is not in it becomes available. For example, supported ko, en_us and de_de with [ko]
	 * gives enabled [ko] and available [en_us, de_de]. Otherwise the list is the available set:
	 * stored enabled entries with those codes are dropped, and supported languages not in it are
	 * added to enabled. Codes are compared ignoring case.
	 */
	public void saveLanguage(ArrayList<Language> mList, int nType) {
		ArrayList<Language> enable = new ArrayList<Language>();
		ArrayList<Language> available = new ArrayList<Language>();
		if (nType == LIST_TYPE_ENABLE) {
			enable.addAll(mList);
			for (Language lang : Language.supportedLanguages) {
				boolean isExist = false;
				for (Language langSelect : enable) {
					if (langSelect.code.equalsIgnoreCase(lang.code)) {
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					available.add(lang);
				}
			}
		} else {
			available.addAll(mList);
			enable = getEnableList();
			// Removing through the iterator lets entries be deleted while iterating; a for-each
			// removal would throw ConcurrentModificationException.
			for (Iterator<Language> it = enable.iterator(); it.hasNext();) {
				Language langEnable = it.next();
				for (Language langSelect : available) {
					if (langSelect.code.equalsIgnoreCase(langEnable.code)) {
						it.remove();
						break;
					}
				}
			}
			for (Language lang : Language.supportedLanguages) {
				boolean isExist = false;
				for (Language langSelect : available) {
					if (langSelect.code.equalsIgnoreCase(lang.code)) {
						isExist = true;
						break;
					}
				}

				if (!isExist) {
					// This check uses Language.equals, not the case-insensitive code comparison
					// used above.
					if (!enable.contains(lang)) {
						enable.add(lang);
					}
				}
			}
		}
		saveLanguage(enable, available);
	}

	/**
	 * Flags each language before saving. Enabling Korean also switches on two Korean-only menu
	 * keys.
	 */
	public void saveLanguage(ArrayList<Language> mEnableList, ArrayList<Language> mAvailableList) {
		for (Language lang : mEnableList) {
			lang.setEnabled(true);
			if (lang.code.equalsIgnoreCase("ko")) {
				MainMenuManager mainMenuManager = MainMenuManager.getInstance(context);
				mainMenuManager.enableMenuForKorean("KEY_ENABLE_HANJA");
				mainMenuManager.enableMenuForKorean("KEY_ENABLE_SPELL");
			}
		}

		for (Language lang : mAvailableList) {
			lang.setEnabled(false);
		}

		LanguageRepository.getInstance(context).save(mEnableList, mAvailableList);
	}

	public Language getLanguageByLangCode(String langCode) {
		return LanguageRepository.getInstance(context).getLanguageByLangCode(langCode);
	}

	public ArrayList<Language> getEnableList() {
		return LanguageRepository.getInstance(context).getEnabledLanguages();
	}

	public ArrayList<Language> getAvailableList() {
		return LanguageRepository.getInstance(context).getAvailableLanguages();
	}

	public boolean isExistDictionary(String langCode) {
		// Means the file at getDictionaryPath exists.
		return isExistFile(langCode);
	}

	public boolean needDictionary(String langCode) {
		return true;
	}

	/**
	 * Selectable only with more than one input method option: a single-element array, or null for
	 * an unlisted code, gives false.
	 */
	public boolean isSelectableIme(String langCode) {
		boolean isSelectable = false;
		int[] availableIMEs = getImeIDs(langCode);
		if (availableIMEs != null && availableIMEs.length > 1) {
			isSelectable = true;
		}

		return isSelectable;
	}

	public int getImeID(String langCode) {
		return prefUtil.getImeId(langCode);
	}

	public int[] getImeIDs(String langCode) {
		int[] array = null;
		// Codes are compared ignoring case; any other code yields null.
		if ("ko".equalsIgnoreCase(langCode)) {
			array = PrefUtil.KOREAN_IMES;
		} else if ("en_us".equalsIgnoreCase(langCode)) {
			array = PrefUtil.ENGLISH_IMES;
		} else if ("zh_cn".equalsIgnoreCase(langCode)) {
			array = PrefUtil.CHINESE_CN_IMES;
		} else if ("zh_tw".equalsIgnoreCase(langCode)) {
			array = PrefUtil.CHINESE_TW_IMES;
		} else if ("de_de".equalsIgnoreCase(langCode)) {
			array = PrefUtil.GERMANY_IMES;
		} else if ("vi_vn".equalsIgnoreCase(langCode)) {
			array = PrefUtil.VIETNAMESE_IMES;
		}

		return array;
	}

	public interface DictionaryReceiveListener {
		public void onReceive(boolean bSuccess, ArrayList<LangDownloadData> mList);
	}

	public void getInfo(ArrayList<Language> mList, final DictionaryReceiveListener _listener) {
		try {
			LogUtil.e("KBDLangManager", "getInfo call");
			final JsonObject json = createAppKeyJson();
			// A null request or an empty or null list reports failure at once, with no network
			// call.
			if (json == null || mList == null || mList.isEmpty()) {
				if (_listener != null)
					_listener.onReceive(false, null);
				LogUtil.e("KBDLangManager", "request data error ::: return");
				return;
			}
			try {
				JsonObject dictionaryVersion = new JsonObject();
				JsonObject gestureVersion = new JsonObject();
				for (Language lang : mList) {
					boolean isExist = isExistDictionary(lang.code);
					// Sends the local version when the file exists, otherwise "required". For
					// example, ko with a dictionary but no gesture file gives
					// dictionaryVersions.ko = its version and gestureVersions.ko = "required".
					dictionaryVersion.addProperty(lang.code, isExist ? lang.dictionaryVersion : "required");
					isExist = GlideInputDB.isExistFile(context, lang.code);
					gestureVersion.addProperty(lang.code, isExist ? lang.gestureVersion : "required");
				}
				json.add("dictionaryVersions", dictionaryVersion);
				json.add("gestureVersions", gestureVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String url = "https://api.keyboard-service.example/keyboard/getKbdDict";

			LogUtil.e("KBDLangManager", "request_url : " + url);

			LogUtil.e("KBDLangManager", "SEND : " + json.toString());


			Gson gson = new GsonBuilder().setLenient().create();
			OkHttpClient client = new OkHttpClient( );

			// Lenient Gson parsing; KBDLangService POSTs to "getKbdDict" relative to the base URL.
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(ServerUrl.of("https://api.keyboard-service.example/keyboard/"))
					.client(client)
					.addConverterFactory(GsonConverterFactory.create(gson)).build();

			KBDLangService service = retrofit.create(KBDLangService.class);
			Call<JsonObject> call = service.doLoadList(json);
			// enqueue is asynchronous, so the listener is called after getInfo has returned.
			call.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					try {
						final JsonObject body = response.body();
						// A missing body, as for a non-2xx response, reports failure.
						if (body == null) {
							if (_listener != null)
								_listener.onReceive(false, null);
							return;
						}
						LogUtil.e("KBDLangManager", "RES Org : " + body.toString());

						if ( response.isSuccessful() ) {

							JsonObject dictionaryJson = body.getAsJsonObject("kbdDict");
							// The listener's success flag is resultCode == 200, but the parsed
							// entries are passed either way.
							int resultCode = body.get("resultCode").getAsInt();

							Iterator<String> iter = dictionaryJson.keySet().iterator();
							LangDownloadData langDownloadData;
							String key;
							ArrayList<LangDownloadData> temp = new ArrayList<LangDownloadData>();
							while (iter.hasNext()) {
								langDownloadData = new LangDownloadData();
								langDownloadData.code = iter.next();
								langDownloadData.downloadInfo = dictionaryJson.getAsJsonObject(langDownloadData.code);
								// Type 0 marks dictionary entries and 1 marks gesture entries;
								// download picks the URL key and the target file by this value.
								langDownloadData.langDBType = 0;
								temp.add(langDownloadData);
							}

							JsonObject gestureJson = body.getAsJsonObject("kbdGesture");
							iter = gestureJson.keySet().iterator();
							while (iter.hasNext()) {
								key = iter.next();
								langDownloadData = new LangDownloadData();
								langDownloadData.code = key;
								langDownloadData.downloadInfo = gestureJson.getAsJsonObject(langDownloadData.code);
								langDownloadData.langDBType = 1;
								temp.add(langDownloadData);
							}

							if (_listener != null) {
								_listener.onReceive(resultCode == 200, temp);
							}
							return;
						}
					} catch (Exception e) {
						LogUtil.printStackTrace(e);
					}

					if (_listener != null)
						_listener.onReceive(false, null);
				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					if (_listener != null)
						_listener.onReceive(false, null);
					LogUtil.e("KBDLangManager", "onErrorResponse : " + t.getMessage());
				}
			});

		} catch (Exception e) {
			if (_listener != null)
				_listener.onReceive(false, null);
			LogUtil.printStackTrace(e);
		}
	}

	public void download(LangDownloadData kbdLangDownloadData, final FineFileDownloadListener _listener) {
		try {
			com.finesdk.common.file.FineFileDownloader fileDownloader = new com.finesdk.common.file.FineFileDownloader();
			JsonObject json = kbdLangDownloadData.downloadInfo;
			// The chosen URL is copied into "url" of the same JsonObject, so the entry's
			// downloadInfo is modified.
			String downloadUrl = kbdLangDownloadData.langDBType == 0 ? json.get("dictionaryDownloadUrl").getAsString() : json.get("resourceDownloadUrl").getAsString();
			json.addProperty("url", downloadUrl);
			File file = kbdLangDownloadData.langDBType == 0 ? getDictionaryFile(kbdLangDownloadData.code) : GlideInputDB.getFile(context, kbdLangDownloadData.code);
			fileDownloader.doFileDownload(file, json, _listener);
		} catch (Exception e) {
			if (_listener != null)
				_listener.onReceive(1, null);
			LogUtil.printStackTrace(e);
		}
	}

	public void doCheckAndDownloadDB() {
		try {
			ArrayList<Language> langList = getEnableList();
			for (Language lang : langList) {
				// Each language gets its own LanguageDownloader.
				doCheckAndDownloadDB(lang);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	public void doCheckAndDownloadDB(Language lang) {
		LanguageDownloader downloader = new LanguageDownloader(context);
		downloader.doCheckAndDownloadDB(lang);
	}

	public File getDataFile(String langCode) {
		File result = null;
		// Null when no dictionary file exists.
		if (this.isExistDictionary(langCode)) {
			result = getDictionaryFile(langCode);
		}
		return result;
	}

	public final File getDictionaryFile(String strLangCode) {
		try {
			return new File(getDictionaryPath(strLangCode));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 언어의 디렉토리 경로를 가져온다.
	 */
	public final String getDictionaryDir() {
		// For example, ko resolves to <filesDir>/dictionary/ko through getDictionaryPath.
		return context.getFilesDir() + File.separator + "dictionary";
	}

	public final String getDictionaryPath(String strLangCode) {
		return getDictionaryDir() + File.separator + strLangCode;
	}

	public boolean isExistFile(String strLangCode) {
		try {
			File file = getDictionaryFile(strLangCode);
			return file != null && file.exists();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return false;
	}

	public final JsonObject createAppKeyJson() {
		try {
			JsonObject json = new JsonObject();
			json.addProperty("appKey", appKey);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null only on an exception; getInfo treats null as failure.
		return null;
	}

	public interface KBDLangService {
		@POST("getKbdDict")
		Call<JsonObject> doLoadList(@Body JsonObject request);
	}

}
