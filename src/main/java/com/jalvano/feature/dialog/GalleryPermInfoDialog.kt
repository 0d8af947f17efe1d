package com.jalvano.feature.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jalvano.feature.databinding.PermInfoDialogBinding

/**
 * 갤러리 권한 정보를 표시하기 위한 다이얼로그입니다.
 *
 * @property activity AppCompatActivity 컨텍스트를 제공하기 위한 Activity
 * @property clickListener 사용자가 허용 버튼을 클릭했을 때 호출되는 클릭 리스너
 */
class GalleryPermInfoDialog(
    val activity: AppCompatActivity,
    val clickListener: View.OnClickListener
): Dialog(activity) {

    /**
     * 사용자가 허용 버튼을 클릭했을 때 호출됩니다.
     *
     * @param v 클릭된 View
     */
    private fun onAllowClick(v: View?) {
        // The dialog is dismissed before the listener runs, so the listener always sees it closed.
        dismiss()
        clickListener.onClick(v)
    }

    /**
     * 닫기 버튼이 클릭되었을 때 호출됩니다.
     *
     * @param v 클릭된 View
     */
    private fun onCloseClick(v: View?) {
        dismiss()
    }

    /**
     * Dialog 생성 시 호출됩니다.
     *
     * @param savedInstanceState 저장된 상태 정보
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PermInfoDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tvNotiAllow.setOnClickListener { onAllowClick(it) }
        binding.ivClose.setOnClickListener { onCloseClick(it) }

        // The window can be null, in which case the default placement and size are kept.
        window?.let {
            val layoutParams = WindowManager.LayoutParams()
            // Copying the current attributes first means only gravity and size are changed: a
            // full-width sheet anchored to the bottom.
            layoutParams.copyFrom(it.attributes)
            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The transparent background leaves only the inflated layout's own background visible.
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setAttributes(layoutParams)
        }
    }
}
