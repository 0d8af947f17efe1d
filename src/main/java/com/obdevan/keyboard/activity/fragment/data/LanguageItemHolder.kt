/*
 * Binds one language row of a RecyclerView list, where each child view is looked up by its
 * resource name through ResourceLoader when the holder is created. On every bind, bind() sets the
 * click, delete and drag listeners for the current Language and decides which views show. That
 * choice depends on the list type given at construction and on the editable flag given at bind
 * time. showLoading() switches the same row between a progress bar and a download icon, and
 * isItemSelectable() reports the editable flag last stored by bind().
 */
package com.obdevan.keyboard.activity.fragment.data

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperViewHolder
import com.obdevan.keyboard.keyboard.config.PrefUtil
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager
import com.obdevan.keyboard.keyboard.data.KeyboardSet
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader

class LanguageItemHolder @SuppressLint("ClickableViewAccessibility")
constructor(itemView: View,
            listType: Int,
            eventListener: LanguageItemEventListener) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {

    var mContext: Context = itemView.context
    var NR: ResourceLoader = ResourceLoader.createInstance(itemView.context)
    var mEventListener: LanguageItemEventListener = eventListener

    private val llOption: LinearLayout?
    private val pbProgress: ProgressBar?
    private val ivDownload: ImageView?
    private val ivMove: ImageView?
    private val label: TextView?
    private val ivNew: ImageView?
    private val methodLabel: TextView?
    private val ivArrow: ImageView?
    private val ivDelete: ImageView?
    private val llDivider: LinearLayout?

    private var bEditable = false
    private var mListType = 0
    private var mPosition = 0

    init {
        // The lookups are by string name, so a name missing from the layout leaves that field
        // null, and the later !! uses then throw.
        llOption = NR.findViewById(itemView, "ll_option") as LinearLayout?
        pbProgress = NR.findViewById(itemView, "pb_progress") as ProgressBar?
        ivDownload = NR.findViewById(itemView, "iv_download") as ImageView?
        ivMove = NR.findViewById(itemView, "iv_move") as ImageView?
        label = NR.findViewById(itemView, "label") as TextView?
        ivNew = NR.findViewById(itemView, "iv_new") as ImageView?
        methodLabel = NR.findViewById(itemView, "method_label") as TextView?
        ivArrow = NR.findViewById(itemView, "iv_arrow") as ImageView?
        ivDelete = NR.findViewById(itemView, "iv_delete") as ImageView?
        llDivider = NR.findViewById(itemView, "ll_divider") as LinearLayout?
        mListType = listType

        // 롱클릭 무시
        itemView.setOnLongClickListener { true }

    }

    /**
     * Listeners are set again on each call because a recycled holder must point at the Language it
     * now shows, not the one bound before.
     */
    fun bind(position: Int, language: Language, editable: Boolean, nEnableLangCnt: Int) {
        mPosition = position
        bEditable = editable

        ivDelete!!.setOnClickListener { mEventListener.onItemDelete(language) }
        ivMove!!.setOnTouchListener { v, event ->
            mEventListener.onItemTouch(event, this)
            // Returning false leaves the touch unconsumed, so the view's own touch handling still
            // runs after the listener is told.
            false
        }
        itemView.setOnClickListener { mEventListener.onItemClick(language, this) }


        // Any exception here, such as a null view hit by !!, is logged and ends the call, so the
        // visibility steps after it are skipped.
        try {
            label!!.text = language.nameLocale

            if (bEditable) {
                ivArrow!!.visibility = View.GONE
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without a
                // selectable IME stay aligned.
                ivArrow!!.visibility = if (KBDLangManager.getInstance(itemView.context).isSelectableIme(language.code))
                    View.VISIBLE
                else
                    View.INVISIBLE
            }

            llDivider!!.visibility = View.GONE

            // mListType 0 is the branch that shows IME names and edit controls; every other value
            // shows the row with its download option and no arrow.
            if (mListType == 0) {
                llOption!!.visibility = View.GONE

                val imeName: String = KeyboardSet.getImeName(mContext, language, PrefUtil.getInstance(mContext).getImeId(language.code));
                if(TextUtils.isEmpty(imeName)) {
                    methodLabel!!.text = ""
                    methodLabel!!.visibility = View.GONE
                } else {
                    methodLabel!!.text = imeName
                    methodLabel!!.visibility = View.VISIBLE
                }

                // This assignment decides visibility by edit mode alone and replaces the value set
                // just above.
                methodLabel!!.visibility = if (bEditable) View.GONE else View.VISIBLE

                if (bEditable) {
                    llOption!!.visibility = View.VISIBLE
                    ivMove!!.visibility = View.VISIBLE
                    llDivider!!.visibility = View.VISIBLE
                    // For example, with nEnableLangCnt 1 the delete icon is hidden but keeps its
                    // space, so the last enabled language cannot be removed.
                    ivDelete!!.visibility = if (!language.isAlwaysEnabled && nEnableLangCnt > 1) View.VISIBLE else View.INVISIBLE
                } else {
                    ivMove!!.visibility = View.GONE
                    ivDelete!!.visibility = View.GONE
                }

            } else {
                llOption!!.visibility = View.VISIBLE
                ivDownload!!.visibility = View.VISIBLE
                ivArrow!!.visibility = View.GONE
            }

        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    /**
     * Only the progress bar and the download icon change; call this for rows bound with a list
     * type other than 0, where the download option shows.
     */
    fun showLoading(isShow: Boolean) {

        if (isShow) {
            pbProgress!!.visibility = View.VISIBLE
            ivDownload!!.visibility = View.GONE
        } else {
            pbProgress!!.visibility = View.GONE
            ivDownload!!.visibility = View.VISIBLE
        }
    }

    override fun onItemSelected() {

    }

    override fun onItemClear() {

    }

    /**
     * A row counts as selectable only while it was last bound in edit mode.
     */
    override fun isItemSelectable(): Boolean {
        return bEditable
    }

    companion object {
        const val TAG = "LanguageItemHolder"
    }


}
