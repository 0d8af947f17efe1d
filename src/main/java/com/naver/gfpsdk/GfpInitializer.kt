/*
 * Implements NasInitializer by choosing a log level from BuildConfig.RELEASE and then handing
 * startup to SdkCore. Both getters read their values from SdkCore's state and hold nothing of
 * their own.
 */
package com.naver.gfpsdk

import com.naver.ads.Logger2
import com.naver.ads.Logger2.LogLevel
import com.naver.ads.NasInitializer
import com.naver.ads.NeloReportOptions
import com.naver.ads.inspector.EventHub
import com.naver.ads.util.UserAgentFactory
import com.naver.gfpsdk.internal.SdkCore

/** @hide */
class GfpInitializer : NasInitializer {
    override fun create(
        context: android.content.Context,
        userId: String,
        eventHub: EventHub,
        initializerListener: NasInitializer.InitializerListener
    ) {
        // Release builds log nothing (NONE), and other builds log at DEBUG. The level is set
        // before SdkCore.initialize, so logging during startup already uses it.
        val logLevel = when (BuildConfig.RELEASE) {
            true -> LogLevel.NONE
            false -> LogLevel.DEBUG
        }
        Logger2.setLogLevel(logLevel)

        SdkCore.initialize(context, userId, eventHub, initializerListener)
    }

    override fun getNeloReportOptions(): NeloReportOptions? {
        return SdkCore.neloReportOptions
    }

    override fun getUserAgentFactory(): UserAgentFactory {
        return SdkCore.config.userAgentFactory
    }
}
