/*
 * Checks whether a language's dictionary and gesture files are present and, if either is missing,
 * asks KBDLangManager for download info, then downloads each file that is missing or out of date.
 * doCheckAndDownloadDB starts the work on an IO coroutine. The getInfo callback lands in
 * onLanguageInfoReceived, and each finished download calls saveDownloadedVersion. langDBType picks
 * the file kind throughout: 0 is the dictionary, and any other value is the gesture data.
 */
package com.obdevan.keyboard.keyboard.config.lang

import android.content.Context
import android.text.TextUtils
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.keyboard.data.LanguageRepository
import com.obdevan.keyboard.keyboard.glideinput.GlideInputDB
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageDownloader(val mContext: Context) {
    val TAG = "KBDLangDownloader"

    /**
     * Returns at once. The checks run in a new IO-dispatcher coroutine scope, so callers get no
     * result and no signal when the work ends.
     */
    fun doCheckAndDownloadDB(language : Language) {
        CoroutineScope(Dispatchers.IO).launch {
            val instance = KBDLangManager.getInstance(mContext)
            val isExistDictionary = instance.isExistDictionary(language.code)
            val isExistGesture = GlideInputDB.isExistFile(mContext, language.code)
            val needDownload = !(isExistDictionary && isExistGesture)

            LogUtil.e(TAG, "isExistDictionary : $isExistDictionary\tisExistGesture : $isExistGesture\tneedDownload : $needDownload" )
            if (needDownload) {
                // Info is requested when either file is missing. onLanguageInfoReceived then
                // decides for each entry whether to download, so a file that is present and
                // current is not fetched again.
                val languages = arrayListOf(instance.getLanguageByLangCode(language.code))
                instance.getInfo(languages) { isSuccess, datas -> onLanguageInfoReceived(instance, isSuccess, datas) }
            }
        }
    }

    /**
     * Only a result of 0 records the new version, and it is set on the Language object passed in.
     * Exceptions are logged and not rethrown.
     */
    private fun saveDownloadedVersion(langDBType: Int, language: Language, newVersion: String, nResult : Int, result: File?) {
        try {
            LogUtil.e(TAG, "download nResult : $nResult")
            if (nResult == 0) {
                if (langDBType == 0) {
                    language.dictionaryVersion = newVersion
                } else {
                    language.gestureVersion = newVersion
                }
                LogUtil.e(TAG, "download setVersion : ${Gson().toJson(language)}")
            }
        } catch (e : Exception) {
            LogUtil.printStackTrace(e)
        }
    }

    private fun onLanguageInfoReceived(manager : KBDLangManager, isSuccess : Boolean, datas: ArrayList<LangDownloadData>?) {
        try {
            LogUtil.e(TAG, "getInfo onReceive : $isSuccess")
            if (isSuccess && !datas.isNullOrEmpty()) {
                var langRepo = LanguageRepository.getInstance(mContext)
                datas?.forEach {
                    val langDBType = it.langDBType
                    // Dictionary entries take dictionaryVersion from the download info, and
                    // gesture entries take resourceVersion. An empty value skips the entry.
                    val newVersion = if (langDBType == 0) it.downloadInfo["dictionaryVersion"].asString else it.downloadInfo["resourceVersion"].asString
                    LogUtil.e(TAG, "getInfo newVersion : $newVersion")

                    val currLang = langRepo.getLanguageByLangCode(it.code)
                    if (!TextUtils.isEmpty(newVersion) && currLang != null) {
                        // The comparison ignores case, and a null current version counts as
                        // different. An equal version skips the download unless the file is missing.
                        val isFileMissing = if (langDBType == 0) !manager.isExistDictionary(it.code) else !GlideInputDB.isExistFile(mContext, it.code)
                        // For example, with a stored dictionaryVersion of 1.2 and 1.2 from the
                        // server, the entry is skipped while the file exists, but 1.3 starts a
                        // download.
                        if (isFileMissing || !newVersion.equals(if(langDBType==0) currLang?.dictionaryVersion else currLang?.gestureVersion, true)) {
                            LogUtil.e(TAG, "download start")
                            manager.download(it) { nResult, result ->
                                saveDownloadedVersion(langDBType, currLang, newVersion, nResult, result)
                            }
                        }
                    }
                }
            }
        } catch (e : Exception) {
            LogUtil.printStackTrace(e)
        }
    }

}
