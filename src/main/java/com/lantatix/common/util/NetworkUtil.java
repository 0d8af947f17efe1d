/*
 * Reports whether the device's active network is Wi-Fi, mobile or absent, and fetches its public
 * IP address on a background thread. getConnectivityStatus is the base check behind
 * getNetworkClass and isConnectNetwork, while isWiFi queries ConnectivityManager on its own after
 * a permission check. The IP result reaches the caller only through ExternalIPListener.
 */
package com.lantatix.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * <pre>
 * class: NetworkUtil.java
 * info:
 * - 네트워크 유틸
 * </pre>
 */
public class NetworkUtil {

	public final static int TYPE_NOT_CONNECTED = 0;
	public final static int TYPE_WIFI = 1;
	public final static int TYPE_MOBILE = 2;

	public static int getConnectivityStatus(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (null != activeNetwork) {
			// Any active network that is neither Wi-Fi nor mobile falls through to
			// TYPE_NOT_CONNECTED.
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				return TYPE_WIFI;
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				return TYPE_MOBILE;
		}
		return TYPE_NOT_CONNECTED;
	}

	public static int getNetworkClass(Context context) {
		int networkType = TYPE_NOT_CONNECTED;
		// Remaps the status: Wi-Fi gives 2, mobile gives 6 and anything else gives 0, so only the
		// 0 case matches a TYPE_ constant.
		switch (getConnectivityStatus(context)) {
		case TYPE_WIFI:
			networkType = 2;
			break;
		case TYPE_MOBILE:
			networkType = 6;
			break;
		case TYPE_NOT_CONNECTED:
		default:
			networkType = TYPE_NOT_CONNECTED;
			break;
		}
		return networkType;
	}

	public static boolean isConnectNetwork(Context context){
		return getConnectivityStatus(context) != TYPE_NOT_CONNECTED;
	}

	public static boolean isWiFi(Context context){
		try {
			// Without an ACCESS_NETWORK_STATE grant the result is false; a null active network
			// throws inside the try and also ends as false.
			if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED)
				return false;

			ConnectivityManager connectivityManager =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

			return  (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public interface ExternalIPListener{
		void onLoad(String externalIP);
	}

	public static void getExternalIP(Context context, ExternalIPListener ipListener){
		// onLoad runs on this new thread, not the caller's, and gets the first response line, or
		// null if the request or read fails.
		Thread reqThread = new Thread() {
			@Override
			public void run() {
				String externalIP = null;
				BufferedReader in = null;;
				try {
					URL whatismyip = new URL("https://wtfismyip.com/text");
					in = new BufferedReader(new InputStreamReader(whatismyip.openStream()));
					externalIP = in.readLine();

					if(ipListener != null)
						ipListener.onLoad(externalIP);

				} catch (Exception e) {
					if(ipListener != null)
						ipListener.onLoad(null);
				} finally {
					// The stream is closed after either callback path.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		reqThread.start();
	}
}
