/*
 * Reads the Google advertising ID on a background thread and hands the result, together with any
 * error, to a listener on the main thread. Once an ID has been read, doInBackground returns it
 * from a static field shared by every instance and makes no new lookup. Each instance is run once
 * through AsyncTask.execute. The exception field set during doInBackground is the one passed to
 * the listener in onPostExecute.
 */
package com.obdevan.keyboard.finead.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GoogleAdvertisingIdLoader extends AsyncTask<Void, String, String> {

    public interface OnAdvertisingIdListener{
        void onAdvertisingIdReceived(Context context, String advertisingId, Throwable error);
    }

    /**
     * Process-wide cache. It is written only with an ID that passes isValidId.
     */
    public static String advertisingId = "";
    public Context context = null;
    public OnAdvertisingIdListener listener = null;

    /**
     * Null, empty and all-whitespace strings are rejected.
     */
    public static boolean isValidId(String advertisingId) {
        if(advertisingId == null || advertisingId.length() < 1 || advertisingId.trim().length()<=0) {
            return false;
        }
        return true;
    }
    /**
     * Stays null on success, including the cached path, so the listener can treat a non-null error
     * as failure.
     */
    public Exception exception = null;

    /**
     * 광고아이디를 콜백으로 통보해주는 리스너가 등록된 객체를 만드는 생성자.
     */
    public GoogleAdvertisingIdLoader(Context context, OnAdvertisingIdListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * 메모리에 저장된 광고아이디가 있으면 리턴하고, 없으면 새로 읽는다.<BR>
     */
    @Override
    public String doInBackground(Void... params){
        // 이미 읽었다면 메모리에 있는 값을 리턴
        if(advertisingId!=null && advertisingId.length()>0){
            return advertisingId;
        }

        String result = null;
        try {
            // This is a blocking IPC call, which is why it runs in doInBackground and not on the
            // main thread.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if(adInfo!=null){
                String id = adInfo.getId();
                if(isValidId(id)) {
                    advertisingId = id;
                    result = id;
                }else {
                    exception = new Exception("AdvertisingIdClient.Info.getId() returns :"+id);
                }
            }else{
                exception = new Exception("getAdvertisingIdInfo returns :"+adInfo);
            }
        }catch (Exception e) {
            exception = e;
        }

        if(exception!=null){
            // On any failure the result stays null and the warning carries the cause.
            Log.w("GoogleAdvertising", exception.getMessage(), new Throwable(exception));
        }
        return result;
    }

    /**
     * 광고아이디의 수신결과를 콜백으로 보낸다<br>
     * */
    @Override
    public void onPostExecute(String result){
        if(listener!=null) {
            // Runs on the main thread. The context given to the constructor is passed back to the
            // listener.
            listener.onAdvertisingIdReceived(context, result, exception);
        }
        super.onPostExecute(result);
    }
}
