/*
 * Shows the keyboard color themes as a four-column grid and keeps the chosen grid position in
 * mCurSel, reporting each change through onSelectedThemeChanged. prepareData sizes a per-theme
 * cache and restores the stored selection before the adapter is attached. Rows then create their
 * KbdThemeStyle lazily on first bind and draw it as a miniature keyboard through
 * ColorThemeIconDrawable. A deep-link receiver, active only between onResume and onPause, can
 * select a theme by id and scroll to it. A banner ad sits above the grid, and the adapter can hold
 * an icon ad cell.
 */
package com.obdevan.keyboard.activity.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.R
import com.obdevan.fineadkeyboardsdk.databinding.ThemeColorBinding
import com.obdevan.fineadkeyboardsdk.databinding.ThemeItemBinding
import com.obdevan.keyboard.activity.view.simplecropview.util.Utils
import com.obdevan.keyboard.finead.FineAdHelper
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.theme.ColorThemeFactory
import com.obdevan.keyboard.keyboard.config.theme.DesignThemeManager
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.theme.ThemeHistoryItem
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.CommonUtil
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.GridSpacingDecoration
import com.obdevan.keyboard.util.IconADUtil
import com.obdevan.keyboard.util.LogUtil
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.util.FineADManager
import com.lantatix.finead.view.style.FineADNativeStyle
import com.jalvano.feature.data.ThemeDescript
import com.jalvano.feature.fragment.BaseFragment
import com.jalvano.feature.util.DeepLinkManager
import com.jalvano.feature.util.ResourceLoader
import java.io.File
import com.obdevan.keyboard.keyboard.theme.NewThemeDescript

class KbdThemeColorFragment : BaseFragment() {

    private lateinit var binding: ThemeColorBinding

    /**
     * Built on first access, which is registerDeepLink in onResume, using the fragment's context
     * at that moment.
     */
    private val deepLinkManager: DeepLinkManager by lazy {
        DeepLinkManager.createInstance(context)
    }

    /**
     * Adapter position of the highlighted theme; -1 means none. Every row compares its bound
     * position against this to decide indicator, text colour, weight and badge.
     */
    private var mCurSel = -1

    /**
     * Grid position of the theme stored in preferences, later overwritten by the confirmed
     * selection in onOkButtonClick.
     */
    private var mUserColorThemePosition = -1
    /**
     * One slot per color theme from ColorThemeFactory, filled only when a row is bound, so unseen
     * themes stay null.
     */
    private lateinit var mKbdThemeCache: Array<KbdThemeStyle?>


    /**
     * notifyDataSetChanged rebinds every visible row so the old row loses and the new row gains
     * the selected styling; the listener is then told with whatever the cache holds for the new
     * position.
     */
    private fun changeTheme(sel: Int) {
        mCurSel = sel
        val rv = binding.themeColorList
        val adapter = rv.adapter
        adapter?.notifyDataSetChanged()

        onSelectedThemeChanged(getSelectedTheme(), true)
    }

