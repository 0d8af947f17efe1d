/*
 * Screen that offers two home-screen widgets, 3x1 and 4x2. onCreate first adds the inflated layout
 * to the base class's contentsLayout. It then wires each add button to WidgetManager.addWidget
 * with the matching widget class, and finally renders previews into the two containers. The theme
 * overrides colour the toolbar, title and back arrow.
 */
package com.alvolor.talkingtranslator.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvolor.talkingtranslator.ColorResources
import com.alvolor.talkingtranslator.StringResources
import com.alvolor.talkingtranslator.databinding.WidgetAddBinding
import com.alvolor.talkingtranslator.util.ThemeHelper
import com.alvolor.talkingtranslator.widget.Translate3x1Widget
import com.alvolor.talkingtranslator.widget.Translate4x2Widget
import com.alvolor.talkingtranslator.widget.WidgetManager

class WidgetAddActivity : ActionbarBaseActivity() {

    /**
     * Inflated against contentsLayout with attach set to false, so it gets that parent's layout
     * params, but only incldeLayout actually adds it.
     */
    private val binding: WidgetAddBinding by lazy {
        WidgetAddBinding.inflate(layoutInflater, contentsLayout, false)
    }

    override fun setActionBarTitleView(titleView: TextView) {
        titleView.setTextColor(ContextCompat.getColor(this, ColorResources.surface_500))
    }

    override fun setThemeColor() {
        super.setThemeColor()
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, ColorResources.surface_000))

        // 0xFF0D0D0D is a Long literal in Kotlin, and toInt() keeps its low 32 bits as the ARGB
        // Int -15921907, an opaque near-black.
        setArrowIcon(true, 0xFF0D0D0D.toInt())
    }

    private fun setupButtons() {
        val activity = this

        binding.widgetAdd3x1Button.setOnClickListener { v -> onWidget3x1AddClicked(activity, v) }
        binding.widgetAdd4x2Button.setOnClickListener { v -> onWidget4x2AddClicked(activity, v) }

        // Both buttons get the same theme colour.
        val backgroundColor: Int = ThemeHelper.getColor(this, 0)
        binding.widgetAdd3x1Button.setBackgroundColor(backgroundColor)
        binding.widgetAdd4x2Button.setBackgroundColor(backgroundColor)
    }

    private fun onWidget3x1AddClicked(activity: WidgetAddActivity, v: View?) {
        WidgetManager.addWidget(activity, Translate3x1Widget::class.java)
    }

    private fun onWidget4x2AddClicked(activity: WidgetAddActivity, v: View?) {
        WidgetManager.addWidget(activity, Translate4x2Widget::class.java)
    }

    private fun showWidgetPreviews() {
        // Preview errors are printed and swallowed, so the screen still opens with working
        // buttons; if the 4x2 preview throws, the 3x1 preview is skipped too.
        try {
            val layout4x2 = binding.widget4x2AddContainer
            WidgetManager.setWidgetPreview(
                context = this,
                is4x2 = true,
                parentView = layout4x2
            )

            val layout3x1 = binding.widget3x1AddContainer
            WidgetManager.setWidgetPreview(
                context = this,
                is4x2 = false,
                parentView = layout3x1
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        incldeLayout()
        setupButtons()
        showWidgetPreviews()
    }

    fun incldeLayout() {
        // Adding the same root twice would fail, because a view that already has a parent cannot
        // be added again.
        contentsLayout.addView(binding.root)
    }

    override fun getToolbarTitle(): CharSequence {
        return getText(StringResources.translate_add_widget)
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, WidgetAddActivity::class.java)
            // NEW_TASK is needed when the caller is not an Activity, for example an app-widget or
            // application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
