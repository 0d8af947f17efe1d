/*
 * Decides when to show a rate-the-app prompt. checkShowEvaluateDialog reads PrefUtil's evaluate
 * flag and a stored launch counter, and shows the dialog when the counter reads 3;
 * showEvaluationDialog builds that dialog with an EvaluateClickListener on the positive button.
 */
package com.obdevan.keyboard.activity.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.obdevan.fineadkeyboardsdk.R;
import com.obdevan.keyboard.keyboard.config.PrefUtil;

public class DialogFactory
{
    public static void checkShowEvaluateDialog(final Activity activity)
    {
        PrefUtil prefUtil = PrefUtil.getInstance(activity);

        // 평가 설정이 되어있는지 확인
        if (!prefUtil.getShouldEvaluate()){
            return;
        }

        // Activity의 실행 횟수 확인
        int activityLaunchCount = prefUtil.getInt("libkbd_launch_activity_cnt", 1);
        if (activityLaunchCount > 3) {
            return;
        }

        if (activityLaunchCount == 3)
        {
            // Posted so it runs after the current message; the activity may be finishing by then,
            // hence the check inside.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {
                    if (activity != null && !activity.isFinishing())
                        showEvaluationDialog(activity);
                }
            });
        }

        // Also written on the call that shows the dialog, so 3 becomes 4 and later calls stop at
        // the check above.
        prefUtil.setInt("libkbd_launch_activity_cnt", activityLaunchCount + 1);
    }

    public static void showEvaluationDialog(Context context)
    {
        // "Rate" records the answer and opens the store page (EvaluateClickListener); cancel only closes.
        new AlertDialog.Builder(context)
                .setTitle(R.string.setting_cheering_title)
                .setMessage(R.string.libkbd_option_evaluation_detail)
                .setCancelable(true)
                .setIcon(R.mipmap.libkbd_ic_launcher)
                .setPositiveButton(R.string.setting_cheering_title, new EvaluateClickListener(context))
                .setNegativeButton(R.string.libkbd_btn_cancel, null)
                .show();
    }
}
