/*
 * Builds and drives a panel above the keyboard whose edit field feeds a list of rows from
 * InstaFontManager; tapping a row sends its text out through the IME. createView inflates the
 * layout hidden, and showView must run before any other use, since it fills the lateinit
 * container, handler and theme, loads the font loader, binds the views and builds the adapter.
 * Typing reaches InstaFontAdapter through a TextWatcher, and an empty field switches the list back
 * to dimmed sample rows. Colors picked in showView are shared by the list, its dividers, its rows
 * and their holders.
 */
package com.obdevan.keyboard.keyboard.instafont

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.fineadkeyboardsdk.databinding.InstaFontItemBinding
import com.obdevan.fineadkeyboardsdk.databinding.ViewInstaFontBinding
import com.obdevan.keyboard.keyboard.ImeCommon
import com.obdevan.keyboard.keyboard.config.theme.KbdThemeStyle
import com.obdevan.keyboard.keyboard.view.InnerEditText
import com.obdevan.keyboard.keyboard.view.KeyboardBodyView
import com.obdevan.keyboard.keyboard.view.KeyboardViewContainer
import com.obdevan.keyboard.keyboard.view.viewholder.OverlayViewHolder
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.GraphicsUtil
import com.obdevan.keyboard.util.KeyboardSizeHelper
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader

class InstaFontView(context: Context) {

    val mContext: Context = context
    private var rootView: View? = null
    /**
     * Only set by showView, so every binding?. call before then does nothing.
     */
    private var binding: ViewInstaFontBinding? = null
    val mResourceLoader: ResourceLoader = ResourceLoader.createInstance(context)
    private var adapter: InstaFontAdapter? = null
    /**
     * Set in showView before the adapter is built; rows, holders and the divider tint all read
     * these.
     */
    var mTextColor: Int = 0
    var mBackgroundColor: Int = 0
    /**
     * Assigned only in showView; dismissInstaFont, clearInput and the list sizing throw
     * UninitializedPropertyAccessException if reached before it.
     */
    lateinit var mKbdContainer: KeyboardViewContainer
    lateinit var mKbdHandler: KeyboardBodyView.KeyboardViewHandler
    lateinit var mKbdTheme: KbdThemeStyle

    companion object{
        private const val TAG = "InstaFontView"
    }


    fun createView(): View? {
        // Loaded by resource name and kept GONE until showView; a null result leaves the panel
        // inert, because no binding is ever made.
        rootView = mResourceLoader.inflateLayout("libkbd_view_insta_font")
        rootView?.visibility = View.GONE
        return rootView
    }

    private fun dismissInstaFont(){
        mKbdContainer.hideInstaFont()
        mKbdHandler.resetAutomataAndFinishComposing()
    }

    /**
     * If building rows throws, the error is logged and the old list stays, since items is only
     * replaced after makeListData returns.
     */
    private fun applySearchText(data: String) {
        try {
            adapter?.setUserData(data)
        }catch (e: Exception){
            LogUtil.printStackTrace(e)
        }
    }

    fun getInnerEditText(): InnerEditText? {
        return  binding?.etInstaEdit
    }

    /**
     * Emptying the field fires the TextWatcher, which posts initData, so the list goes back to
     * sample mode and the delete button hides.
     */
    private fun clearInput() {
        binding?.etInstaEdit?.setText("")
        binding?.rvInstaList?.scrollToPosition(0)
        mKbdHandler.resetAutomataAndFinishComposing()
    }

    fun hideView() {
        rootView?.visibility = View.GONE
    }


    fun isShow() : Boolean{
        return rootView?.visibility == View.VISIBLE
    }

