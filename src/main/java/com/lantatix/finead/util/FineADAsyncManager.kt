/*
 * Static helpers that run ad work on coroutines, moving between the IO and main dispatchers. load
 * prepares a chain off the main thread, then on Main creates it if needed, hands it back through a
 * LiveData and starts loading it. show and the list loaders report failures through the listener
 * or an error LiveData. doAfterShowInterstitialAD runs a caller's callback at most once, on
 * whichever comes first: the interstitial closing, it failing, or a 2-second timeout while the
 * activity has focus. Each of those three paths also requests the next interstitial.
 */
package com.lantatix.finead.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.whenResumed
import com.lantatix.common.util.CommonUtil
import com.lantatix.common.util.Logger
import com.lantatix.finead.FineAD
import com.lantatix.finead.FineADChain
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADData
import com.lantatix.finead.data.FineADError
import com.lantatix.finead.data.FineADRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FineADAsyncManager {
    companion object {

        /**
         * Returns the LiveData at once, and its value arrives later from the Main block. The value
         * is posted even when it is null, so observers also learn that no chain was made. A passed
         * chain is destroyed and then loaded again as the same object, while a null chain is
         * replaced by ad.makeChain().
         */
        @JvmStatic
        fun load(context: Context?, ad: FineAD?, chain: FineADChain?, fineADRequest: FineADRequest?, fineADListener: FineADListener?): MutableLiveData<FineADChain?> {
            val liveData = MutableLiveData<FineADChain?>()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    var doChain = chain
                    CommonUtil.setDataDirectorySuffix(context?.applicationContext)
                    // The passed chain is destroyed here, yet the same object is loaded below, so
                    // the chain must accept load after onDestroy.
                    doChain?.onDestroy()
                    withContext(Dispatchers.Main) {
                        // The chain is created on the main thread, not on IO.
                        if (doChain == null) doChain = ad?.makeChain()
                        liveData.postValue(doChain)
                        if (doChain == null) {
                            ad?.notifyADError(fineADListener, 1, null)
                        } else {
                            Logger.e("start load " + fineADRequest?.adPlacement)
                            doChain?.load(fineADRequest, fineADListener)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions from either dispatcher land here, including those from the
                    // withContext block, which propagates them. They are reported with code 0 and
                    // the exception text.
                    Logger.printStackTrace(e)
                    ad?.notifyADError(fineADListener, 0, e.toString())
                }
            }
            return liveData
        }

        /**
         * Shows on the main thread without blocking the caller. A null chain does nothing and
         * reports no error.
         */
        @JvmStatic
        fun show(context: Context?, ad: FineAD?, chain: FineADChain?, fineADListener: FineADListener?) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    chain?.show(context, fineADListener)
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                    ad?.notifyADError(fineADListener, 0, e.toString())
                }
            }
        }

        /**
         * 리스트배너 광고 배너 로딩 함수
         */
        @JvmStatic
        fun loadListAD(context: Context, matchedIndex: Int, fineADRequest: FineADRequest, fineADDataMutableLiveData: MutableLiveData<FineADData>, fineADErrorMutableLiveData: MutableLiveData<FineADError>) {
            // Builds a fresh FineAD on every call. matchedIndex is used only in the log lines.
            CoroutineScope(Dispatchers.IO).launch {
                try {

                    Logger.e("bindAdView", "onBindViewHolder loadAD($matchedIndex)")

                    val ad = FineAD.Builder(context).setADRequest(fineADRequest).build()
                    ad.load(object : FineADListener.SimpleFineADListener() {
                        override fun onADFailed(fineADError: FineADError) {
                            // postValue can be called from any thread, so the failure reaches
                            // observers whichever thread calls the listener.
                            fineADErrorMutableLiveData.postValue(fineADError)
                            Log.e("bindAdView", "onBindViewHolder loadAD($matchedIndex) : failed : ${fineADError?.errorMessage}")
                        }

                        override fun onADLoaded(fineADData: FineADData) {

                        }
                    })
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }
        }

        /**
         * 리스트배너 광고 배너 로딩 함수 (로직에 의한 자유로운 로딩-지면 지정)
         */
        @JvmStatic
        fun loadListADPlace(mContext: Context, mFineADRequest: FineADRequest, mFineADChain: FineADChain, fineADDataMutableLiveData: MutableLiveData<FineADData>, fineADErrorMutableLiveData: MutableLiveData<FineADError>) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Same flow as loadListAD, except the ad is built with the caller's chain and
                    // failures are not logged.
                    val ad = FineAD.Builder(mContext).setADRequest(mFineADRequest).setChain(mFineADChain).build()
                    ad.load(object : FineADListener.SimpleFineADListener() {
                        override fun onADFailed(fineADError: FineADError) {
                            fineADErrorMutableLiveData.postValue(fineADError)
                        }

                        override fun onADLoaded(fineADData: FineADData) {

                        }
                    })
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }
            }
        }

        fun loadInterstitialAD(fineADManager: FineADManager) {
            fineADManager.loadInterstitial()
        }

        /**
         * 한 번의 결과를 받으려고 붙인 관찰자들을 모두 뗀다. Main thread only.
         */
        @JvmStatic
        fun removeMutableLiveData(liveData: MutableLiveData<*>) {
            // Only observers registered under the owners returned by getOwners are removed.
            // Observers under any other owner stay attached.
            for (owner in BaseLifeCycleOwner.getOwners()) {
                liveData.removeObservers(owner)
            }
        }

        /**
         * 전면을 띄우고 마지막에 사용자에게 원하는 작업을 시키고 싶을 때 사용
         * @param activity AppCompatActivity Activity
         * @param fineADManager FineADManager 광고매니저
         * @param callback Function0<Unit>
         */
        @JvmStatic
        fun doAfterShowInterstitialAD(activity: AppCompatActivity, fineADManager: FineADManager, callback: () -> Unit) {
            // This is a nullable copy of the callback. Clearing it after the first invoke stops
            // the other paths from running it again.
            var doAfterCallback: (() -> Unit)? = callback
            // The handler runs on the main looper, so the timeout check executes on the main
            // thread. Every listener callback clears it, which cancels a pending timeout.
            val handler = Handler(Looper.getMainLooper())

            fineADManager.showInterstitialAD(object : FineADListener.SimpleFineADListener() {
                override fun onAdOpened() {
                    // Once the ad is open, the timeout must not run the callback over it, so the
                    // callback now waits for close.
                    handler.removeCallbacksAndMessages(null)
                }

                override fun onAdClosed() {
                    handler.removeCallbacksAndMessages(null)
                    loadInterstitialAD(fineADManager)
                    CoroutineScope(Dispatchers.Main).launch {
                        // whenResumed holds the callback until the activity is at least resumed,
                        // so it does not run while the activity is paused or stopped.
                        activity.lifecycle.whenResumed {
                            doAfterCallback?.invoke()
                            doAfterCallback = null
                        }
                    }
                }

                override fun onADFailed(fineADError: FineADError?) {
                    handler.removeCallbacksAndMessages(null)
                    loadInterstitialAD(fineADManager)
                    // On failure the callback runs immediately, with no resume check.
                    doAfterCallback?.invoke()
                    doAfterCallback = null
                }
            })
            // 2초 안에 전면이 열리지 않고 화면에 포커스가 있으면 바로 작업 실행
            handler.postDelayed({
                run {
                    // If the activity has no focus when this fires, nothing happens and the
                    // listener callbacks are left to finish the job. For example, if the ad opens
                    // 2.5 s after the call, the callback has already run and been cleared, so
                    // closing only reloads.
                    if (activity.hasWindowFocus()) {
                        doAfterCallback?.invoke()
                        doAfterCallback = null
                        loadInterstitialAD(fineADManager)
                    }
                }
            }, 2000)
        }

    }
}
