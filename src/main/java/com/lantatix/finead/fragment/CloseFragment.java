/*
 * Prepares a close-format wide ad with custom close and cancel button labels, and shows it only
 * when the user taps btn_show. The placement is also kept in the arguments, so a fragment
 * recreated through the no-argument constructor recovers it in onCreateView before the first
 * request. A dismissal after a click reloads the ad, so the next tap shows a fresh instance.
 */
package com.lantatix.finead.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lantatix.common.util.Logger;
import com.lantatix.finead.FineAD;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADData;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.data.FineADRequest;
import com.lantatix.finead.view.style.FineADCloseStyle;
import com.lantatix.finead.view.style.FineADTextStyle;
import com.lantatix.finead.data.FineADSize;

/**
 *
 * CLOSE 테스트
 */
public class CloseFragment extends FineADFragment {

    public static final String TAG = "CloseFragment";

    public static String getLogTag(){
        return TAG;
    }
    /**
     * Assigned in onCreateView; its click calls show on whatever fineAD holds at that moment.
     */
    public Button showButton;

    /**
     * Used when the system recreates the fragment. The placement comes back from the arguments in
     * onCreateView.
     */
    public CloseFragment() {
        super(null);
    }

    public CloseFragment(String placement) {
        super(placement);
        // Copies the placement into the arguments Bundle under "placement", the key onCreateView
        // reads back.
        Bundle args = new Bundle();
        args.putString("placement", placement);
        setArguments(args);
    }


    /**
     * Handles loading only; display events go to the listener passed to show in onCreateView.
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

    public final FineADRequest getADRequest(String singleAD){

        FineADRequest.Builder builder = new FineADRequest.Builder();
        builder.setADPlacement(mPlacement);
        builder.setADSize(FineADSize.WIDE);
        // Format 1 is the value ADItem.getADFormatName labels CLOSE; unlike the banner screens no
        // ad container is set, and the ad is displayed through fineAD.show.
        builder.setADFormat(1);

        // Only the text of each button is set on the style builders.
        builder.setFineADStyle(new FineADCloseStyle.Builder()
                .setCloseButton(new FineADTextStyle.Builder()
                        .setText("종료")
                        .build())
                .setCancelButton(new FineADTextStyle.Builder()
                        .setText("취소")
                        .build())
                .build());

        if(!TextUtils.isEmpty(singleAD))
            builder.setSingleAD(singleAD);

        return builder.build();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onCreateView(), whose requestAD builds the request from mPlacement; the
        // argument is used only when the constructor left mPlacement null.
        if (mPlacement == null && getArguments() != null)
            mPlacement = getArguments().getString("placement");
        contentView = NR.inflateLayout("finead_fragment_close", container, false);

        showButton = (Button) NR.findViewById(contentView,"btn_show");
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Display events get their own listener; fineAD here is the instance most recently
                // built by requestAD.
                fineAD.show(getActivity(), new FineADListener.SimpleFineADListener(){
                    @Override
                    public void onADLoaded(FineADData fineADData) {
                    }

                    @Override
                    public void onADShow() {
                        Logger.e(CloseFragment.getLogTag() + " :onADShow");
                    }

                    @Override
                    public void onADClicked() {
                        Logger.e(CloseFragment.getLogTag() + " :onADClicked");
                    }

                    @Override
                    public void onRemoveADClicked() {
                        Logger.e(CloseFragment.getLogTag() + " :onRemoveADClicked");
                    }

                    @Override
                    public void onADFailed(FineADError fineADError) {
                        Logger.e(CloseFragment.getLogTag() + " :show onADFailed");
                    }

                    @Override
                    public void onAdClosed() {
                        Logger.e(CloseFragment.getLogTag() + " :show onAdClosed");
                    }

                    @Override
                    public void onAdOpened() {
                        Logger.e(CloseFragment.getLogTag() + " :show onAdOpened");
                    }

                    @Override
                    public void onADDismiss(boolean bClicked) {
                        // Only a dismissal after a click triggers a reload; a plain dismissal
                        // keeps the current instance for the next tap.
                        if(bClicked){
                            CloseFragment.this.requestAD();
                        }

                        Logger.e(CloseFragment.getLogTag() + " :onADDismiss bFinish : " + bClicked);
                    }
                });
            }
        });

        onCreateView();

        return contentView;
    }

    public void requestAD(){
        requestAD(null);
    }

    public void requestAD(String singleAD) {
        try {
            // Destroys the previous instance before building the next; errors are logged, so a
            // failed reload does not escape into the dismiss callback.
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
