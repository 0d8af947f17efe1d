/*
 * Backs a RecyclerView list of keyboard languages, letting the user reorder them by drag, remove
 * them through a confirm dialog, open per-language settings, or enable a disabled one. Enabling
 * asks KBDLangManager whether a dictionary is needed and fetches download info. It then compares
 * server versions with those stored on the Language from LanguageRepository and downloads when
 * stale or missing. Download results are posted back through a Handler to the thread that started
 * the request. The final answer reaches the row via LanguageEnableListener, after which the
 * language may be marked enabled, dropped from this list and the list saved. All edits go through
 * mLanguageList, which doSave persists under mListType.
 */
package com.obdevan.keyboard.activity.fragment.data

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.obdevan.keyboard.activity.SelectKeyboardActivity
import com.obdevan.keyboard.activity.SettingActivityCommon
import com.obdevan.keyboard.activity.fragment.SettingFragmentOwner
import com.obdevan.keyboard.activity.util.movecard.ItemTouchHelperAdapter
import com.obdevan.keyboard.activity.util.movecard.LanguageItemTouchHelperCallback
import com.obdevan.keyboard.keyboard.config.lang.KBDLangManager
import com.obdevan.keyboard.keyboard.config.lang.LangDownloadData
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.keyboard.data.LanguageRepository
import com.obdevan.keyboard.keyboard.glideinput.GlideInputDB
import com.obdevan.keyboard.keyboard.view.ToastHelper
import com.obdevan.keyboard.util.CustomAlertDialogBuilder
import com.obdevan.keyboard.util.EventLogger
import com.obdevan.keyboard.util.LogUtil
import com.obdevan.keyboard.util.ResourceLoader
import com.google.gson.Gson
import java.io.File
import java.util.Locale

class LanguageItemAdapter constructor(context: Context, list: ArrayList<Language>, listType: Int, owner: SettingFragmentOwner)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter, LanguageItemEventListener {

    /**
     * Also read by postDownloadResult in the companion object through the adapter instance, since
     * the companion has no this.
     */
    private val TAG = "SettingLanguageFragment"

    /**
     * The adapter's own list: init and setLanguageList copy entries into it, so later changes to
     * the caller's list do not show here, though the Language objects themselves are shared.
     */
    private val mLanguageList: ArrayList<Language> = ArrayList()
    /**
     * Passed to each row holder and to saveLanguage; the value 1 also triggers the confirmation
     * toast in doSave.
     */
    private var mListType = 0
    private lateinit var languageItemTouchHelperCallback: LanguageItemTouchHelperCallback
    private lateinit var touchHelper: ItemTouchHelper

    /**
     * Becomes true only once doSave has run, and then stays true; outside code can read it but not
     * reset it.
     */
    var isUpdateSetting = false
        private set
    /**
     * Read only when a row is bound, so setEditMode alone does not redraw rows already on screen.
     */
    private var bEditMode = false
    var mOwner: SettingFragmentOwner
    var mContext: Context
    var NR: ResourceLoader

    init {
        mContext = context
        NR = ResourceLoader.createInstance(context)
        mOwner = owner

        mListType = listType
        mLanguageList.clear()
        mLanguageList.addAll(list)

        // The callback is given this adapter, so drags it handles come back as onItemMove and
        // onItemDismiss calls; touchHelper does nothing until attachToToRecyclerView is called.
        languageItemTouchHelperCallback = LanguageItemTouchHelperCallback(this)
        languageItemTouchHelperCallback.setBounaryLimit(true)
        touchHelper = ItemTouchHelper(languageItemTouchHelperCallback)
    }

    /**
     * Languages flagged isAlwaysEnabled cannot be removed; others are disabled and dropped from
     * this list, and since bEnable is false no event is logged.
     */
    private fun doDeleteLanguage(language: Language) {
        if (language.isAlwaysEnabled) return
        doModifyLanguage(false, language)
    }

