package com.naver.gfpsdk

import android.content.Context
import android.net.Uri
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.naver.ads.Logger2
import com.naver.ads.deferred.Deferreds
import com.naver.gfpsdk.internal.AdCallUriBuilder
import com.naver.gfpsdk.mediation.ProviderType
import java.io.Serializable

/**
 * PLACEMENT parameter for querying and data matching of ad.
 *
 * Use with [AdParam.Builder] that defines [AdParam].
 * - [AdParam.Builder.setCustomParam]
 * - [AdParam.Builder.setKeywords]
 * - [AdParam.Builder.setPrebidParam]
 * - [AdParam.Builder.setRewardCustomParam]
 * - [AdParam.Builder.setAdUnitId]
 * - [AdParam.Builder.setCurrentPageUrl]
 * - [AdParam.Builder.setRefererPageUrl]
 * - [AdParam.Builder.setPrebidAdParam]
 * - [AdParam.Builder.setApsParam]
 * - [AdParam.Builder.setContentInfo]
 * - [AdParam.Builder.setVri]:  Return URL for additional creative information.
 * - [AdParam.Builder.setVsi]:  Viewable ad click-through URL
 * - [AdParam.Builder.setVcl]:  Minimum continuous visable target ad duration in milliseconds.
 * - [AdParam.Builder.setVsd]:  Accumulated minimum visable target ad duration in milliseconds.
 * - [AdParam.Builder.setVrr]:  Target ad refresh rate in seconds.
 * - [AdParam.Builder.setSequence]: Ad element sequence. ie. video ad sequence
 * - [AdParam.Builder.setUserToken]: String data required to reward listener for GFP REST server.
 * - [AdParam.Builder.setUim]: Data required for user identification identifier.
 *
 * @constructor create [AdParam]
 */
class AdParam private constructor(val builder: Builder) : Serializable {
    /**
     * The maps and sets below hold the builder's own collection instances. More add calls on the
     * same builder after build() are therefore visible through this AdParam.
     */
    val adUnitId: String? = builder.adUnitId
    val customParam: Map<String, String> = builder.customParam
    private val currentPageUrl: String? = builder.currentPageUrl
    private val refererPageUrl: String? = builder.refererPageUrl
    val keywords: Set<String> = builder.keywords
    val prebidParam: Map<String, String> = builder.prebidParam
    /**
     * These two sets are not filled from the builder, so every AdParam starts with them empty.
     * buildUpon does not carry them over.
     */
    val adDuplicationKeys: Set<String> = mutableSetOf()
    val advertiserDomains: Set<String> = mutableSetOf()
    /**
     * The public setter is deprecated, so new code should set the APS param on the builder before
     * build().
     */
    var apsParam: ApsAdParam? = builder.apsAdParam
        @Deprecated(
            message = "Use AdParam.Builder.setApsParam() instead.",
            replaceWith = ReplaceWith("builder.setApsParam(apsParam)")
        )
        set
    /**
     * Outside this class, prebidAdParam can only be changed through the builder.
     */
    var prebidAdParam: PrebidAdParam? = builder.prebidAdParam
        private set
    val contentInfo: GfpContentInfo? = builder.contentInfo
    val vsi: String? = builder.vsi
    val vri: String? = builder.vri
    val vcl: Long? = builder.vcl
    val vsd: Long? = builder.vsd
    val vrr: Int? = builder.vrr
    val sequence: Int? = builder.sequence

    @VisibleForTesting
    internal val rewardCustomParam: Map<String, String> = builder.rewardCustomParam
    val userToken: String? = builder.userToken
    val uim: String? = builder.uim

    /**
     * Builder for AdParam.
     *
     * @constructor create [Builder]
     */
    class Builder : Serializable {

        internal var adUnitId: String? = null
        internal var currentPageUrl: String? = null
        internal var refererPageUrl: String? = null
        internal var apsAdParam: ApsAdParam? = null
        internal var contentInfo: GfpContentInfo? = null
        internal var vsi: String? = null
        internal var vri: String? = null
        internal var vcl: Long? = null
        internal var vsd: Long? = null
        internal var vrr: Int? = null
        internal var userToken: String? = null
        internal var prebidAdParam: PrebidAdParam? = null
        internal var uim: String? = null
        internal var sequence: Int? = null

