/*
 * Asks the user for runtime permissions and reports back through the activity result. The
 * PARAM_CHECK_PERMISSION_TYPE extra picks the mode: 0, the default, shows an explanation screen
 * listing the permissions PermCheckManager needs and requests them when its button is pressed.
 * Types 1 and 2 each target one permission, audio recording or the image permission: they finish
 * at once if it is already granted and otherwise hand it straight to PermCheckManager without a
 * layout. onRequestPermissionsResult re-checks every permission, sets RESULT_OK or RESULT_CANCELED
 * and closes without an exit animation.
 */
package com.jalvano.feature.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvano.feature.util.FirebaseAnalyticsHelper;
import com.jalvano.feature.util.PermCheckManager;
import com.jalvano.feature.util.ResourceLoader;
import com.jalvano.feature.util.RuntimePermissionManager;
import com.jalvano.feature.util.SdkInfo;
import com.jalvano.feature.view.ToastHelper;

/**
 * 권한 체크 activity
 * 메인 aciticyt 진입시 메인 전용 및 기능 호출시 권한체크용으로 사용
 */
public class PermCheckActivity extends Activity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores any other
     * code.
     */
    public static final int REQ_PERMISSIONS = 1000;
    public Context context;
    public ResourceLoader resourceLoader;

    /**
     * Copied from the intent in onCreate; 0 when the extra is missing.
     */
    public int permissionType= 0;
    /**
     * Set in onCreate for each mode: the full needed list for type 0, or a single entry for types
     * 1 and 2.
     */
    public String[] permissions;
    //====================================================================================
    // Override method
    //====================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, so it runs ahead of super.onCreate and
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        context=this;

        this.resourceLoader = ResourceLoader.createInstance(this);

        PermCheckManager manager = new PermCheckManager();
        //일단 모든 permission 체크
        permissionType = getIntent().getIntExtra("PARAM_CHECK_PERMISSION_TYPE", 0);

        if(permissionType == 0) {
            permissions = PermCheckManager.getNeedPermission();
            setContentView(resourceLoader.layout.get("libthm_activity_perm"));
        }else if(permissionType==1){
            // An already granted permission closes the activity without a request; no result is
            // set, so a caller waiting for one gets RESULT_CANCELED.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED){
                finish();
                return;
            }

            permissions = new String[1];
            permissions[0] = Manifest.permission.RECORD_AUDIO;
            manager.checkAllPermission(this, permissions);
            return;
        }else if(permissionType == 2){
            if(ContextCompat.checkSelfPermission(context, RuntimePermissionManager.getImagePermission())
                    == PackageManager.PERMISSION_GRANTED){
                finish();
                return;
            }
            permissions = new String[1];
            permissions[0] = RuntimePermissionManager.getImagePermission();
            manager.checkAllPermission(this, permissions);
            return;
        }

        TextView tv = (TextView) findViewById(resourceLoader.id.get("tv_content"));
        // The content text is a format string filled with the application name and rendered as
        // HTML.
        tv.setText(Html.fromHtml(String.format(resourceLoader.getString("libthm_perm_content"),resourceLoader.getApplicationName())));

        findViewById(resourceLoader.id.get("bt_perm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runPermissionRequest(PermCheckActivity.this,
                        getPermissions(PermCheckActivity.this));

                if(getPermissionType(PermCheckActivity.this)==0) {
                    //권한 동의 시도
                    FirebaseAnalyticsHelper.getInstance(getContext(PermCheckActivity.this)).writeLog("CLICK_INSTALL_PERM");
                }
            }
        });

        LinearLayout llStorage = (LinearLayout) findViewById(resourceLoader.id.get("ll_storage"));
        TextView tvStorage = (TextView) findViewById(resourceLoader.id.get("tv_storage_title"));
        LinearLayout llAudio = (LinearLayout) findViewById(resourceLoader.id.get("ll_audio"));
        TextView tvAudio = (TextView) findViewById(resourceLoader.id.get("tv_audio_title"));

        // Chooses between the required and the optional wording for each permission title.
        boolean b = SdkInfo.getInstance(context).isOwnKeyboard();
        // Both rows start hidden, and only those matching an entry of permissions are shown; names
        // are compared ignoring case.
        llStorage.setVisibility(View.GONE);
        llAudio.setVisibility(View.GONE);
        //권한에 따른 타이틀 설정
        for(String perm: permissions){
            if(RuntimePermissionManager.getImagePermission().equalsIgnoreCase(perm)){
                if(b){
                    tvStorage.setText(resourceLoader.getString("libthm_perm_storage_title"));
                }else{
                    tvStorage.setText(resourceLoader.getString("libthm_perm_storage_title_optional"));
                }

                llStorage.setVisibility(View.VISIBLE);
            }else if(Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(perm)) {
                if(b){
                    tvAudio.setText(resourceLoader.getString("libthm_perm_audio_title"));
                }else{
                    tvAudio.setText(resourceLoader.getString("libthm_perm_audio_title_optional"));
                }

                llAudio.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void requestRuntimePermissions(String[] permissions){
        ActivityCompat.requestPermissions(this,
                permissions,
                REQ_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case REQ_PERMISSIONS: {
                // Starts false for an empty array, which Android delivers when the request is
                // interrupted, so that case counts as refused.
                boolean isAllGranted = permissions.length > 0;
                // Grant state is read again with checkSelfPermission instead of from grantResults;
                // one missing permission is enough, e.g. audio granted but image denied gives
                // RESULT_CANCELED and the toast.
                for(String permission : permissions) {
                    if(ContextCompat.checkSelfPermission(this, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }

                if(isAllGranted) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                    ToastHelper.makeText(getApplicationContext(), resourceLoader.string.get("libthm_need_permission_not_agree"), Toast.LENGTH_LONG).show();
                }

                finishWithoutAnimation();
            }
            break;
        }
    }

    public final void finishWithoutAnimation() {
        // The isFinishing check stops a second call from finishing again; the zero transition set
        // right after finish suppresses the closing animation.
        if(!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    //==========================================================================================
    // 기타 method
    //==========================================================================================
    public static void startActivityForResult(Activity act, int reqCode) {
        // No type extra is added, so the activity opens in mode 0 with the explanation screen.
        Intent intent = new Intent(act, PermCheckActivity.class);
        act.startActivityForResult(intent, reqCode);
    }

    /**
     * Opens mode 1 for audio recording; because it uses startActivity, the caller receives no
     * result.
     */
    public static void startActivityForVoiceRecord(Context act) {
        Intent intent = new Intent(act, PermCheckActivity.class);

        intent.putExtra("PARAM_CHECK_PERMISSION_TYPE", 1);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if(!(act instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        act.startActivity(intent);
    }

    /**
     * Opens mode 2 for the image permission from RuntimePermissionManager; like the voice starter,
     * it returns no result to the caller.
     */
    public static void startActivityForStorage(Context act) {
        Intent intent = new Intent(act, PermCheckActivity.class);

        intent.putExtra("PARAM_CHECK_PERMISSION_TYPE", 2);

        if(!(act instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        act.startActivity(intent);
    }

    /**
     * Static accessors used by the button's click listener to reach this instance's request method
     * and fields.
     */
    public static void runPermissionRequest(PermCheckActivity perm, String[] ps){
        perm.requestRuntimePermissions(ps);
    }

    public static String[] getPermissions(PermCheckActivity perm){
        return perm.permissions;
    }

    public static int getPermissionType(PermCheckActivity perm){
        return perm.permissionType;
    }

    public static Context getContext(PermCheckActivity perm){
        return perm.context;
    }
}
