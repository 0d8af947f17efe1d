/*
 * Routes the user to SubscriptionActivity, either directly or after a confirmation dialog,
 * according to intent extras set by startActivityWithPurchaseInfo. PARAM_SHOW_PURCHASE_INFO
 * chooses between the dialog and opening the subscription straight away, and
 * PARAM_SHOW_PURCHASE_FROM picks the dialog's message. Each dialog outcome, whether confirm, close
 * or cancel, finishes this activity.
 */
package com.alvolor.talkingtranslator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obdevan.keyboard.finead.FineADKeyboardManager;
import com.alvolor.talkingtranslator.StringResources;

public class InappPurchaseActivity extends BaseActivity {

	public static final int PURCHASE_FROM_XBUTTON = 1;
	public static final int PURCHASE_FROM_NEWS = 2;
	public static final int PURCHASE_FROM_SETTING = 2;

    public Context context;

    public Handler handler2;

    public static void startActivityForResult( Activity mActivity ) {
        Intent intent = new Intent(mActivity, InappPurchaseActivity.class);
    }

    public static void startActivityWithPurchaseInfo(Context mContext, int from) {
		// Defaults to showing the purchase dialog.
		startActivityWithPurchaseInfo( mContext, from, true );
	}


	public static void startActivityWithPurchaseInfo(Context mContext, int from, boolean showPurchaseInfo) {
        Intent intent = new Intent(mContext, InappPurchaseActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if( !(mContext instanceof Activity) )
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra( "PARAM_SHOW_PURCHASE_INFO", showPurchaseInfo );
        intent.putExtra( "PARAM_SHOW_PURCHASE_FROM", from );
        mContext.startActivity(intent);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        handler2 = new Handler();
        // The extra defaults to false, so an intent without it skips the dialog and opens the
        // subscription screen.
        if( getIntent().getBooleanExtra("PARAM_SHOW_PURCHASE_INFO", false) ) {
            showPurchaseDialog( this );
        } else {
            openSubscription();
        }
    }

    public final void showPurchaseDialog( Context context ) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context );
        builder.setTitle(FineADKeyboardManager.getInstance(context).getAppName());
        // A missing value counts as PURCHASE_FROM_XBUTTON; value 1 shows the full purchase info,
        // and any other value shows the header message.
        if( getIntent().getIntExtra("PARAM_SHOW_PURCHASE_FROM", PURCHASE_FROM_XBUTTON) == PURCHASE_FROM_XBUTTON ) {
            builder.setMessage(StringResources.libkbd_ad_purchase_info);
        }else{
            builder.setMessage(StringResources.libkbd_ad_purchase_info_header);
        }
        builder.setPositiveButton(StringResources.libkbd_ad_purchase_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialaog, int which) {
                // Opens the subscription screen, then closes the dialog and this activity.
                openSubscription();
                dialaog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(StringResources.libkbd_ad_purchase_dialog_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialaog, int which) {
                dialaog.dismiss();
                finish();
            }
        });
        // Cancelling the dialog finishes the activity the same way the close button does.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }


    /**
     * 구독 신청 화면을 오픈한다
     */
    public void openSubscription(){
        // Used both by onCreate's direct path and by the dialog's confirm button.
        SubscriptionActivity.startActivity( this );
    }

}
