/*
 * Builds ad objects from the FineAD library. getFineADRecyclerAdapter wraps an existing
 * RecyclerView adapter so that ads are placed among its items. The loader and request methods
 * produce native wide ad requests for a placement. The overloads chain down to the three-argument
 * getFineADRequest and fill in null for any placement or container not given. Every request is
 * built with dark mode off and the same reward icon drawable.
 */
package com.alvolor.talkingtranslator.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.common.util.ResourceLoader;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADPlacer;
import com.lantatix.finead.view.FineADRecyclerAdapter;
import com.lantatix.finead.view.FineADRecyclerLoader;
import com.lantatix.finead.view.FineADView;
import com.jalvano.feature.util.FineADRequestManager;
import com.lantatix.common.util.GraphicsUtil;

public class FineADHelper {
    /**
     * Wraps only when context and adapter are non-null and adTerm is positive. Otherwise the
     * original adapter comes back unchanged, so callers can set the result on a RecyclerView
     * either way.
     */
    public static RecyclerView.Adapter getFineADRecyclerAdapter(Context context, int adTerm, RecyclerView.Adapter adapter) {
        if (context != null && adTerm > 0 && adapter != null) {
			FineADRequest fineADRequest = new FineADRequestManager.Builder(context)
                    .setDarkMode(false)
                    .setRewardIcon((ResourceLoader.createInstance(context)).getDrawable("libkbd_rcm_cash_on"))
					.build()
                    .getBannerFineADRequest();
            FineADRecyclerLoader fineADRecyclerLoader = (new FineADRecyclerLoader.Builder(context))
                    .setFineADRequest(fineADRequest)
                    .setUseIconAD(true)
                    .build();
            // adTerm goes to setTermADCount, and each ad item gets a height of 75 dp, converted to
            // pixels for this context's density.
            FineADPlacer fineADPlacer = (new FineADPlacer.Builder(context))
                    .setFineADRecyclerLoader(fineADRecyclerLoader)
                    .setTermADCount(adTerm, true)
                    .setItemHeight(GraphicsUtil.dpToPixel(context, 75.0D))
                    .addOnADLoadListener(new FineADListener.SimpleFineADListener() {
						@Override
						public void onADLoaded(FineADView ad) {
                        }
                    }).build();
            return new FineADRecyclerAdapter(context, adapter, fineADPlacer);
        } else {
            return adapter;
        }
    }

	public static FineADRecyclerLoader getFineADRecyclerLoader(Context context) {
		return getFineADRecyclerLoader(context, null);
	}
	
	/**
	 * Returns null for a null context. A null or empty adPlacement falls back to "native_wide"
	 * through getFineADRequest.
	 */
	public static FineADRecyclerLoader getFineADRecyclerLoader(Context context, String adPlacement) {
		if (context != null) {
			return (new FineADRecyclerLoader.Builder(context))
                    .setFineADRequest(FineADHelper.getFineADRequest(context, adPlacement))
                    .setUseIconAD(true)
                    .setIconADSizeRatio(0.5f)
					.setIconADSizeRatio(0.5f)
                    .build();
		}
		return null;
	}
	
	public static FineADRequest getFineADRequest(Context context) {
		return FineADHelper.getFineADRequest(context, null);
	}
	
	public static FineADRequest getFineADRequest(Context context, String adPlacement) {
		return FineADHelper.getFineADRequest(context, adPlacement, null);
	}
	
    /**
     * An empty or null placement becomes "native_wide". Unlike the loader method, this passes
     * context to the builder without a null check.
     */
    public static FineADRequest getFineADRequest(Context context, String adPlacement, FineADView fineADView) {
		FineADRequest fineADRequest = new FineADRequestManager.Builder(context)
				.setDarkMode(false)
				.setWideADPlacement(TextUtils.isEmpty(adPlacement) ? "native_wide" : adPlacement)
				.setRewardIcon(ResourceLoader.createInstance(context).getDrawable("libkbd_rcm_cash_on"))
				.setContainer(fineADView)
                .build()
				.getLastFineADRequest();
			return fineADRequest;
    }
}