        internal val customParam: MutableMap<String, String> = mutableMapOf()
        internal val keywords: MutableSet<String> = mutableSetOf()
        internal val prebidParam: MutableMap<String, String> = mutableMapOf()
        internal val rewardCustomParam: MutableMap<String, String> = mutableMapOf()

        /**
         * Assign Ad-unit Id of Ad.
         *
         * @param adUnitId GFP Ad-unit Id
         */
        fun setAdUnitId(adUnitId: String) = apply {
            this.adUnitId = adUnitId
        }

        /**
         * Assign Additional Custom Parameters.
         *
         * @param key Additional Parameter key
         * @param value Additional Parameter value
         */
        fun addCustomParam(key: String, value: String) = apply {
            // A pair with a blank key or value is ignored without error. A repeated key replaces
            // the earlier value.
            if (key.isNotBlank() && value.isNotBlank()) customParam[key] = value
        }

        /**
         * Assign Additional Values of Custom Parameters.
         *
         * @param param additional custom key-value map
         */
        fun setCustomParam(param: Map<out String, String>) = apply {
            // The null checks cover maps passed from Java, whose entries may hold nulls despite
            // the Kotlin types.
            param.forEach { (key, value) ->
                if (key != null && value != null) {
                    addCustomParam(key, value)
                }
            }
        }

        /**
         * Assign Keywords for third-party Ad-server.
         *
         * @param keyword Unique Keyword
         */
        fun addKeyword(keyword: String) = apply {
            if (keyword.isNotBlank()) keywords.add(keyword)
        }

        /**
         * Assign Keywords for third-party Ad-server.
         *
         * @param keywords Unique keyword Set
         */
        fun setKeywords(keywords: Set<String>) = apply {
            // Nulls from a Java-supplied set are skipped, and blank keywords are rejected by
            // addKeyword.
            keywords.forEach { keyword ->
                keyword?.let { addKeyword(it) }
            }
        }

        /**
         * Assign PrebidAdParam for Prebid.
         *
         * @param parameters Prebid AD parameter
         * @param parameterMap Prebid parameter map
         * @param providerType Prebid provider type
         */
        fun setPrebidAdParam(
            parameters: String,
            parameterMap: Map<String, String>,
            providerType: ProviderType
        ) = apply {
            prebidAdParam = PrebidAdParam(parameters, parameterMap, providerType)
        }

        /**
         * Without an explicit provider type, the parameters are tagged as MAGNITE.
         */
        fun setPrebidAdParam(parameters: String, parameterMap: Map<String, String>) = apply {
            setPrebidAdParam(parameters, parameterMap, ProviderType.MAGNITE)
        }

        /**
         * Assign PrebidAdParam for Prebid.
         *
         * @param prebidAdParam PrebidAdParam
         */
        fun setPrebidAdParam(prebidAdParam: PrebidAdParam) = apply {
            this.prebidAdParam = prebidAdParam
        }

        /**
         * Assign Prebid parameter
         *
         * @param key parameter key
         * @param value parameter value
         */
        fun addPrebidParam(key: String, value: String) = apply {
            // As with custom params, blank keys or values are dropped and a repeated key
            // overwrites.
            if (key.isNotBlank() && value.isNotBlank()) prebidParam[key] = value
        }

        /**
         * Assign Prebid parameter
         *
         * @param parameter Map
         */
        fun setPrebidParam(parameter: Map<out String, String>) = apply {
            parameter.forEach { (key, value) ->
                if (key != null && value != null) {
                    addPrebidParam(key, value)
                }
            }
        }

        /**
         * Assign APS parameter
         *
         * @param apsParam APS parameter
         */
        fun setApsParam(apsParam: ApsAdParam) = apply {
            this.apsAdParam = apsParam
        }

