/*
 * Collects a one-time snapshot of the device's identity, locale and display metrics into public
 * fields. A lazily created shared instance holds the snapshot. The constructor reads the network
 * country from telephony, constants from Build, density values from the resources' display
 * metrics, and the pixel size from the window's default display. It stores that size with the
 * longer side as width. toString formats every field into a multi-line debug block, and
 * isChineseLocale is a separate static check on the current configuration locale.
 */
package com.alvolor.talkingtranslator.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class DeviceInfo {
	private static DeviceInfo mInstance;
	public String countryISO = "";
	public String device_brand = "";
	public String device = "";
	public String device_model = "";
	public String os_version = "";
	public int sdk_version = 0;
	public String locale = "";
	public float screen_density = 0;
	public int screen_density_dpi = 0;
	public float screen_scaled = 0;
	public float xdpi = 0;
	public float ydpi = 0;
	public String mIMEI = "";
	public int mScreenWidth = 0;
	public int mScreenHeight = 0;
	
	/**
	 * Creates the instance on the first call only. Later calls return it and ignore their context,
	 * so every value reflects the first caller's configuration and display at that moment.
	 */
	public static DeviceInfo getInstance(Context context)
	{
		if(mInstance == null)
			mInstance = new DeviceInfo(context);
		
		return mInstance;
	}
	
	/**
	 * Precondition: context must be an Activity, because it is cast to one to reach the window
	 * manager. Any other Context type throws ClassCastException.
	 */
	private DeviceInfo(Context context)
	{
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		countryISO = manager.getNetworkCountryIso();

		device_brand = Build.BRAND;
		device_model = Build.MODEL;
		device = Build.DEVICE;
		os_version = Build.VERSION.RELEASE;
		// Stores the locale's human-readable display name, not a language or country code.
		locale = context.getResources().getConfiguration().locale.getDisplayName();
		sdk_version = Build.VERSION.SDK_INT;
		
		screen_density = context.getResources().getDisplayMetrics().density;
		screen_density_dpi = context.getResources().getDisplayMetrics().densityDpi;
		screen_scaled = context.getResources().getDisplayMetrics().scaledDensity;
		xdpi = context.getResources().getDisplayMetrics().xdpi;
		ydpi = context.getResources().getDisplayMetrics().ydpi;
		
		// The pixel size comes from the Activity's default display, unlike the density values
		// above, which come from the resources' metrics.
		DisplayMetrics display = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(display);
		
		// Width always holds the longer side, height the shorter one
		int width = display.widthPixels;
		int height = display.heightPixels;
		// Example: a portrait 1080x1920 screen has width 1080 and height 1920, so the else branch
		// stores 1920 as mScreenWidth and 1080 as mScreenHeight. Equal sides also take the else
		// branch and give the same pair.
		if(width>height)
		{
			mScreenWidth = width;
			mScreenHeight = height;
		}
		else
		{
			mScreenWidth = height;
			mScreenHeight = width;
		}
	}
	
	@Override
	public String toString()
	{
		StringBuffer dbgMsg = new StringBuffer();
		dbgMsg.append("-----------------------------------\n");
		dbgMsg.append("Device Info\n");
		dbgMsg.append("-----------------------------------\n");
		dbgMsg.append("Country : " + countryISO + "\n");
		dbgMsg.append("Brand : " + device_brand + "\n");
		dbgMsg.append("Model : " + device_model + "\n");
		dbgMsg.append("Device : " + device + "\n");
		dbgMsg.append("Locale : " + locale + "\n");
		dbgMsg.append("Android : " + os_version + "\n");
		dbgMsg.append("SDK : " + sdk_version + "\n");
		dbgMsg.append("screen_density : " + screen_density + "\n");
		dbgMsg.append("screen_density_dpi : " + screen_density_dpi + "\n");
		dbgMsg.append("screen_scaled" + screen_scaled + "\n");
		dbgMsg.append("xdpi : " + xdpi + "\n");
		dbgMsg.append("ydpi : " + ydpi + "\n");

		dbgMsg.append("mScreenWidth : " + mScreenWidth + "\n");
		dbgMsg.append("mScreenHeight : " + mScreenHeight + "\n");
		dbgMsg.append("-----------------------------------");
		return dbgMsg.toString();
	}
	
    /**
     * True only when the configuration locale equals zh_CN exactly or the bare language zh with no
     * country. Locale.equals compares language, country and variant, so zh_TW or zh_HK return
     * false.
     */
    public static boolean isChineseLocale(Context context){
        return (context.getResources().getConfiguration().locale.equals(Locale.CHINA)
                || context.getResources().getConfiguration().locale.equals(Locale.CHINESE));
    }
}
