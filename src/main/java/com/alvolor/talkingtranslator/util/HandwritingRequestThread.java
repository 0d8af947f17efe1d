/*
 * Sends a handwriting recognition request off the main thread and turns the reply into candidate
 * strings that an adapter shows. run posts the JSON body and keeps the reply text in response.
 * onResponseReceived then moves parsing and the adapter refresh onto the main looper. The results
 * list is the caller's own list, filled in place, so the adapter sees the new candidates once
 * notifyDataSetChanged runs.
 */
package com.alvolor.talkingtranslator.util;

import com.lantatix.common.util.ServerUrl;
import android.os.Handler;
import android.os.Looper;

import com.alvolor.talkingtranslator.adapter.HandWriteAdapter;
import com.alvolor.talkingtranslator.AppUtils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class HandwritingRequestThread extends Thread {

	public static final String HTTP_SERVER = "https://www.google.com/inputtools/request?ime=handwriting";
	
	/**
	 * JSON text that is sent as is, as the POST body.
	 */
	public String requestBody;
	public HandWriteAdapter adapter = null;
	public ArrayList<String> results;
	/**
	 * Stays null unless the server replies with status 200, so a failed request still reaches
	 * onResponseReceived, with null.
	 */
	public String response = null;
	public HandwritingRequestThread(String strBody, ArrayList<String> results, HandWriteAdapter adapter) {
		this.requestBody = strBody;
		this.adapter = adapter;
		this.results = results;
	}
	
	/**
	 * Parsing and notifyDataSetChanged both run on the main looper, so the adapter never sees
	 * results mid-update, hence the post.
	 */
	public final void onResponseReceived(final String response) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				parseResponse(response);
				// adapter is used without a check, so it must be non-null when the reply arrives.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	public final void parseResponse(String response) {
		// Clearing first means every reply, even a failed one, leaves no stale candidates behind.
		if (results != null)
			results.clear();

		if (response == null || response.length() < 1)
			return ;
		
		AppUtils.e(response);
		
    	try {
			JSONTokener tk = new JSONTokener(response);
			// Expects a JSON array whose first element is the status and whose candidates sit at
			// root[1][0][1]. For example, ["SUCCESS",[["x",["a","b"]]]] yields the results a and
			// b.
			JSONArray root = (JSONArray) tk.nextValue();
			String szResultCode = root.getString(0);
			
			if (szResultCode.contentEquals("SUCCESS") == false) {
				AppUtils.e("szResultCode:" + szResultCode);
				return ;
			}
			
			JSONArray jsArray1 = root.getJSONArray(1);
			JSONArray jsArray2 = jsArray1.getJSONArray(0);

			// The inner entry needs at least two elements because the candidate array is its
			// second one.
			if (jsArray2.length() < 2) {
				AppUtils.e("Invalid Result Count");
				return ;
			}

			JSONArray jsArray3 = jsArray2.getJSONArray(1);
			
			if (jsArray3 == null || jsArray3.length() < 1) {
				AppUtils.e("Invalid candidate");
				return ;
			}
			
			int resultCount = jsArray3.length();
			for (int j = 0 ; j < resultCount ; j++) {
				results.add(jsArray3.getString(j));
			}
			
		} catch (Exception  e ) {
			// A parse failure, such as a wrong type from the cast or a missing index, is logged
			// and keeps any candidates added before it.
			e.printStackTrace();
		}

	}
	
	@Override
	public void run() {
		CloseableHttpClient client = HttpClientBuilder.create().build();
		HttpPost post = new HttpPost(ServerUrl.of(HTTP_SERVER));
		
		try {
			post.setHeader("Content-Type", "application/json");
			StringEntity requestEntity = new StringEntity(requestBody);
			post.setEntity(requestEntity);
			// This is a blocking network call, which Android forbids on the main thread; that is
			// why it runs in this thread.
			HttpResponse httpResponse = client.execute(post);
			HttpEntity entity = null;
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK == statusCode) {
				entity = httpResponse.getEntity();
                response = EntityUtils.toString(entity);
			}
			else {
				AppUtils.e("Status:"+statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Sits outside the try so the main thread is notified on every path, including exceptions.
		onResponseReceived(response);
	}

}