        /**
         * Assign current page URL.
         *
         * @param currentPageUrl current page URL.
         */
        fun setCurrentPageUrl(currentPageUrl: String) = apply {
            this.currentPageUrl = currentPageUrl
        }

        /**
         * Assign referer page URL.
         *
         * @param refererPageUrl referer page URL.
         */
        fun setRefererPageUrl(refererPageUrl: String) = apply {
            this.refererPageUrl = refererPageUrl
        }

        /**
         * Assign GFP Content info.
         *
         * @param contentInfo GfpContentInfo
         */
        fun setContentInfo(contentInfo: GfpContentInfo) = apply {
            this.contentInfo = contentInfo
        }

        /**
         * Assign a URL parameter of Viewable ad click-through URL.
         *
         * @param vsi
         */
        fun setVsi(vsi: String) = apply {
            this.vsi = vsi
        }

        /**
         * Assign a URL parameter of Return URL for additional creative information.
         *
         * @param vri
         */
        fun setVri(vri: String) = apply {
            this.vri = vri
        }

        /**
         * Assign a URL parameter of minimum continuous visable target ad duration in milliseconds.
         *
         * @param vcl
         */
        fun setVcl(vcl: Long) = apply {
            this.vcl = vcl
        }

        /**
         * Assign a URL parameter of accumulated minimum visable target ad duration in milliseconds.
         *
         * @param vsd
         */
        fun setVsd(vsd: Long) = apply {
            this.vsd = vsd
        }

        /**
         * Assign a URL parameter of target ad refresh rate in seconds.
         *
         * @param vrr
         */
        fun setVrr(vrr: Int) = apply {
            this.vrr = vrr
        }

        /**
         * Assign a URL parameter of ad element sequence.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        fun setSequence(sequence: Int) = apply {
            this.sequence = sequence
        }

        /**
         * Assign value of Client param for Reward.
         *
         * @param key
         * @param value
         */
        fun addRewardCustomParam(key: String, value: String) = apply {
            // Blank keys or values are dropped and a repeated key overwrites.
            // rewardCustomParamString is built from this map.
            if (key.isNotBlank() && value.isNotBlank()) rewardCustomParam[key] = value
        }

        /**
         * Assign value of Client params for Reward.
         *
         * @param param custom parameters
         */
        fun setRewardCustomParam(param: Map<out String, String>) = apply {
            param.forEach { (key, value) ->
                if (key != null && value != null) {
                    addRewardCustomParam(key, value)
                }
            }
        }

        /**
         * Assign UserToken for Reward.
         *
         * @param userToken string data
         */
        fun setUserToken(userToken: String) = apply {
            this.userToken = userToken
        }

        /**
         * Assign Uim for reward
         *
         * @param uim string data for user identification
         */
        fun setUim(uim: String) = apply {
            this.uim = uim
        }

        /**
         * build() does not validate anything, so adUnitId may still be null here.
         */
        fun build(): AdParam {
            return AdParam(this)
        }
    }

    /**
     * Gives "" when no content info is set, so callers never receive null.
     */
    internal val serializedContentInfo: String
        get() = contentInfo?.serialize() ?: ""

    internal val rewardCustomParamString: String
        get() = getCustomParameterString(rewardCustomParam)

    /**
     * Construct immutable Ad Call query from AdParam.
     *
     * @param context Android Context
     * @param callback callback
     */
    fun fetchAdCallQuery(context: Context, callback: Callback) {
        // The query is built inside the task handed to Deferreds.callInBackground. The callback is
        // invoked from that task, not from this call.
        Deferreds.callInBackground { buildAdCallQuery(this, context, callback) }
    }

    fun getAdCallQueryWithoutAsyncParams(): String {
        return AdCallUriBuilder.createAdCallUriWithoutAsyncParams(this).encodedQuery ?: EMPTY
    }

    /**
     * With isEncoded true this returns the Uri.encode form, and with false the raw string. In both
     * cases an unset URL gives "".
     */
    fun getCurrentPageUrl(isEncoded: Boolean): String {
        return currentPageUrl?.let {
            if (isEncoded) getCurrentPageUrl() else it
        } ?: EMPTY
    }

