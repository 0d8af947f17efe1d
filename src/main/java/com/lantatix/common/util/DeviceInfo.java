/*
 * Gathers device, locale, telephony and display metrics into public fields and caches one
 * process-wide instance for reuse. Static helpers measure the display through WindowManager and
 * can swap width and height so the result reads as portrait. toString formats every collected
 * field as a multi-line block for logging.
 */
package com.lantatix.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

public class DeviceInfo {
	public String countryISO = "";
	public String device_brand = "";
	public String device = "";
	public String device_model = "";
	public String os_version = "";
	public int sdk_version = 0;
	public String operatorName = "";
	public String locale = "";
	public float screen_density = 0.0f;
	public int screen_density_dpi = 0;
	public float screen_scaled = 0.0f;
	public float xdpi = 0.0f;
	public float ydpi = 0.0f;
	public int mScreenWidth = 0;
	public int mScreenHeight = 0;
	
	/**
	 * Created lazily by getInstance; once set, it keeps the values read from the first context
	 * passed in.
	 */
	public static DeviceInfo sharedInstance;
	
	/**
	 * Later calls return the cached object and ignore their context, so values reflect the device
	 * state at the first call.
	 */
	public static DeviceInfo getInstance(Context context){
		if ( sharedInstance == null ){
			sharedInstance = new DeviceInfo(context);
		}
		
		return sharedInstance;
	}
	
	/**
	 * Full display size, including areas taken by system decorations such as a navigation bar.
	 */
	public static Point getRealScreenSize(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
		Point size = new Point();
		display.getRealSize(size);
		
		return size;
	}
	
	/**
	 * Example: a 2340x1080 result in landscape becomes 1080x2340; in portrait, or when x is not
	 * larger, the point is returned unchanged.
	 */
	public static Point getRealPortraitScreenSize(Context context) {
		Point size = getRealScreenSize(context);
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE 
				&& size.x > size.y) {
				size.set(size.y, size.x);
		}
		return size;
	}
	
	/**
	 * Usable application area, which can be smaller than getRealScreenSize when system decorations
	 * take space.
	 */
	public static Point getScreenSize(Context context) {
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		return size;
	}
	
	/**
	 * Same portrait swap as getRealPortraitScreenSize, applied to the usable size instead of the
	 * real size.
	 */
	public static Point getPortraitScreenSize(Context context) {
		Point size = getScreenSize(context);
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE 
				&& size.x > size.y) {
				size.set(size.y, size.x);
		}
		return size;
	}
	
	/**
	 * Fields are filled in order inside one try block, so an exception midway leaves every later
	 * field at its default value.
	 */
	public DeviceInfo(Context context){
		try
		{
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        countryISO = telManager.getNetworkCountryIso();

	        device_brand = android.os.Build.BRAND;
	        device_model = Build.MODEL;
	        device =  Build.DEVICE;
	        os_version = android.os.Build.VERSION.RELEASE;
	        locale = context.getResources().getConfiguration().locale.getDisplayName();
	        sdk_version = android.os.Build.VERSION.SDK_INT;
	        operatorName = telManager.getNetworkOperatorName();
	        screen_density = context.getResources().getDisplayMetrics().density;
	        screen_density_dpi = context.getResources().getDisplayMetrics().densityDpi;
	        screen_scaled = context.getResources().getDisplayMetrics().scaledDensity;
	        xdpi = context.getResources().getDisplayMetrics().xdpi;
	        ydpi = context.getResources().getDisplayMetrics().ydpi;
	        

	        // Metrics come from the default display rather than the resources read above, then are
	        // sorted by length below.
	        DisplayMetrics dm = new DisplayMetrics();
	        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        display.getMetrics(dm);
	        
	        int x = dm.widthPixels;
	        int y = dm.heightPixels;
	        
	        // The width always holds the longer side
	        if ( x > y )
	        {
	        	mScreenWidth = x;
	        	mScreenHeight = y;	
	        }
	        else
	        {
	        	mScreenWidth = y;
	        	mScreenHeight = x;
	        }
		}
		catch(Exception e)
		{
			
		}
		catch(java.lang.VerifyError e)
		{
			
		}
	}
	
	/**
	 * Prefers the platform's own config_showNavigationBar boolean; getIdentifier returns 0 when
	 * that resource does not exist.
	 */
	public static boolean hasSoftNavigationBar(Context context) {
		int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		if ( id > 0 ){
			return context.getResources().getBoolean(id);
		}
		// Fallback: a soft bar is assumed when the device lacks either a hardware back key or home
		// key.
		boolean     hasBackKey      = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		boolean     hasHomeKey      = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
		return  ! hasBackKey || ! hasHomeKey ;
	}
	
	/**
	 * Produces a framed, one-field-per-line text block suitable for a log dump.
	 */
	@Override
	public String toString() {
        
        StringBuffer sb = new StringBuffer();
        sb.append("-----------------------------------\n");
        sb.append("Device Info\n");
        sb.append("-----------------------------------\n");
        sb.append("Country : " + countryISO + "\n");
        sb.append("Brand : " + device_brand + "\n");
        sb.append("Model : " + device_model + "\n");
        sb.append("Device : " + device + "\n");
        sb.append("Locale : " + locale + "\n");
        sb.append("Android : " + os_version + "\n");
        sb.append("SDK : " + sdk_version + "\n");
        sb.append("screen_density : " + screen_density + "\n");
        sb.append("screen_density_dpi : " + screen_density_dpi + "\n");
        sb.append("screen_scaled" + screen_scaled + "\n");        
        sb.append("xdpi : " + xdpi + "\n");
        sb.append("ydpi : " + ydpi + "\n");
        sb.append("mScreenWidth : " + mScreenWidth + "\n");
        sb.append("mScreenHeight : " + mScreenHeight + "\n");

        sb.append("-----------------------------------");
		
		return sb.toString();
	}
}
