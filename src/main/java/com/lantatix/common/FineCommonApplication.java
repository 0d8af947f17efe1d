/*
 * Application entry point that sets the Logger flag and then initializes FineCommon with the
 * application context.
 */
package com.lantatix.common;

import androidx.multidex.MultiDexApplication;

import com.lantatix.common.util.Logger;

public class FineCommonApplication extends MultiDexApplication {
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.isLog = true;
		FineCommon.initialize(this);
	}
}