    /** Returns the URL-encoded current page URL, or an empty string if not set. */
    fun getCurrentPageUrl(): String {
        return currentPageUrl?.let { Uri.encode(it) } ?: EMPTY
    }

    fun getRefererPageUrl(isEncoded: Boolean): String {
        return refererPageUrl?.let {
            if (isEncoded) getRefererPageUrl() else it
        } ?: EMPTY
    }

    /** Returns the URL-encoded referer page URL, or an empty string if not set. */
    fun getRefererPageUrl(): String {
        return refererPageUrl?.let { Uri.encode(it) } ?: EMPTY
    }

    /**
     * Entries are joined with "|" in insertion order, and blank entries after the first are
     * skipped. For example, {"a.com", "", "b.com"} gives "a.com|b.com". An empty set gives ""
     * because reduce would throw on it.
     */
    internal val blockAdvertiser: String
        get() = advertiserDomains.takeIf { it.isNotEmpty() }?.reduce { acc, s ->
            if (s.isBlank()) acc else "$acc|$s"
        } ?: EMPTY


    internal val blockExtension: String
        get() = adDuplicationKeys.takeIf { it.isNotEmpty() }?.reduce { acc, s ->
            if (s.isBlank()) acc else "$acc|$s"
        } ?: EMPTY

    fun getApsParameter() : String {
        return apsParam?.parameters ?: EMPTY
    }

    /**
     * The provider-specific parameters are used only when prebidAdParam's provider type matches
     * and its parameters are non-blank. Otherwise PREBID falls back to the prebidParam string and
     * every other type gets "".
     */
    internal fun getPrebidAapParameter(type: ProviderType): String =
        prebidAdParam?.takeIf { it.providerType == type }?.parameters?.takeIf { it.isNotBlank() }
            ?: if (type == ProviderType.PREBID) {
            getPrebidParameter()
        } else EMPTY

    fun getPrebidAdParameter(): String {
        return prebidAdParam?.parameters ?: EMPTY
    }

    /**
     * Same "key:value,key:value" format as getCustomParameterString, built with a fold. The first
     * surviving pair starts the string, so there is no leading comma. For example, {"k":"v"} gives
     * "k:v".
     */
    fun getPrebidParameter(): String {
        return prebidParam.entries.map { (parameterKey, parameterValue) ->
            when {
                parameterKey.isBlank() || parameterValue.isBlank() -> null
                else -> Uri.encode(parameterKey) + ":" + Uri.encode(parameterValue)
            }
        }.fold(EMPTY) { acc, entryStr ->
            when {
                entryStr != null && acc.isBlank() -> entryStr
                entryStr != null -> "$acc,$entryStr"
                else -> acc
            }
        }
    }

    /**
     * Return your ad parameter as Map for query.
     */
    internal fun toMap(): Map<String, Any?> {
        val allParams = mapOf(
            "adUnitId" to adUnitId,
            "customParam" to customParam,
            "currentPageUrl" to currentPageUrl,
            "refererPageUrl" to refererPageUrl,
            "keywords" to keywords,
            "prebidParam" to prebidParam,
            "adDuplicationKeys" to adDuplicationKeys,
            "advertiserDomains" to advertiserDomains,
            "apsParam" to apsParam,
            "prebidAdParam" to prebidAdParam,
            "contentInfo" to contentInfo?.toMap(),
            "vsi" to vsi,
            "vri" to vri,
            "vcl" to vcl,
            "vsd" to vsd,
            "vrr" to vrr,
            "sequence" to sequence,
            "rewardCustomParam" to rewardCustomParam,
            "userToken" to userToken,
            "uim" to uim,
        )
        // COMMON_KEYS are always present, even when null or empty. Other keys appear only when
        // isNonEmptyValue accepts them.
        return allParams.filter { (key, value) -> key in COMMON_KEYS || isNonEmptyValue(value) }
    }

