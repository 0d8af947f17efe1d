/*
 * Serves translation requests, trying the local cache table before asking FineTranslateManager in
 * CACHING mode with the stored API key. getInstance builds a new object on each call, and that
 * object keeps only the context. Unless the target code is "el", the first character is uppercased
 * before the lookup, so the cache key and the request both use that form. A cache hit reaches the
 * listener at once with code 0; otherwise the SDK's own callback delivers the result.
 */
package com.alvolor.talkingtranslator.translate;

import android.content.Context;
import android.text.TextUtils;

import com.lantatix.finetranslationsdk.FineTranslateManager;
import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.listener.FineTranslateListener;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.preference.ApiKeyPreference;

public class TranslateManager 
{
	
	private static final String TAG = "TranslateManager";
	
	protected static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
	protected static final String BING_API_KEY = "YOUR_BING_API_KEY";

	public final static int DIRECTION_NONE = -1;	
	public final static int DIRECTION_ORG = 0;
	public final static int DIRECTION_TRANS = 1;

	private TranslateListener mListener = null;
	
	Context mContext;

	private TranslateManager(Context context)
	{
		mContext = context;
	}
	
	public static TranslateManager getInstance( Context context )
	{
		return new TranslateManager( context );
	}

	/** One result per request: the translation data, with empty trans when every way failed. */
	public interface Result {
		void onResult(FineTransData data);
	}

	/**
	 * The same request for callers that name their screen (menuName) and take the data alone: the
	 * result code is carried by the data (empty trans on failure).
	 */
	public void doTranslation(String strOrgLangCode, String strTransLangCode, String strText, String menuName, Result result)
	{
		Logger2.error(TAG, "doTranslation from " + menuName);
		// The adapter drops the result code and original text, passing only the data on.
		doTranslation(strOrgLangCode, strTransLangCode, strText, (resultCode, org, data) -> {
			if (result != null) result.onResult(data);
		});
	}

	public void doTranslation(String strOrgLangCode, String strTransLangCode, String strText, FineTranslateListener mListener)
	{


		FineTransData ui = new FineTransData();
		ui.word_langcode = strOrgLangCode;
		
		boolean bTransDataExist = false;
		boolean bOnlyOneIntegerTrans = false;
		try {
			//번역 대상 언어가 그리스어(el)가 아닐 때만 첫 글자를 대문자로 변환
			boolean bUseIGT =  !strTransLangCode.equalsIgnoreCase("el");

			if(bUseIGT){
				// Example: "hello" becomes "Hello". Empty text makes substring throw, and the
				// catch then leaves the text unchanged.
				String szFirstChar = strText.substring(0, 1).toUpperCase();
				String szOtherChar = strText.substring(1);
				strText = szFirstChar+szOtherChar;
			}
			Logger2.error( TAG, "내 언어 : " + strOrgLangCode + "\t상대 언어 : " + strTransLangCode + "\t첫 글자 대문자 변환 " + (bUseIGT ? "O" : "X"));

		} catch (Exception e) {
		}

		ui.word = strText;
		ui.trans_langcode = strTransLangCode;
		
		FineTransData cacheData = TransDataDB.getDatabase(mContext).getCacheData(ui);

		if( cacheData != null && !TextUtils.isEmpty(cacheData.word) && !TextUtils.isEmpty(cacheData.trans)) {
			bTransDataExist = true;

			try{
				bOnlyOneIntegerTrans =  cacheData.trans_langcode.equals("id") &&
								TextUtils.isDigitsOnly(cacheData.trans) && cacheData.trans.length() == 1 ? true: false;
			}catch(Exception e) {
				e.printStackTrace();
				bOnlyOneIntegerTrans = false;
			}
		}

		// A cache hit is used only when a listener exists; with a null listener the request still
		// goes to the SDK. The cached word is reported as the original text.
		if(!bOnlyOneIntegerTrans && bTransDataExist && mListener != null){ //유효한 캐쉬가 있으면 번역 요청 없이 결과 전달
			mListener.OnTranslationResult( 0, cacheData.word, cacheData );

		}else{
			FineTranslateManager.getInstance(mContext).doTranslation(ApiKeyPreference.getInstance( mContext ).getApiKey(), FineTranslateManager.CACHING, strOrgLangCode, strTransLangCode, strText, mListener);
		}

	}
}