    /**
     * Reports its outcome only through languageEnableListener.onEnabled, via handleDBDownload with
     * type 0; when no dictionary is needed it reports success at once without calling onStart.
     */
    private fun doEnableLanguage(language: Language, languageEnableListener: LanguageEnableListener?) {
        val mgr = KBDLangManager.getInstance(mContext)
        val needDictionary : Boolean = mgr.needDictionary(language.code)
        LogUtil.e(TAG, "needDictionary : $needDictionary")
        if(needDictionary){
            // The caller's thread must have a Looper, or the !! throws; the Handler made from it
            // is where download results are later posted.
            val runningLooper : Looper = Looper.myLooper()!!
            val thisLooper = Handler(runningLooper)
            val arrLanguage = ArrayList<Language>()
            arrLanguage.add(language)
            // Only this branch calls onStart, which shows the row's loading state before the
            // asynchronous info request.
            languageEnableListener?.onStart()

            mgr.getInfo(arrLanguage) { bSuccess, list ->
                try {
                    LogUtil.e(TAG, "getInfo onReceive : $bSuccess")
                    when {
                        bSuccess -> when {
                            // A successful check with no entries means there is nothing to
                            // download, so enabling goes ahead as a success.
                            list == null || list.isEmpty() -> {
                                LogUtil.e(TAG, "getInfo mList is empty : No updates")
                                handleDBDownload(0, true, language, languageEnableListener)
                            }
                            else -> {
                                loadLanguageInfo(thisLooper, list, mgr, language, languageEnableListener)
                            }
                        }
                        else ->  // 업데이트 확인 실패
                            handleDBDownload(0, false, language, languageEnableListener)
                    }
                } catch (e: Exception) {
                    // Any exception while handling the info reply is reported as a failure so the
                    // listener still hears back.
                    handleDBDownload(0, false, language, languageEnableListener)
                    // 에러 발생
                    LogUtil.printStackTrace(e)
                }
            }
        }else{
            handleDBDownload(0, true, language,languageEnableListener)
        }
    }

