/*
 * Holds the image and link values from a MobWith ad response.
 */
package com.lantatix.finead.loader.data

import androidx.annotation.Keep

@Keep
data class MobwithAD(val pImg: String, val pUrl: String) {
}
