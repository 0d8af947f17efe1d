/*
 * Holds a nullable user ID and an ad-show flag, which default to null and true when omitted.
 */
package com.lantatix.finead.data

data class FineADGameConfig(
	var userID: String? = null,
	val isShowAD: Boolean = true
) {
	constructor(id: String): this(userID = id)
	constructor(showAD: Boolean): this(null, showAD)
	constructor(showAD: Boolean, id: String): this(id, showAD)

	override fun toString(): String {
		return "FineADGameConfig(userID=$userID, isShowAD=$isShowAD)"
	}
}
