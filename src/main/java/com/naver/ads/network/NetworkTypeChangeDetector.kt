/*
 * Offers a static facade over NetworkTypeRegistry.instance: registering a change callback and
 * reading the current DeviceNetworkType both delegate to that shared registry.
 */
package com.naver.ads.network

import com.naver.ads.inspector.deviceevent.DeviceNetworkType
import com.naver.ads.internal.NetworkTypeRegistry

public object NetworkTypeChangeDetector {

    public interface NetworkTypeChangeCallback {
        public fun onNetworkTypeChanged(networkType: DeviceNetworkType)
    }

    @JvmStatic
    public fun addCallback(callback: NetworkTypeChangeCallback) {
        NetworkTypeRegistry.instance.addCallback(callback)
    }

    @JvmStatic
    public fun getNetworkType(): DeviceNetworkType {
        return NetworkTypeRegistry.instance.getNetworkType()
    }
}