    /**
     * Empty collections, maps and strings count as empty, but a blank string such as " " does not.
     * Any other value counts as long as it is non-null.
     */
    private fun isNonEmptyValue(value: Any?): Boolean {
        return when (value) {
            is Collection<*> -> value.isNotEmpty()
            is Map<*, *> -> value.isNotEmpty()
            is CharSequence -> value.isNotEmpty()
            else -> value != null
        }
    }

    /**
     * Create a [Builder] with all values of this object copied.
     *
     * @return the builder
     */
    fun buildUpon(): Builder {
        // The collections go through the add* methods of a fresh Builder. The returned builder
        // gets new collections, so blank keys, values and keywords are dropped again.
        return Builder()
            .setCustomParam(customParam)
            .setKeywords(keywords)
            .setPrebidParam(prebidParam)
            .setRewardCustomParam(rewardCustomParam)
            .also { builder ->
                adUnitId?.let { builder.setAdUnitId(it) }
                contentInfo?.let { builder.setContentInfo(it) }
                currentPageUrl?.let { builder.setCurrentPageUrl(it) }
                refererPageUrl?.let { builder.setRefererPageUrl(it) }
                vsi?.let { builder.setVsi(it) }
                vri?.let { builder.setVri(it) }
                vcl?.let { builder.setVcl(it) }
                vsd?.let { builder.setVsd(it) }
                vrr?.let { builder.setVrr(it) }
                // setSequence is restricted to the library group, but calling it from inside the
                // library is allowed.
                sequence?.let { builder.setSequence(it) }
                apsParam?.let { builder.setApsParam(it) }
                prebidAdParam?.let { builder.setPrebidAdParam(it) }
                userToken?.let { builder.setUserToken(it) }
                uim?.let { builder.setUim(it) }
            }
    }

    interface Callback {
        fun onSuccess(adTagUrl: String)

        fun onFailure(reason: String)
    }

    companion object {
        private const val EMPTY = ""
        private val TAG = AdParam::class.java.simpleName
        /**
         * Used by toMap to decide which keys stay even when their value is null or empty.
         */
        internal val COMMON_KEYS = setOf(
            "adUnitId",
            "customParam",
            "currentPageUrl",
            "refererPageUrl",
            "keywords",
            "rewardCustomParam",
            "userToken",
        )

        private fun buildAdCallQuery(
            adParam: AdParam,
            context: Context,
            callback: Callback
        ): Result<Uri> {
            // Any exception from building the URI is caught here and reported through onFailure
            // instead of propagating.
            return runCatching {
                AdCallUriBuilder.createAdCallUri(adParam, context)
            }.onFailure {
                Logger2.w(TAG, "Fail to get AdCallUri(${it.message}).")
                // Falls back to a fixed message when the exception has no message, so onFailure
                // always gets a non-null string.
                callback.onFailure(it.message ?: "Fail to get AdCallUri")
            }.onSuccess {
                // When the built URI has no encoded query, neither onSuccess nor onFailure is
                // called.
                it.encodedQuery?.let(callback::onSuccess)
            }
        }

        /**
         * Produces "key:value" pairs, each part URI-encoded and joined by commas. For example,
         * {"a":"1", "b":"x y"} gives "a:1,b:x%20y". Pairs with a blank key or a null or blank
         * value are dropped.
         */
        internal fun getCustomParameterString(customParams: Map<String, String>): String {
            val filtered = customParams
                .filter { (parameterKey, parameterValue) ->
                    parameterKey.isNotBlank() && !parameterValue.isNullOrBlank()
                }

            return filtered
                .map { (parameterKey, parameterValue) ->
                    Uri.encode(parameterKey) + ":" + Uri.encode(parameterValue)
                }
                .fold(StringBuffer()) { acc, entryStr ->
                    acc.append(entryStr).append(",")
                }
                .let {
                    // Removes the trailing comma added after the last pair. An empty buffer has
                    // length 0 and is returned as "".
                    if (it.length > 1) it.deleteCharAt(it.length - 1).toString() else it.toString()
                }
        }
    }
}
