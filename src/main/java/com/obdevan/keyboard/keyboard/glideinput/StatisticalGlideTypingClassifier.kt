package com.obdevan.keyboard.keyboard.glideinput

/**
 * Collapses runs of equal neighbours, e.g. [a,a,b,a] gives [a,b,a]; null elements are dropped.
 */
fun <T> Iterable<T>.removeAdjacent(): List<T> {
	val list = ArrayList<T>()
	var prev: T? = null
	this.forEach {
		@Suppress("NAME_SHADOWING") val it = if (it == prev) null else it.also { prev = it }
		if (it != null) list.add(it)
	}
	return list
}
