/*
 * Base for the app's dialogs: it prepares the window and attaches an optional banner ad. onCreate
 * calls initFineAD, which first checks the ad preference. When ads are enabled, it initializes the
 * ad SDK, and a successful callback builds an ad manager bound to this dialog. It also rounds the
 * ad banner card with the dialog radius. Subclasses set their content view before calling
 * super.onCreate so that this lookup can find the card. destroyAd releases the manager.
 */
package com.alvolor.talkingtranslator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.lantatix.finead.FineAD;
import com.lantatix.finead.config.ConfigDataReceiveListener;
import com.lantatix.finead.util.FineADManager;
import com.alvolor.talkingtranslator.DimensionResources;
import com.alvolor.talkingtranslator.ViewIds;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.alvolor.talkingtranslator.util.Logger2;
import com.alvolor.talkingtranslator.util.ViewHelper;

public class BaseDialog extends Dialog {
    public static final String TAG = BaseDialog.class.getSimpleName();
    public final static int STYLE_BOTTOM = 0;
    public FineADManager adManager;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Static hook used from the SDK callback in initFineAD; it only delegates to createAdManager.
     */
    public static void initAd(BaseDialog dialog)
    {
        dialog.createAdManager();
    }
    /**
     * Clears the field after releasing, so a repeated call does nothing.
     */
    public void destroyAd()
    {
        if(this.adManager != null){
            adManager.onDestroy();
            adManager = null;
        }
    }
    public final void createAdManager()
    {
        // Kept in adManager so destroyAd can release it later.
        adManager = new FineADManager.Builder(this)
                .loadBannerAd(true, 1).build();
    }

    public void setDialogStyle(int type)
    {
        // Only STYLE_BOTTOM has an effect; any other value leaves the window unchanged.
        if(type == STYLE_BOTTOM)
        {
            ViewHelper.setBottomDialog(this);
        }
    }
    public void setupWindow(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(getWindow() != null) {
            // Passing the same value as flag and mask turns on fullscreen without touching other
            // window flags. The transparent background lets the layout's own shape show through.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
    /**
     * Window without a title and with a transparent background that dims what lies behind it. Must run before
     * setContentView, like setupWindow.
     */
    public void setDim() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setDimAmount(0.6f);
        }
    }
    public void initFineAD()
    {
        // When ads are off, the SDK is not initialized and adManager stays null.
        if(AppPreferences.getInstance(getContext()).isShowAD() == true)
        {
            // The result arrives through the listener, possibly after onCreate has returned; on
            // failure no manager is created.
            FineAD.initialize(getContext(), new ConfigDataReceiveListener() {
                @Override
                public void onReceive(boolean bSuccess) {
                    Logger2.e(TAG,"initFineAD >>> bSuccess : "+bSuccess);
                    if(bSuccess) {
                        initAd(BaseDialog.this);
                    }
                }
            });
        }

        // Finds the card only if the content view is already set; layouts without the card skip
        // the radius.
        CardView cv = findViewById(ViewIds.cv_ad_banner);
        if(cv!=null)
        {
            float radius = getContext().getResources().getDimension(DimensionResources.dialog_radius);
            cv.setRadius(radius);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call this after setContentView, so the ad views exist by now.
        initFineAD();
    }
}
