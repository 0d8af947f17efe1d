/*
 * Makes sure a language's dictionary and gesture databases are present, downloading what the
 * server offers when either file is missing. The work runs on a new IO coroutine: KBDLangManager
 * reports whether the dictionary exists and GlideInputDB reports whether the gesture file exists.
 * If either is absent, KBDLangManager.getInfo is asked about the language. Each returned entry
 * carries a DB type and a version, which is compared case-insensitively with the version stored on
 * the LanguageRepository language. A differing version triggers KBDLangManager.download, and a
 * zero result writes the new version back onto that language object.
 */
package com.obdevan.keyboard.keyboard.config.lang

import android.content.Context
import android.text.TextUtils
import com.obdevan.keyboard.keyboard.data.Language
import com.obdevan.keyboard.keyboard.data.LanguageRepository
import com.obdevan.keyboard.keyboard.glideinput.GlideInputDB
import com.obdevan.keyboard.util.LogUtil
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KBDLangDownloader(val mContext: Context) {
    val TAG = "KBDLangDownloader"

    fun doCheckAndDownloadDB(language: Language) {
        CoroutineScope(Dispatchers.IO).launch {
                var kbdLangManager: KBDLangManager = KBDLangManager.getInstance(mContext)
                var isExistDictionary = kbdLangManager.isExistDictionary(language.code)
                var isExistGesture = GlideInputDB.isExistFile(mContext, language.code)
                // A download happens only when at least one file is missing; when both are
                // present, no server versions are checked here.
                var needDownload = !(isExistDictionary && isExistGesture)
                LogUtil.e(TAG, "isExistDictionary : $isExistDictionary" +
                        "\tisExistGesture : $isExistGesture" +
                        "\tneedDownload : $needDownload")
                if (needDownload) {
                    var arrayList = ArrayList<Language>()
                    // The language is looked up again by code through KBDLangManager instead of
                    // using the object that was passed in.
                    arrayList.add(kbdLangManager.getLanguageByLangCode(language.code))

                    kbdLangManager.getInfo(arrayList) { bReceived, list ->
                        try {
                            LogUtil.e(TAG, "getInfo onReceive : $bReceived")
                            if (bReceived && list != null && list.isNotEmpty()) {
                                for (data in list) {
                                    var dbType = data.langDBType
                                    // type 0 is the dictionary DB, anything else the gesture DB
                                    var newVersion = if (dbType == 0) {
                                        // If a key is missing, the lookup yields null and asString
                                        // throws; the outer catch then logs the error, and the
                                        // remaining entries are not processed.
                                        data.downloadInfo.get("dictionaryVersion").asString
                                    } else {
                                        data.downloadInfo.get("resourceVersion").asString
                                    }
                                    LogUtil.e(TAG, "getInfo newVersion : $newVersion")
                                    val lang = LanguageRepository.getInstance(mContext).getLanguageByLangCode(data.code)

                                    // Entries with an empty version, or with a code unknown to
                                    // LanguageRepository, are skipped.
                                    if (!TextUtils.isEmpty(newVersion) && lang != null) {
                                        val pre = if (dbType == 0) {
                                            lang.dictionaryVersion
                                        } else {
                                            lang.gestureVersion
                                        }

                                        // The comparison ignores case, and a null stored version
                                        // never matches. So "1.2" against "1.2" skips the
                                        // download, while "1.3" against "1.2" or against null
                                        // starts one.
                                        if (!newVersion.equals(pre, true)) {
                                            LogUtil.e(TAG, "download start")
                                            kbdLangManager.download(data){ nResult, file ->
                                                try {
                                                    LogUtil.e(TAG, "download nResult : $nResult")
                                                    // Only result 0 updates the version. The field that
                                                    // is set depends on the dbType captured for this
                                                    // entry, and the language's JSON is written to the
                                                    // log.
                                                    if(nResult == 0){
                                                        if (dbType == 0) {
                                                            lang.dictionaryVersion = newVersion
                                                        } else  {
                                                            lang.gestureVersion = newVersion
                                                        }
                                                        var trd = Gson().toJson(lang)
                                                        LogUtil.e(TAG, "download setVersion : $trd")
                                                    }
                                                } catch (e: Exception) {
                                                    LogUtil.printStackTrace(e)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            LogUtil.printStackTrace(e)
                        }
                    }
                }
        }
    }
}
