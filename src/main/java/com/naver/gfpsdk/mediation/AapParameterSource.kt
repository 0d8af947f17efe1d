package com.naver.gfpsdk.mediation

import android.os.Bundle
import com.naver.gfpsdk.AdParam

/**
 * Defines where aap parameters for multi-bidding networks originate from.
 *
 * - PROVIDER_SIGNAL: aap parameters come from the signals bundle, keyed by provider type
 * - APS: aap parameters come from the APS parameter of [AdParam]
 * - PREBID_TARGETING: aap parameters come from the prebid targeting of [AdParam] for the provider type
 */
enum class AapParameterSource {
    /**
     * The bundle key is the ProviderType constant name, so renaming a constant changes the lookup
     * key. A missing key yields null.
     */
    PROVIDER_SIGNAL {
        override fun resolve(
            providerType: ProviderType,
            signalsBundle: Bundle,
            adParam: AdParam,
        ): String? = signalsBundle.getString(providerType.name)
    },
    /**
     * The same value is returned for every provider type and every signals bundle.
     */
    APS {
        override fun resolve(
            providerType: ProviderType,
            signalsBundle: Bundle,
            adParam: AdParam,
        ): String? = adParam.apsParameter
    },
    PREBID_TARGETING {
        override fun resolve(
            providerType: ProviderType,
            signalsBundle: Bundle,
            adParam: AdParam,
        ): String? = adParam.getPrebidAapParameter(providerType)
    };

    /**
     * Returns the aap string produced by this source,
     * or null if the source yields no value. [providerType] is used by sources
     * that need per-provider lookup ([PROVIDER_SIGNAL], [PREBID_TARGETING]); [APS] ignores it.
     */
    internal abstract fun resolve(
        providerType: ProviderType,
        signalsBundle: Bundle,
        adParam: AdParam,
    ): String?
}