    fun showView(kbdContainer: KeyboardViewContainer, kbdHandler: KeyboardBodyView.KeyboardViewHandler, kbdTheme: KbdThemeStyle) {
        mKbdContainer = kbdContainer
        mKbdHandler = kbdHandler
        mKbdTheme = kbdTheme
        // Must come before the adapter is created, or the manager reports size 0 and builds empty
        // rows; each call replaces the loader.
        InstaFontManager.getInstance().loadInstaFontLoader(mContext)
        mTextColor = OverlayViewHolder.getSearchTextColor(mKbdTheme)
        mBackgroundColor = OverlayViewHolder.getHeaderBgColor(mContext, mKbdTheme)
        if(mBackgroundColor == 0xFFFFFF){
            mBackgroundColor = 0x19000000 // 10% of black color
        }
        // Rebound on every show, so the listeners and colors below are applied afresh each time.
        binding  = rootView?.let { ViewInstaFontBinding.bind(it) }
        rootView?.visibility = View.VISIBLE
        // Photo themes get a plain white panel; otherwise a background drawable's center color
        // wins over the theme's flat color.
        if(mKbdTheme.isPhotoTheme){
            rootView?.setBackgroundColor(Color.WHITE)
        }else{
            var color = mKbdTheme.backgroundColor
            mKbdTheme.backgroundDrawable?.let {
                color = it.centerColor
            }
            rootView?.setBackgroundColor(color)
        }

        binding?.llInstaEditBar?.setBackgroundColor(mBackgroundColor)
        binding?.btnInstaBack?.setTextColor(mTextColor)
        binding?.btnInstaBack?.setOnClickListener { dismissInstaFont() }
        binding?.btnInstaDelete?.setOnClickListener { clearInput() }
        binding?.btnInstaDelete?.setTextColor(mTextColor)



        binding?.rvInstaList?.let {rvList ->
            rvList.setBackgroundColor(mBackgroundColor)
            rvList.layoutManager = LinearLayoutManager(mContext)
            val divider = DividerItemDecoration(rvList.context, LinearLayoutManager.VERTICAL)
            // mutate() gives this drawable its own state, so the color filter does not tint other
            // users of the same resource.
            val dividerDrawable = ContextCompat.getDrawable(mContext,
                com.obdevan.fineadkeyboardsdk.R.drawable.libkbd_view_insta_font_item_divider
            )?.mutate()
            if(dividerDrawable != null){
                // SRC_IN keeps the divider's shape but paints it in the text color at 30% alpha.
                dividerDrawable.colorFilter = PorterDuffColorFilter(GraphicsUtil.makeAlphaColor(mTextColor, 0.3f), PorterDuff.Mode.SRC_IN)
                divider.setDrawable(dividerDrawable)
            }
            // Clears decorations left from an earlier showView so dividers do not stack.
            while (rvList.itemDecorationCount > 0) {
                rvList.removeItemDecorationAt(0)
            }
            rvList.addItemDecoration(divider)
            adapter = InstaFontAdapter()
            adapter?.initData()
            rvList.adapter = adapter
            // Deferred until after the current layout pass; measure(0, 0) passes UNSPECIFIED
            // specs, so measuredHeight is the container's unconstrained height.
            rvList.post {
                val screenSize = KeyboardSizeHelper.getInstance(rvList.context).getScreenSize()

                mKbdContainer.measure(0, 0)
                val kbdHeight = mKbdContainer.measuredHeight
                val remainHeight = screenSize.y - kbdHeight
                val minHPadding = GraphicsUtil.dpToPixel(rvList.context, 40.0)
                val listHeight = GraphicsUtil.dpToPixel(rvList.context, 190.0)
                val searchBarHeight = mResourceLoader.getDimension("libkbd_headerview_height")

                LogUtil.e(TAG, "kbdHeight: $kbdHeight")
                LogUtil.e(TAG, "remainHeight: $remainHeight")
                LogUtil.e(TAG, "minHPadding: $minHPadding")
                LogUtil.e(TAG, "listHeight: $listHeight")
                LogUtil.e(TAG, "searchBarHeight: $searchBarHeight")

                // The list only keeps its full height if the padding, header and list all fit into
                // the screen height left over by the keyboard.
                val minHeight = minHPadding + searchBarHeight + listHeight

                LogUtil.e(TAG, "minHeight: $minHeight")

                // Shrink the list when the space above the keyboard is too small for it
                val gap = minHeight - remainHeight
                // Example at density 1 with a 50 px header: minHeight is 40 + 50 + 190 = 280, so
                // 200 px of room gives gap 80 and a 110 px list, while 0 px of room would give 190
                // − 280, clamped to 0.
                var finalHeight = listHeight
                if(gap>0){
                    finalHeight = (listHeight- gap).coerceAtLeast(0)
                }
                LogUtil.e(TAG, "gap: $gap")

                rvList.layoutParams.height = finalHeight
                rvList.requestLayout()

            }
        }


        binding?.etInstaEdit?.let { etText ->
            etText.setText("")
            // The hint takes the theme-derived hint color at 60% alpha, so it stays fainter than
            // typed text.
            etText.setHintTextColor(GraphicsUtil.makeAlphaColor(OverlayViewHolder.getSearchTextHintColor(mTextColor), 0.6f))
            etText.hint  = mResourceLoader.getString("libkbd_setting_top_sentence_hint")
            etText.setTextColor(mTextColor)
            etText.addTextChangedListener(object: TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // Posted so the list updates after the edit completes; s is read when the post
                    // runs, so it sees the field's contents at that moment.
                    etText.post {
                        val text = s.toString()
                        val isEmptyInput = TextUtils.isEmpty(text)
                        if(isEmptyInput){
                            adapter?.initData()
                            binding?.btnInstaDelete?.visibility = View.GONE
                        }else{
                            applySearchText(s.toString())
                            binding?.btnInstaDelete?.visibility = View.VISIBLE
                        }
                    }

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
            etText.requestFocus()
        }

    }

    inner class InstaFontAdapter : RecyclerView.Adapter<InstaFontAdapter.InstaFontViewHolder>() {
        /**
         * Starts as size-many null rows until initData fills it; binding a null row shows no text.
         */
        private var items = arrayOfNulls<InstaFontData>(InstaFontManager.getInstance().getSize())
        /**
         * True while rows preview the fixed sample string: text is dimmed, the submit icon is
         * hidden and taps are ignored.
         */
        private var sampleMode = false
        private fun updateItems(text: String){
            items = InstaFontManager.getInstance().makeListData(text)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun initData() {
            sampleMode = true
            val sampleText = "Sample text"
            updateItems(sampleText)
        }

        fun setUserData(mFontStr : String){
            sampleMode = false
            updateItems(mFontStr)
        }

        override fun onBindViewHolder(holder: InstaFontViewHolder, position: Int) {
            holder.tvText.text = items[position]?.mText

            // Sample rows use the text color at 60% alpha; user rows use it at full strength.
            holder.tvText.setTextColor(if(sampleMode) GraphicsUtil.makeAlphaColor(mTextColor, 0.6f) else mTextColor)
            holder.btnSubmit.visibility = if(sampleMode) View.GONE else View.VISIBLE
            // A tap sends the row's shown text, logs the event, lets the loader reorder by that
            // row, then clears input, which returns the list to sample mode; any exception is
            // logged and dropped.
            holder.itemView.setOnClickListener {
                if(!sampleMode) {
                    try {
                        ImeCommon.mIme.sendStringToExtern(holder.tvText.text.toString())
                        EventLogger.getInstance(mContext).writeLog("CUBE_INSTAFONT_SEND")
                        InstaFontManager.getInstance().reOrder(items[position])
                        clearInput()
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }
            }
        }

        /**
         * The layout id comes from ResourceLoader by name rather than a generated R constant.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstaFontViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(mResourceLoader.layout.get("libkbd_view_insta_font_item"), parent, false)
            return InstaFontViewHolder(view)
        }

        inner class InstaFontViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var binding: InstaFontItemBinding
            val btnSubmit: ImageView
            val tvText: TextView
            /**
             * Colors are fixed when a holder is created, so holders made before a later showView
             * keep the older colors.
             */
            init {
                binding = InstaFontItemBinding.bind(view)
                btnSubmit = binding.btnSubmit
                tvText = binding.tvText
                binding.root.setBackgroundColor(mBackgroundColor)
                btnSubmit.setColorFilter(mTextColor)
            }

        }
    }

}
