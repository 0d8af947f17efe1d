/*
 * Loads a wide-size ad into the layout's container, with loading shown and two extra key/value
 * pairs. The base onCreateView() wires the header, calls requestAD and then fills the platform
 * list. By then contentView is inflated, so the request can find its container.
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
 * WIDE BANNER 테스트
 */
public class BannerWideFragment extends FineADFragment {

        public static final String TAG = "BannerWideFragment";

        public static String getLogTag(){
            return TAG;
        }

        public BannerWideFragment(String placement) {
            super(placement);
        }

        /**
         * The text_result used in onADFailed is set by setADListHeader before the first request.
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
         * Differs from the banner request in size WIDE and showLoading(true); ADFormat 0 is the
         * value ADItem.getADFormatName labels BANNER.
         */
        public final FineADRequest getADRequest(String singleAD){

            FineADRequest.Builder builder = new FineADRequest.Builder();
            builder.setADPlacement(mPlacement)
                    .setADSize(FineADSize.WIDE)
                    .setADFormat(0)
                    .setADContainer((FineADView) NR.findViewById(contentView,"adview"))
                    .addExtraData("mode", "thumbnails-a")
                    .addExtraData("placement_id","Photo Middle Thumbnails")
                    .showLoading(true)
            ;

            if(!TextUtils.isEmpty(singleAD))
                builder.setSingleAD(singleAD);

            return builder.build();
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Assigned before onCreateView() so getADRequest can find the adview container in it.
            contentView = NR.inflateLayout("finead_fragment_banner_wide", container, false);

            onCreateView();

            return contentView;
        }

        public void requestAD(){
            requestAD(null);
        }

        public void requestAD(String singleAD) {
            try {
                // The previous instance is destroyed before a new one is built; failures are
                // logged rather than thrown, so a bad request just leaves no new instance.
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
