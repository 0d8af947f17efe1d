package com.jalvano.feature.util

import android.content.Context
import com.lantatix.finead.FineAD
import com.lantatix.finead.FineADListener
import com.lantatix.finead.data.FineADData
import com.lantatix.finead.view.FineADView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AsyncManager {

    companion object {
        @JvmStatic
        fun getBannerView(context: Context): FineADView {
            val view = FineADView(context)
            // The view is returned at once, and the ad request is built and loaded on an IO thread
            // afterwards. The view is the request's container, so the loaded banner is shown in it.
            CoroutineScope(Dispatchers.IO).launch {
                FineAD.Builder(context)
                    .setADRequest(FineADRequestManager.getLastFineADRequest(context).apply { setADContainer(view) })
                    .build()
                    .load(object : FineADListener.SimpleFineADListener() {
                        override fun onADLoaded(fineADData: FineADData) {}
                    })
            }
            return view
        }
    }
}
