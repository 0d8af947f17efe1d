/*
 * Keeps one shared Volley request queue with no response cache, sending requests over HurlStack.
 * The queue is started as soon as it is built. Callers add requests, or cancel them all or by tag.
 */
package com.obdevan.keyboard.keyboard;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class RequestManager2 {
    public static RequestManager2 instance = null;
    public RequestQueue requestQueue;

    public RequestManager2(Context context) {
        Network network = new BasicNetwork(new HurlStack());
        requestQueue = new RequestQueue(new NoCache(), network);
        // Starts Volley's dispatcher threads; without this, queued requests would never be sent.
        requestQueue.start();
    }

    public static boolean isPutDevHeader(Context context) {
        // Dev-theme builds are the only ones for which this reports true.
        return PackageConfig.getInstance(context).isDevThemeKeyboard();
    }

    static public RequestManager2 getInstance(Context context) {
        synchronized (RequestManager2.class) {
            if (instance == null) {
                instance = new RequestManager2(context.getApplicationContext());
            }
        }
        return instance;
    }

    public void addRequest(Request req) {
        addRequest(req, false);
    }

    public void addRequest(Request req, boolean shouldCache) {
        if (requestQueue != null) {
            try {
                // An exception from add is printed and dropped, so the caller learns nothing of
                // the failure.
                requestQueue.add(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelAll() {
        // The filter accepts every request, so everything queued or in flight is cancelled.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public void cancelAll(Object req) {
        // Volley cancels the requests whose tag equals the given object.
        requestQueue.cancelAll(req);
    }
}