    /**
     *  Load User Selected Item Index from Previous Stored Theme Index
     */
    private fun loadCurrentSelIndex():Int{
        val curTheme = PrefUtil.getInstance(context).getCurrentThemeInfo()
        // Only theme info of type 1004 maps to a color-theme position. A non-numeric index is
        // caught and falls through to the end.
        if (curTheme != null && curTheme.type == NewThemeDescript.TYPE_DESIGN_COLOR_THEME){
                try {
                    // The stored index is a theme index, not a grid position; ColorThemeFactory
                    // converts it. For example, if mCurSel is already 5 and the stored theme maps
                    // to 2, mUserColorThemePosition becomes 2 but 5 is still returned.
                    val ctInt = curTheme.index.toInt()
                    mUserColorThemePosition = ColorThemeFactory.getPosition(context, ctInt)
                    if (mCurSel < 0) {
                        return mUserColorThemePosition
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
        // Otherwise the current selection is kept; it is -1 when nothing is selected yet.
        return mCurSel
    }

    /**
     * Top Banner 로딩하기
     */
    private fun loadTopBanner() {
        // Returns without loading when the fragment has no context, for example after it has been
        // detached.
        val context = context ?: return
        FineADManager.Builder(binding.themeColorTopBanner).loadBannerAd(isShowAD())
            .setBannerADPlacement("banner_m1")
            .setFineADStyle(
                FineADNativeStyle.Builder(context)
                    .setADRadius(GraphicsUtil.dpToPixel(context, 8.0))
                    .setBackgroundColor(Color.WHITE)
                    .build()
            )
            .setBannerListener(object : FineADListener.SimpleFineADListener() {
                // A failed load hides the container that was made visible below, so no empty
                // banner space remains.
                override fun onADFailed(error: FineADError?) {
                    binding.themeColorTopBanner.visibility = View.GONE
                }
            }).build()

        // 광고 가능성이 있으면 일단 그려야 합니다.
        binding.themeColorTopBanner.visibility =
            if (isShowAD()) View.VISIBLE else View.GONE
    }

    /**
     * 아이템 로딩하기
     */
    private fun prepareData(){
        // Must run before the adapter is attached, because getItemCount and getSelectedTheme read
        // this lateinit array.
        mKbdThemeCache = arrayOfNulls(ColorThemeFactory.getColorThemeCount(context))
        mCurSel = loadCurrentSelIndex()
    }

    private fun registerDeepLink() {
        deepLinkManager.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) return
                // Any action hides the keyboard preview and the test keyboard; only the
                // select-theme action goes on to change the selection.
                intent?.action?.let { action ->
                    OWNER()?.showKeyboardPreview(false)
                    OWNER()?.showKeyboardTest(false)

                    if (action == "com.obdevan.keyboard.ACTION_COLOR_THEME_SELECT_THEME") {
                        // A missing extra yields -1. The position is checked against
                        // COLOR_TABLE_DEFAULT with getOrNull, so a negative or out-of-range
                        // position shows the "does not exist" toast instead of selecting.
                        val themeId = intent.getIntExtra("themeid", -1)
                        val position = ColorThemeFactory.getPosition(context, themeId)
                        val isExist = ColorThemeFactory.COLOR_TABLE_DEFAULT.getOrNull(position) != null
                        LogUtil.e(
                            TAG,
                            "handleDynamicLinks >>> themeId : $themeId position : $position isThemeExist : $isExist"
                        )
                        if (isExist) {
                            changeTheme(position)
                            scrollToPosition(position)

                        } else {
                            ToastHelper.showToast(
                                context,
                                getString(R.string.libkbd_theme_does_not_exist)
                            )
                        }
                    }
                }
            }
        })
    }

    private fun scrollToPosition(position: Int) {
        // The scroll waits for a layout pass in which the root view's bottom edge moves up. It
        // then runs once and removes its own listener.
        view?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if (bottom < oldBottom) {
                    binding.themeColorList.post {
                        // getChildAt takes a child index of the list, and that child's y offset
                        // becomes the vertical scroll target of the outer nested scroll view.
                        val y = binding.themeColorList.getChildAt(position).y
                        binding.nsvColorTheme.scrollTo(0, y.toInt())
                    }
                    view?.removeOnLayoutChangeListener(this)
                }
            }
        })
    }

    override fun getSelectedTheme(): ThemeDescript? {
        val idx = mCurSel
        // An mCurSel outside the cache, such as -1, gives null. The entry is null
        // until that row has been bound once.
        return mKbdThemeCache.getOrNull(idx)
    }

    override fun getSelectedThemeHistory(): ThemeHistoryItem? {
        // A history item is only produced for a valid selection while the keyboard preview is
        // showing, because the thumbnail is a screenshot of that preview.
        if (mCurSel >= 0 && mCurSel < mKbdThemeCache.size && OWNER().isKeyboardPreviewShown) {
            val index: Int = ColorThemeFactory.getIndex(context, mCurSel)
            val file = File(DesignThemeManager.getInstance(context).getColorThemeThumbFilePath(index))
            // A failure to create the file is only printed; the screenshot is still attempted into
            // the same path.
            try { file.createNewFile() } catch (e: Exception) { e.printStackTrace() }

            // 스크린샷 생성
            OWNER().createThumbFromPreview(file)?.let { thumbFile ->
                return ThemeHistoryItem.createColorThemeHistory(index, NR().getString("libkbd_theme_select_tab_color_theme"), thumbFile)
            }
        }
        // Reached for no selection, hidden preview, or when createThumbFromPreview gives null.
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = context
        // prepareData is called before inflation so the adapter created below already sees the
        // cache and the restored selection.
        prepareData()
        binding = ThemeColorBinding.inflate(inflater, container, false)
        val root = binding.root

        // Layout
        Utils.setSdkBackgroundColor(context, binding.themeColorTitleContainer)

        // RecyclerView
        binding.themeColorList.layoutManager = GridLayoutManager(context, 4)
        binding.themeColorList.adapter = ColorThemeAdapter()
        binding.themeColorList.isNestedScrollingEnabled = true
        // Starting a drag on the grid hides the test keyboard.
        binding.themeColorList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        OWNER().showKeyboardTest(false)
                    }
                }
            }
        })

        if (context != null) {
            val totalWidthCols = 4
            val horizontalMargin = NR().getDimension("libkbd_color_theme_list_horizontal_margin")
            val itemWidth = NR().getDimension("libkbd_color_theme_width")
            // Space left after both outer margins and four item widths is split into five equal
            // gaps, with integer division. Example: 1080 px width, 40 px margin, 200 px items
            // gives (1080 - 80 - 800) / 5 = 40 px.
            val horizontalSpacing = (resources.displayMetrics.widthPixels - horizontalMargin * 2 - itemWidth * totalWidthCols) / (totalWidthCols+1)
            val topMargin = 14
            // The 14 dp top margin is converted to pixels before it is handed to the decoration.
            binding.themeColorList.addItemDecoration(GridSpacingDecoration(totalWidthCols, horizontalSpacing, GraphicsUtil.dpToPixel(context, topMargin.toDouble()), true))
        }

        loadTopBanner()

        return root
    }


    override fun onKeyboardPreviewVisibilityChanged() {
        // Brings the selected row back into view of the grid whenever the preview is shown or
        // hidden.
        binding.themeColorList.scrollToPosition(mCurSel)
    }

    override fun onOkButtonClick() {
        super.onOkButtonClick()
        // The position confirmed with OK becomes the saved user position.
        mUserColorThemePosition = mCurSel
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here and registering in onResume keeps the deep-link receiver active only
        // while the fragment is resumed.
        deepLinkManager.unregisterReceiver()
    }

    override fun onResume() {
        super.onResume()
        registerDeepLink()
    }

    inner class ColorThemeAdapter: RecyclerView.Adapter<ColorThemeItemViewHolder>(){
        private var mIconADView: View? = null
        var mADcount = 0

        override fun getItemCount(): Int {
            // mADcount extra cells are counted on top of one cell per theme.
            return mKbdThemeCache.size + mADcount
        }

        override fun getItemViewType(position: Int): Int {
            // When ads cannot be shown, every position is a theme cell.
            if (!FineAdHelper.getInstance(context).canShowAD()) {
                return TYPE_THEME
            }

            return if (position == AD_POSITION) {
                TYPE_AD
            } else {
                TYPE_THEME
            }
        }

        override fun onBindViewHolder(holder: ColorThemeItemViewHolder, position: Int) {
            try {
                val itemType = getItemViewType(position)
                // Theme cells after the ad slot shift back by mADcount to reach their cache index.
                // Other cells keep the adapter position.
                val idx = if (itemType == TYPE_THEME && position > AD_POSITION) position - mADcount else position

                if (itemType == TYPE_THEME) {
                    if (mKbdThemeCache[idx] == null) {
                        // The theme object is created once per index and reused on later binds and
                        // by getSelectedTheme.
                        mKbdThemeCache[idx] = ColorThemeFactory.createThemeAt(context, idx, false)
                    }
                    mKbdThemeCache[idx]?.let { theme ->
                        holder.bind(idx, theme)
                    }
                } else if (getItemViewType(idx) == TYPE_AD && context != null) {
                    val hposition = holder.itemView as FrameLayout
                    val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.gravity = Gravity.CENTER
                    // The icon ad view is built once on the first ad bind and re-attached into the
                    // cleared cell on later binds.
                    if (mIconADView == null) {
                        val dp50 = GraphicsUtil.dpToPixel(context, 40.0)
                        mIconADView = FineADManager.Builder(context!!).setIconADViewSize(dp50, dp50)
                            .setIconADListener(object: FineADListener.SimpleFineADListener(){
                                override fun onADClicked() {
                                    if (context != null) {
                                        EventLogger.getInstance(context).writeLog("CLICK_ICON_AD_FROM_COLOR_THEME")
                                    }
                                }
                            })
                            .build().getIconADView(null, IconADUtil.getIceonADLoadingFileNames(), false)
                    }
                    hposition.removeAllViews()
                    hposition.addView(mIconADView, params)
                }
            } catch (e: Exception) {
                // Any exception during binding is printed and the cell is left as it was.
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorThemeItemViewHolder {
            // Ad cells get a bare FrameLayout that onBindViewHolder fills; all other types inflate
            // the theme item layout.
            if (viewType == TYPE_AD && context != null) {
                return ColorThemeItemViewHolder(FrameLayout(context!!), viewType)
            }
            val binding = ThemeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ColorThemeItemViewHolder(binding.root, viewType)
        }

    }

    /**
     * pos holds the theme index set by bind and stays -1 until the first bind. Views are looked up
     * only for theme holders, so bind must not reach ad holders, and the adapter only calls it for
     * theme cells.
     */
    inner class ColorThemeItemViewHolder(itemView: View, viewType: Int): RecyclerView.ViewHolder(itemView){
        private var pos = -1
        private lateinit var mIconView: ImageView
        private lateinit var mSelIndicator: View
        private lateinit var iv_color_theme_background: ImageView
        private lateinit var tv_color_theme_name: TextView
        private lateinit var iv_item_color_theme_new_badge: ImageView

        init {

            if (viewType == TYPE_THEME) {
                mIconView = itemView.findViewById(R.id.imageView)
                iv_color_theme_background = itemView.findViewById(R.id.iv_color_theme_background)
                tv_color_theme_name = itemView.findViewById(R.id.tv_color_theme_name)
                iv_item_color_theme_new_badge = itemView.findViewById(R.id.iv_item_color_theme_new_badge)

                Utils.setSdkBackgroundColor(context, itemView.findViewById(R.id.iv_color_pressed_border))
                mSelIndicator = itemView.findViewById(R.id.selectIndicator)
                itemView.setOnClickListener {
                    // Selects this row, then records the badge as seen so it is not shown again.
                    changeTheme(pos)
                    changeNewBadgeState()
                }
            }
        }

        private fun changeNewBadgeState() {
            val kbdTheme = mKbdThemeCache[pos] ?: return
            try{
                if(isNewTheme(kbdTheme)) {
                    val map = PrefUtil.getInstance(context).getColorThemeNewBadgeStateMap()
                    // Storing the theme index as a key is what isShowNewBadge checks; once
                    // present, the badge stays hidden for that theme.
                    map[kbdTheme.index] = true
                    PrefUtil.getInstance(context).setColorThemeNewBadgeStateMap(map)
                }
            }catch (e: Exception){

            }
        }

        /**
         * Only the three listed index values count as new themes.
         */
        private fun isNewTheme(kbdTheme: KbdThemeStyle):Boolean{
            var ret = false

            try{
                if ( (
                            kbdTheme.index == "34"
                                    || kbdTheme.index == "35"
                                    || kbdTheme.index == "36"
                            )) {
                    ret = true
                }
            }catch (e: Exception){

            }


            return ret
        }

        private fun isShowNewBadge(pos: Int, kbdTheme: KbdThemeStyle) :Boolean {
            var ret = false

            try{
                // The badge needs all three: a new theme, an unexpired badge period, and no
                // earlier selection recorded in the badge map.
                if(    isNewTheme(kbdTheme)
                    && !PrefUtil.getInstance(context).isExpirationForNewBadge()
                    && !PrefUtil.getInstance(context).getColorThemeNewBadgeStateMap().containsKey(kbdTheme.index) ) {
                    ret = true
                }
            }catch (e: Exception){

            }

            return ret
        }

        fun bind(pos: Int, kbdTheme: KbdThemeStyle){
            this.pos = pos
            // The selected row gets the indicator, the on-colour and bold text; every other row
            // resets them, which is needed because holders are recycled.
            mSelIndicator.visibility = if (this.pos == mCurSel) View.VISIBLE else View.GONE
            mIconView.setImageDrawable(ColorThemeIconDrawable(kbdTheme, NR()))
            tv_color_theme_name.text = kbdTheme.name
            context?.let {
                tv_color_theme_name.setTextColor(if (this.pos == mCurSel) ContextCompat.getColor(it, R.color.libkbd_main_on_color) else ContextCompat.getColor(it, R.color.libthm_theme_list_text))
            }
            tv_color_theme_name.setTypeface(tv_color_theme_name.typeface, if (this.pos == mCurSel) Typeface.BOLD else Typeface.NORMAL)

            // Names use 13 sp under a Korean locale and 10 sp otherwise.
            if (CommonUtil.isKoreanLocale()) {
                tv_color_theme_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            } else {
                tv_color_theme_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            }

            // SRC_IN tints only the opaque pixels of the background image with the theme's
            // background colour.
            iv_color_theme_background.setColorFilter(kbdTheme.backgroundColor, PorterDuff.Mode.SRC_IN)

            // The selected row never shows the new badge, even if the theme qualifies.
            if (this.pos != mCurSel && isShowNewBadge(pos, kbdTheme)) {
                iv_item_color_theme_new_badge.visibility = View.VISIBLE
            }else{
                iv_item_color_theme_new_badge.visibility = View.GONE
            }
        }

    }

    /**
     * Draws a two-row miniature keyboard in the theme's key colours, centred in its bounds.
     * KEY_ICONMAP gives each key's width in key units and whether it uses the function-key colour.
     */
    class ColorThemeIconDrawable(var kbdTheme: KbdThemeStyle, loader: ResourceLoader): ColorDrawable(Color.WHITE) {

        private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var mCircleWeight = 1
        private val mKeyRadius: Int
        private val mKeyVerticalSpacing: Int
        private val mKeyHorizontalSpacing: Int
        private val mDrawRect = RectF()
        private val mBottomMargin: Int
        private val mMaxLength: Int


        init{
            mCircleWeight = loader.getDimension("dp1")
            mKeyRadius = loader.getDimension("dp2")
            mKeyVerticalSpacing = loader.getDimension("dp2")
            mKeyHorizontalSpacing = loader.getDimension("dp2")
            mBottomMargin = loader.getDimension("dp3")
            mMaxLength = 4
        }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            val w = bounds.width()
            val h = bounds.height()
            val radius = Math.min(w, h) / 2 - mCircleWeight
            val cx = bounds.centerX()
            val cy = bounds.centerY()

            mPaint.color = Color.TRANSPARENT
            canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), mPaint)

            // Key width is the width left after three gaps, divided into seven units, and key
            // height is the height left after two gaps, divided into six. Example: 100 x 100
            // bounds with 2 px gaps gives keyWidth (100 - 6) / 7 = 13 and keyHeight (100 - 4) / 6
            // = 16.
            val keyWidth = ((w - mKeyHorizontalSpacing * (mMaxLength - 1)) / 7.0f).toInt()
            val keyHeight = ((h - mKeyVerticalSpacing * 2) / 6.0f).toInt()
            val keyboardColor: Int = kbdTheme.normalKey.bgNormal.color
            val columnCount = KEY_ICONMAP.size
            val funcColor: Int =  kbdTheme.funcKey.bgNormal.color
            // columnCount is the number of rows. With the example above, cy = 50 and a 3 px bottom
            // margin, keyTop = 50 - (32 + 1) / 2 - 3 = 31.
            var keyTop = cy - (keyHeight * columnCount + (columnCount-1)) / 2 - mBottomMargin

            for(i in 0 until columnCount) {
                val array = KEY_ICONMAP[i]
                var totalWidth = 0
                for(element in array) {
                    totalWidth += (element and 0x0f) * keyWidth
                }
                // Each row is centred on three gaps. Example: row one has four single keys, so
                // totalWidth 52 and keyLeft = 50 - (52 + 6) / 2 = 21, giving keys at 21-34, 36-49,
                // 51-64 and 66-79.
                var keyLeft = cx - (totalWidth + (mMaxLength-1) * mKeyHorizontalSpacing) / 2
                val keyBottom = keyTop + keyHeight

                for (code in array) {
                    val len = (code and 0x0f)
                    val isFuncKey = (code and 0xf0) == 0
                    val keyRight: Int
                    if (len > 1) {
                        // A wider key spans its units plus the gaps between them, less one pixel
                        // per unit. Example: a three-unit key starting at 36 ends at 36 + 3 * (13
                        // + 2 - 1) = 78.
                        val mult = keyWidth + mKeyHorizontalSpacing - 1
                        keyRight = (keyLeft + len * mult)
                    } else {
                        keyRight = (keyLeft + len * keyWidth)
                    }

                    mPaint.color = if (isFuncKey) funcColor else keyboardColor

                    mDrawRect.set(
                        keyLeft.toFloat(),
                        keyTop.toFloat(),
                        keyRight.toFloat(),
                        keyBottom.toFloat()
                    )

                    canvas.drawRoundRect(
                        mDrawRect,
                        mKeyRadius.toFloat(),
                        mKeyRadius.toFloat(),
                        mPaint
                    )
                    // The next key starts one gap after this one ends.
                    keyLeft = keyRight + mKeyHorizontalSpacing

                }

                keyTop = keyBottom + mKeyVerticalSpacing
            }
        }

        companion object {
            // 각 행의 키 목록. 하위 4bit (0x0f)는 키 너비(키 단위)를 나타냄
            // 상위 4bit (0xf0)이 set 되어 있지 않으면 funcKey 색상으로 칠함
            private val KEY_ICONMAP = arrayOf(
                intArrayOf(0x11, 0x11, 0x11, 0x11),
                intArrayOf(0x01, 0x13)
            )

        }

    }

    companion object {
        val TAG = KbdThemeColorFragment::class.java.simpleName
        /**
         * Compared against adapter positions by the adapter to place the icon ad cell.
         */
        val AD_POSITION = -1
        /**
         * View types returned by getItemViewType and used to pick the holder layout.
         */
        val TYPE_THEME = 0
        val TYPE_AD = 1
    }

}
