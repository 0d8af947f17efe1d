/*
 * Sends handwriting data to a recognition server on a worker thread, then turns the reply into
 * candidate strings for a list adapter. run() posts mData as a JSON body, keeps the raw reply in
 * reconizeResult only on HTTP 200, closes the client, and then hands the reply to the main looper.
 * On the main thread, praseResults empties the shared mResults list, refills it from the reply's
 * candidate array, and then the adapter is told to refresh. A failed request leaves reconizeResult
 * null, so the list ends up empty.
 */
package com.alvolor.talkingtranslator.util;

import android.os.Handler;
import android.os.Looper;

import com.alvolor.talkingtranslator.AppUtils;
import com.alvolor.talkingtranslator.adapter.HandWriteAdapter;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class HandWriteThread extends Thread
{
    public final static String HTTP_SERVER = "https://www.google.com/inputtools/request?ime=handwriting";
    /**
     * Holds the raw response body, written on the worker thread; it stays null unless the server
     * answered 200.
     */
    public String reconizeResult = null;

    private String mData = null;
    /**
     * Owned by the caller and read by mAdapter; it is cleared and refilled only on the main
     * thread.
     */
    private ArrayList<String> mResults = null;

    private HandWriteAdapter mAdapter = null;

    public HandWriteThread(String data, ArrayList<String> results, HandWriteAdapter adapter)
    {
        mData = data;
        mAdapter = adapter;
        mResults = results;
    }

    private void notifyRecResultsDelay(final String text)
    {
        // Parsing runs on the main looper together with the refresh, so the list shared with the
        // adapter only changes there.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                praseResults(text);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the list first, so an empty, failed or malformed reply leaves no stale candidates
     * behind.
     */
    private void praseResults(String recognizeResult)
    {
        if(mResults != null)
        {
            mResults.clear();
        }
        if(recognizeResult == null || recognizeResult.length() < 1)
        {
            return;
        }

        AppUtils.e(recognizeResult);

        try
        {
            // Expected shape is ["SUCCESS", [[first, [cand...]]]]; for example
            // ["SUCCESS",[["x",["a","b"]]]] adds "a" then "b".
            JSONArray allResult = (JSONArray)new JSONTokener(recognizeResult).nextValue();
            String szResultCode = allResult.getString(0);
            if(false == szResultCode.contentEquals("SUCCESS"))
            {
                AppUtils.e("szResultCode:"+szResultCode);
                return;
            }

            //Second Array, group of result and candidate.
            JSONArray resultArrayData = allResult.getJSONArray(1);
            JSONArray resultArray = resultArrayData.getJSONArray(0);
            // Index 1 holds the candidates, so fewer than two elements means there is nothing to
            // read.
            if(resultArray.length() < 2)
            {
                AppUtils.e("Invalid Result Count");
                return;
            }

            //Second array, candidate result for one group.
            JSONArray canddidateArray = resultArray.getJSONArray(1);
            if(canddidateArray == null || canddidateArray.length() < 1)
            {
                AppUtils.e("Invalid candidate");
                return;
            }

            int nCount = canddidateArray.length();
            for(int nIndex = 0; nIndex < nCount; nIndex++)
            {
                mResults.add(canddidateArray.getString(nIndex));
            }

        }
        catch (Exception e)
        {
            // Malformed JSON or a wrong element type ends parsing here; any candidates already
            // added stay in the list.
            e.printStackTrace();
        }
    }

    @Override
    public void run()
    {
        CloseableHttpClient httpclient = HttpClientBuilder.create().build();
        HttpPost httppost = new HttpPost(HTTP_SERVER);

        try
        {
            httppost.setHeader("Content-Type", "application/json");
            StringEntity stringEntity = new StringEntity(mData);
            httppost.setEntity(stringEntity);
            HttpResponse response = httpclient.execute(httppost);

            int responseCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 is only logged, and reconizeResult keeps its null.
            if(HttpStatus.SC_OK != responseCode)
            {
                AppUtils.e("Status:"+responseCode);
            }
            else{
                HttpEntity entity = response.getEntity();
                reconizeResult = EntityUtils.toString(entity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs whether or not the request succeeded, so the connection is released before the
            // main-thread handoff.
            try
            {
                httpclient.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Reached on every path, even after an exception, so the adapter always gets refreshed.
        notifyRecResultsDelay(reconizeResult);
    }
}
