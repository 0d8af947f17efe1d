package com.alvolor.talkingtranslator.util

import com.lantatix.analytics.ABTestManager

/**
 * The translation-quality experiment group of this user (remote config "quality_improve_group");
 * "control" while the config has no value.
 */
class QualityImproveGroupProvider {
    fun getQualityImproveGroup(): String =
        ABTestManager.getInstance().getRemoteConfig("quality_improve_group")?.takeIf { it.isNotBlank() } ?: "control"
}
