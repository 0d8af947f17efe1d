/*
 * Reports whether the device has an internet-capable Wi-Fi, cellular or Ethernet connection, both
 * as a flow of updates and as a last-known flag. Collecting the flow registers a default-network
 * callback, and each event writes the shared volatile flag before emitting it. Closing the
 * collection unregisters the callback.
 */
package com.alvolor.talkingtranslator.util

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * 네트워크 상태 모니터링 유틸리티
 */
class NetworkMonitor @Inject constructor(private val context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // 온라인 상태 Flow
    private val networkStatusFlow = callbackFlow {
        // The cold callbackFlow runs this block once per collector, so each active collection
        // registers its own callback and all of them write the same flag.
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: android.net.Network) {
                // The given network is not inspected; the active network is re-checked instead, so
                // a new network without internet capability emits false.
                networkAvailable = checkActiveNetwork()
                trySend(networkAvailable)
            }

            override fun onLost(network: android.net.Network) {
                networkAvailable = false
                trySend(false)
            }

            override fun onCapabilitiesChanged(
                network: android.net.Network,
                capabilities: android.net.NetworkCapabilities
            ) {
                // This is the same rule as checkActiveNetwork, so a network with internet
                // capability but only Bluetooth transport yields false.
                networkAvailable =
                    capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                            (capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                                    capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                    capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET))
                trySend(networkAvailable)
            }
        }

        // 콜백 등록
        connectivityManager.registerDefaultNetworkCallback(callback)

        // 초기 상태 전송
        networkAvailable = checkActiveNetwork()
        // This initial value is sent so collectors get a value before any callback fires.
        trySend(networkAvailable)

        // Flow가 취소될 때 콜백 등록 해제
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }

    /**
     * The flag stays false until a collection or a refreshNetworkStatus call updates it.
     */
    val isNetworkAvailable: Boolean
        get() = networkAvailable

    fun isOnline(): Flow<Boolean> = networkStatusFlow

    /**
     * The flag can be declared after the flow because the flow's block runs only on collection,
     * after construction.
     */
    @Volatile
    private var networkAvailable: Boolean = false

    // 현재 네트워크 상태 확인
    private fun checkActiveNetwork(): Boolean {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        val hasInternet =
            networkCapabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val hasTransport =
            networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                    networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)

        return hasInternet && hasTransport
    }

    // 네트워크 상태 변화를 감지하고 콜백 실행
    fun collectNetworkStatus(callback: (Boolean) -> Unit): Job {
        // The callback stays registered until the returned Job is cancelled.
        return CoroutineScope(Dispatchers.Main).launch {
            isOnline().collect { isAvailable ->
                callback(isAvailable)
            }
        }
    }

    // 즉시 네트워크 상태 확인
    fun refreshNetworkStatus(callback: (Boolean) -> Unit) {
        // The check runs on the caller's thread, and the result reaches the callback later on the
        // main thread without being emitted to the flow.
        val available = checkActiveNetwork()
        networkAvailable = available
        CoroutineScope(Dispatchers.Main).launch {
            callback(available)
        }
    }
}
