/*
 * Builds a banner-size ad request aimed at the layout's "adview" container, loads it, and shows
 * any load failure in the header text. Inflating the layout hands control to the base
 * onCreateView(), which wires the header, calls requestAD and then lists the placement's
 * platforms. Each requestAD call replaces the fineAD instance.
 */
package com.lantatix.finead.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.FineADView;
import com.lantatix.finead.data.FineADSize;

/**
 *
 * BANNER 테스트
 */
public class BannerFragment extends FineADFragment {

        public static final String TAG = "BannerFragment";

        public static String getLogTag(){
            return TAG;
        }

        public BannerFragment(String placement) {
            super(placement);
        }

        /**
         * A new listener is made for each load; onADFailed writes to text_result, which
         * setADListHeader assigns before the first request.
         */
        public final FineADListener createADListener(){
            return new FineADListener.SimpleFineADListener(){
                @Override
                public void onADLoaded(FineADData fineADData) {

                }

                @Override
                public void onADFailed(FineADError fineADError) {
                    text_result.setText("Load Failed : " + fineADError.getErrorMessage());
                }
            };
        }

        /**
         * Looks up the container inside contentView, so it needs the inflated layout; a null or
         * empty singleAD skips setSingleAD, while a list row passes its platform code through
         * here.
         */
        public FineADRequest getADRequest(String singleAD){

            FineADRequest.Builder builder = new FineADRequest.Builder();
            builder.setADPlacement(mPlacement)
                    .setADSize(FineADSize.BANNER)
                    .setADContainer((FineADView) NR.findViewById(contentView,"adview"))
                    .setADFormat(0)
            ;

            if(!TextUtils.isEmpty(singleAD))
                builder.setSingleAD(singleAD);

            return builder.build();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // contentView must be set before onCreateView(), because getADRequest and the header
            // setup both look up views in it.
            contentView = NR.inflateLayout("finead_fragment_banner", container, false);

            onCreateView();

            return contentView;
        }

        public void requestAD(){
            requestAD(null);
        }

        public void requestAD(String singleAD) {
            try {
                // Releases the previous instance before a new one replaces it; exceptions from
                // building or loading are only logged, and fineAD keeps whatever was last
                // assigned.
                if(fineAD != null)
                    fineAD.onDestroy();


                fineAD =  new FineAD.Builder(getActivity())
                        .setADRequest(getADRequest(singleAD))
                        .build();


                fineAD.load(createADListener());

            } catch (Exception e) {
                Logger.printStackTrace(e);
            }
        }
    }