    /**
     * Must be called with the list's RecyclerView before drag-to-reorder can work.
     */
    fun attachToToRecyclerView(recyclerView: RecyclerView) {
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Sets the flag, then removes the entry with the same code from this list and refreshes; only
     * enabling writes an event log. A null language is ignored.
     */
    fun doModifyLanguage(bEnable: Boolean, language: Language?) {
        try {
            if (null == language) return
            language.isEnabled = bEnable
            removeLanguageItem(language)
            if (bEnable) {
                writeLogEnableLanguage(bEnable, language)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Saves the whole current list, in its current order, under mListType; callers remove or
     * reorder entries first so the saved list reflects the change.
     */
    fun doSave() {
        isUpdateSetting = true
        KBDLangManager.getInstance(mContext).saveLanguage(mLanguageList, mListType)
        if (mListType == 1) {
            ToastHelper.showCenterToast(mContext, NR.getString("libkbd_setting_add_language_message"), Toast.LENGTH_SHORT)
        }
    }

    override fun getItemCount(): Int {
        return if (mLanguageList.isEmpty()) 0 else mLanguageList.size
    }

    /**
     * Returns the live list, not a copy; changes made through it are not announced to the
     * RecyclerView.
     */
    fun getLanguageList(): ArrayList<Language> {
        return mLanguageList
    }

    /**
     * Errors, such as a holder of another type, are logged instead of thrown, leaving that row
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val language = mLanguageList[position]
            (holder as LanguageItemHolder).bind(position, language, bEditMode, itemCount)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = NR.inflateLayout(mContext, NR.layout.get("libkbd_list_item_language_global"), parent, false)!!
        val viewHolder = LanguageItemHolder(view, mListType, this)
        // Holders are not returned to the pool for reuse, so each holder stays tied to the row it
        // was made for.
        viewHolder.setIsRecyclable(false)
        return viewHolder
    }

    /**
     * Outside edit mode, tapping an enabled language opens its settings page for five codes only,
     * with en_us and ko compared case-sensitively and the rest ignoring case; other codes do
     * nothing. Tapping a disabled language, in either mode, starts the enable flow.
     */
    override fun onItemClick(mLanguage: Language, languageItemHolder: LanguageItemHolder) {
        try {
            if (!bEditMode && mLanguage.isEnabled) {
                if ("en_us" == mLanguage.code) {
                    mOwner.replaceFragment(SettingActivityCommon.SETTING_ID_LANGUAGE_ENG)
                } else if ("ko" == mLanguage.code) {
                    mOwner.replaceFragment(SettingActivityCommon.SETTING_ID_LANGUAGE_KOR)
                } else if ("zh_tw".equals(mLanguage.code, ignoreCase = true)) {
                    mOwner.replaceFragment(SettingActivityCommon.SETTING_ID_LANGUAGE_CN_TW)
                } else if ("de_de".equals(mLanguage.code, ignoreCase = true)) {
                    mOwner.replaceFragment(SettingActivityCommon.SETTING_ID_LANGUAGE_DE)
                } else if ("vi_vn".equals(mLanguage.code, ignoreCase = true)) {
                    mOwner.replaceFragment(SettingActivityCommon.SETTING_ID_LANGUAGE_VN)
                }
            } else if (!mLanguage.isEnabled) {
                LogUtil.e("LanguageItemHolder", "doEnableLanguage")
                doEnableLanguage(mLanguage, object : LanguageEnableListener {
                    override fun onStart() {
                        languageItemHolder.showLoading(true)
                    }

                    override fun onEnabled(bSuccess: Boolean, language: Language?) {
                        languageItemHolder.showLoading(false)
                        if (bSuccess) {
                            // A result of -1 from getImeID sends the user to pick a keyboard
                            // first; otherwise the language is enabled here, removed from this
                            // list and the list saved.
                            if (-1 == KBDLangManager.getInstance(mContext).getImeID(language?.code)) {
                                SelectKeyboardActivity.startActivityForResult(mOwner.activity, SelectKeyboardActivity.REQ_SELECT_KEYBOARD_ENABLE, language)
                            } else {
                                doModifyLanguage(bSuccess, language)
                                doSave()
                            }
                        } else {
                            ToastHelper.showCenterToast(mContext, NR.getString("libkbd_toast_send_report_fail"), Toast.LENGTH_SHORT)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            LogUtil.e("LanguageItemHolder", "doEnableLanguage Exception")
            LogUtil.printStackTrace(e)
        }

    }

    /**
     * Deletion always goes through a confirmation dialog before anything changes.
     */
    override fun onItemDelete(language: Language) {
        doShowDeletePopup(language)
    }

    /**
     * An out-of-range position is logged and ignored.
     */
    override fun onItemDismiss(position: Int) {
        try {
            mLanguageList.removeAt(position)
            notifyItemRemoved(position)
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Both positions must lie in 0 until the item count and must differ. For example, moving 0 to
     * 2 in [A, B, C] removes A to give [B, C], then inserts it at 2 to give [B, C, A].
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        val size = itemCount
        if (fromPosition >= 0 && fromPosition < size && toPosition >= 0 && toPosition < size) {
            if (fromPosition == toPosition) {
                return false
            }

            val languageMoved = mLanguageList[fromPosition]
            mLanguageList.removeAt(fromPosition)
            mLanguageList.add(toPosition, languageMoved)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }
        return false
    }

    override fun onItemTouch(event: MotionEvent, languageItemHolder: LanguageItemHolder) {
        try {
            // DOWN enables dragging and starts it on this row, MOVE keeps it enabled, and any
            // other action such as UP or CANCEL turns it off.
            when (event.action) {
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                    languageItemTouchHelperCallback.setDragEnable(true)
                    if (MotionEvent.ACTION_DOWN == event.action) {
                        touchHelper.startDrag(languageItemHolder)
                    }
                }
                else -> {
                    languageItemTouchHelperCallback.setDragEnable(false)
                }
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }

    }

    /**
     * Redraws the whole list, since the removed row's position is not tracked.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun removeLanguageItem(language: Language) {
        try {
            removeLanguageList(language)
            notifyDataSetChanged()
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    fun setEditMode(bEdit: Boolean) {
        bEditMode = bEdit
    }

    /**
     * Copies the given entries and redraws every row, so later changes to languageList do not show
     * here.
     */
    fun setLanguageList(languageList: ArrayList<Language>) {
        mLanguageList.clear()
        mLanguageList.addAll(languageList)
        notifyDataSetChanged()
    }

    /**
     * Only type 0, the dictionary, reaches the listener; results for any other type go nowhere, so
     * the row hears back only about the dictionary.
     */
    private fun handleDBDownload(
        langDBType: Int,
        bSuccess: Boolean,
        language: Language,
        languageEnableListener: LanguageEnableListener?
    ) {

        when (langDBType) {
            0 -> {
                languageEnableListener?.onEnabled(bSuccess, language)
            }
            else -> {}
        }

    }

    /**
     * Removes only the first entry whose code matches; returning right after the removal keeps the
     * loop from stepping its iterator over the changed list, which would throw
     * ConcurrentModificationException.
     */
    private fun removeLanguageList(language: Language) {
        for (listedLanguage in mLanguageList) {
            if (listedLanguage.code == language.code) {
                mLanguageList.remove(listedLanguage)
                return
            }
        }
    }

    /**
     * Builds names like LANGUAGE_EN_US, with _DELETED added when bEnable is false; a null code
     * makes !! throw, which is caught and logged.
     */
    fun writeLogEnableLanguage(bEnable: Boolean, language: Language) {
        try {
            val subName = "LANGUAGE_" + language.code!!.uppercase(Locale.ROOT)
            if (!TextUtils.isEmpty(subName)) {
                val logName = if (bEnable) subName else {
                    "${subName}_DELETED"
                }
                EventLogger.getInstance(mContext).writeLog(logName)
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    /**
     * Each entry is handled on its own, so one call can report back to the listener once per
     * dictionary entry.
     */
    private fun loadLanguageInfo(
        thisLooper: Handler,
        list: java.util.ArrayList<LangDownloadData>,
        mgr: KBDLangManager,
        language: Language,
        languageEnableListener: LanguageEnableListener?
    ) {
        for (dbInfo in list) {
            val dbType = dbInfo.langDBType
            // Type 0 reads the dictionary version from downloadInfo; other types read the resource
            // version, which is later compared with gestureVersion.
            val version: String = when (dbType) {
                0 -> {
                    dbInfo.downloadInfo["dictionaryVersion"].asString
                }
                else -> {
                    dbInfo.downloadInfo["resourceVersion"].asString
                }
            }
            LogUtil.e(TAG, "getInfo newVersion : $version")
            // 대상 언어타입 가져오기
            val targetLanguage = LanguageRepository.getInstance(mContext).getLanguageByLangCode(dbInfo.code)

            // 버전 확인
            if (TextUtils.isEmpty(version) || targetLanguage == null) {
                // Entries with no version or no matching stored language are skipped without
                // telling the listener.
                continue
            }
            val preVersion = if (dbType == 0) {
                targetLanguage.dictionaryVersion
            } else {
                targetLanguage.gestureVersion
            }

            // A case-insensitive match with the stored version skips the download unless the file
            // is missing.
            val isFileMissing = if (dbType == 0) !mgr.isExistDictionary(dbInfo.code) else !GlideInputDB.isExistFile(mContext, dbInfo.code)
            // For example, stored 1.2A and server 1.2a with the file present count as current and
            // report success at once; a stored 1.1 or a missing file starts a download.
            if (!isFileMissing && version.equals(preVersion, ignoreCase = true)) {
                handleDBDownload(dbType, true, targetLanguage, languageEnableListener)
            } else {
                LogUtil.e(TAG, "download start")
                // The download callback may run on another thread, so the result is posted to the
                // Handler captured in doEnableLanguage.
                mgr.download(dbInfo) { nResult, file ->
                    postDownloadResult(thisLooper, this, nResult, targetLanguage, version, languageEnableListener, language, dbType, file)
                }
            }
        }
    }

    /**
     * Only the positive button deletes; cancel just closes the dialog.
     */
    private fun doShowDeletePopup(language: Language) {
        CustomAlertDialogBuilder(mOwner.activity)
                .setTitle(NR.getString("libkbd_confirm_delete_language"))
                .setMessage(NR.getString("libkbd_tip_available_enable_language"))
                .setPositiveButton(NR.getString("libkbd_button_sentence_delete")) { dialog, which ->
                    try {
                        doDeleteLanguage(language)
                        dialog.dismiss()
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }.setNegativeButton(NR.getString("libkbd_btn_cancel")) { dialog, which ->
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        LogUtil.printStackTrace(e)
                    }
                }.show()
    }

    companion object {

        /**
         * On success the new version is stored on the repository's Language object and that object
         * is reported; on failure or exception the originally tapped language is reported instead.
         */
        private fun postDownloadResult(
            handler: Handler,
            adapter: LanguageItemAdapter,
            nResult: Int,
            languageByLangCode: Language,
            newVersion: String,
            listener: LanguageEnableListener?,
            language: Language,
            langDBType: Int,
            file: File
        ){
            handler.post {
                try {
                    LogUtil.e(adapter.TAG, "download nResult : $nResult")
                    when {
                        nResult == 0 -> {
                            when(langDBType){
                                0 -> {
                                    languageByLangCode.dictionaryVersion = newVersion
                                }
                                else -> {
                                    languageByLangCode.gestureVersion = newVersion
                                }
                            }

                            adapter.handleDBDownload(langDBType, true, languageByLangCode, listener)
                            LogUtil.e(adapter.TAG, "download setVersion : " + Gson().toJson(languageByLangCode))
                        }
                        else -> {
                            adapter.handleDBDownload(langDBType, false, language, listener)
                        }
                    }
                } catch (e: Exception) {
                    adapter.handleDBDownload(langDBType, false, language, listener)
                    LogUtil.printStackTrace(e)
                }
            }
        }
    }
}
