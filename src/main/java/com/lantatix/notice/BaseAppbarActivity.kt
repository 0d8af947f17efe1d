/*
 * Hosts a toolbar app bar above a content area that each subclass supplies. onCreate reads the
 * dark-mode and ad flags from the launching intent and builds the ad manager only when ads are on.
 * It then installs the toolbar as the support action bar with a centered custom title view, adds
 * the subclass content, and applies dark colors last. getMainContentsLayout and getActionBarTitle
 * are called inside super.onCreate, so they must work before a subclass's own onCreate body runs.
 */
package com.lantatix.notice

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lantatix.common.R
import com.lantatix.common.databinding.FinecommonLayoutActivityBaseAppbarBinding
import com.lantatix.common.databinding.FinecommonViewActionbarTitleBinding
import com.lantatix.common.util.GraphicsUtil
import com.lantatix.finead.util.FineADManager

/**
 * description : 최상단 공통 appbar를 포함하는 Activity
 */
abstract class BaseAppbarActivity : AppCompatActivity() {

    /**
     * Set from the intent in onCreate before applyDarkMode reads it; subclasses can read it only
     * after super.onCreate.
     */
    var darkMode: Boolean = false
    /**
     * Inflated with no parent on first use; its root becomes the activity's content view in
     * onCreate.
     */
    private val binding by lazy { FinecommonLayoutActivityBaseAppbarBinding.inflate(layoutInflater, null, false) }

    /**
     * Custom title view shared by setActionBarSetting, setActionbarTitle and applyDarkMode.
     */
    private val actionbarBinding by lazy { FinecommonViewActionbarTitleBinding.inflate(layoutInflater, null, false) }

    /**
     * description : 광고 관련
     */
    protected lateinit var adManager: FineADManager

    /**
     * Called once during onCreate; the returned view is stretched to MATCH_PARENT inside the
     * content container.
     */
    abstract fun getMainContentsLayout(): View
    /**
     * An empty string hides the whole toolbar in setActionBarSetting.
     */
    abstract fun getActionBarTitle(): String

    companion object {
        /**
         * Intent extra keys; a missing dark-mode extra means false, and a missing ad extra means
         * true.
         */
        const val PARAM_DARK_MODE = "darkMode"
        const val PARAM_SHOW_AD = "showAD"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        darkMode = intent.getBooleanExtra(PARAM_DARK_MODE, false)
        val showAD = intent.getBooleanExtra(PARAM_SHOW_AD, true)
        // adManager is initialized only on this branch, so reading it when showAD was false throws
        // UninitializedPropertyAccessException.
        if (showAD)
            initAd()
        // Must run before applyDarkMode, which needs supportActionBar to swap the back icon.
        setupActionBar()

        addMainContentsView()

        // Runs last so its colors and icon replace the light defaults set during action bar setup.
        applyDarkMode()

    }


    private fun addMainContentsView() {
        binding.mainContentsContainer.addView(getMainContentsLayout(), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Any positive offset gives a 12dp shadow, converted to pixels; offset 0 (list at the top)
     * removes it.
     */
    protected fun setToolbarElevation(scrollPosition: Int) {
        // 스크롤된 상태에서만 appbar 아래에 그림자를 표시
        val newElevation = GraphicsUtil.dpToPixel(this,12.0)
        if (scrollPosition > 0) {
            ViewCompat.setElevation(binding.appBarLayout, newElevation.toFloat())
        } else {
            ViewCompat.setElevation(binding.appBarLayout, 0f)
        }
    }

    protected open fun setShadowForScroll(recyclerView: RecyclerView){
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the total offset from the top, not dy, so scrolling back to the top clears
                // the shadow whatever the direction.
                val scrollPosition = recyclerView.computeVerticalScrollOffset()
                setToolbarElevation(scrollPosition)
            }
        })
    }
    /**
     * Only replaces the text; a toolbar hidden because the first title was empty stays hidden.
     */
    protected fun setActionbarTitle(title: String) {
        actionbarBinding.actionbarTitle.text = title
    }
    /**
     * description : darkMode인 경우, 전체적인 background , icon, text color 를 적용하는 함수
     */
    protected fun applyDarkMode() {
        // In light mode nothing changes, leaving the layout colors and the light back icon.
        if (darkMode) {
            binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.finecommon_notice_bg_dark))
            actionbarBinding.actionbarTitle.also {
                it.setBackgroundColor(ContextCompat.getColor(this, R.color.finecommon_notice_bg_dark))
                it.setTextColor(Color.WHITE)
            }
            // Replaces the light back icon that setActionBarSetting installed.
            supportActionBar?.setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.finecommon_rcm_back_dark))
        }
    }

    /**
     * description : 광고매니저 init & 배너 광고
     */
    private fun initAd() {
        // Requests ad display and banner loading for this activity.
        adManager = FineADManager.Builder(this@BaseAppbarActivity)
            .showAd(true)
            .loadBannerAd(true)
            .build()
    }

    /**
     * description : 액션바 설정
     */
    private fun setupActionBar() {
        // Must come before supportActionBar is read, or the action bar would not be this toolbar.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            setActionBarSetting(it)

        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the Up button is handled: it finishes the activity and consumes the event; other
        // items go to super.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun setActionBarSetting(actionBar: ActionBar) {
        // Title view wraps its content and is centered in the action bar.
        val params = ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        val actionTitle = getActionBarTitle()
        // Empty title hides the toolbar, but the custom view and Up button are still configured
        // below.
        if(TextUtils.isEmpty(actionTitle)){
            binding.toolbar.visibility = View.GONE
        }
        else{
            actionbarBinding.actionbarTitle.text = actionTitle
            binding.toolbar.visibility = View.VISIBLE
        }

        actionBar.apply {
            setCustomView(actionbarBinding.root, params)
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            // Light back icon as the default; applyDarkMode may replace it.
            val backIcon =  R.drawable.finecommon_rcm_back
            setHomeAsUpIndicator(ContextCompat.getDrawable(this@BaseAppbarActivity, backIcon))
        }

    }

}
