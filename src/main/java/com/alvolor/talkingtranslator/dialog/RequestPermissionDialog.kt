/*
 * Explains a pending permission and sends the user to grant it, in one of two modes. With a
 * NotificationPermissionManager, showing depends on its isShow, Back records a denial time, and OK
 * hands the request to the manager. Without one, OK opens this app's system details screen if
 * audio permission was denied before, or requests requestData's permissions with its request code.
 * Title, texts, icon and button all come from requestData.
 */
package com.alvolor.talkingtranslator.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obdevan.keyboard.util.NotificationPermissionManager
import com.alvolor.talkingtranslator.ThemeResources as TRTheme
import com.alvolor.talkingtranslator.data.RequestPermissionData
import com.alvolor.talkingtranslator.databinding.DialogRequestPermissionBinding
import com.alvolor.talkingtranslator.util.AppPreferences
import com.alvolor.talkingtranslator.util.ThemeHelper

class RequestPermissionDialog(
    private val activity: Activity,
    private val requestData: RequestPermissionData?,
    val notificationManager: NotificationPermissionManager?
) : BaseDialog(activity, TRTheme.LangDialogTheme) {

    private lateinit var binding: DialogRequestPermissionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        setupWindow()
        binding = DialogRequestPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        val keyColor = ThemeHelper.getColor(context, 0)
        // A null requestData dismisses at once, so no OK listener is ever set.
        if (requestData != null) {
            binding.tvRequestPermissionTitle.setText(requestData.title)
            binding.tvRequestPermissionExplain.setText(requestData.explain)
            binding.tvRequestPermissionExplain2.setText(requestData.explain2)
            binding.permissionIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    requestData.icon
                )
            )
            binding.permissionIcon.setColorFilter(keyColor)
            binding.tvPermissionOk.setText(requestData.button)
            binding.tvPermissionOk.setBackgroundColor(keyColor)
            binding.tvPermissionOk.setOnClickListener { onOkClick(it) }
        } else {
            dismiss()
        }

        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        // With a manager, show is skipped entirely when isShow is false; without one, the dialog
        // always shows.
        if(notificationManager != null){
            if(notificationManager.isShow()){
                super.show()
            }
        } else {
            super.show()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back counts as a denial in the notification flow, and the time is saved after the base
        // handling.
        notificationManager?.saveDeniedTimeMillis()
    }
    private fun onOkClick(view: View) {
        notificationManager ?. let {
            it.requestPermission()
        } ?: kotlin.run {
            // After an earlier audio denial, the settings screen is opened instead of asking
            // again.
            if (AppPreferences.getInstance(context).isDeniedAudioPermission()) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package URI with this app's own package name makes the settings intent open
                // this app's details page.
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)
            } else {
                ActivityCompat.requestPermissions(activity, requestData!!.permission, requestData!!.requestCode)
            }
        }
        // The dialog closes after either path, whatever the outcome of the request.
        dismiss()
    }
}
