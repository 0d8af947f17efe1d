/*
 * Process-wide holder that forwards size, row building and reordering to the current loader. Until
 * loadInstaFontLoader runs, getSize is 0, makeListData returns an empty array and reOrder does
 * nothing.
 */
package com.obdevan.keyboard.keyboard.instafont

import android.content.Context

class InstaFontManager private constructor() {


    var mInstaFontLoader: InstaFontLoader? = null
    fun loadInstaFontLoader(context: Context) {
        mInstaFontLoader = InstaFontLoaderImpl(context)
    }

    fun getSize(): Int {
        return mInstaFontLoader?.getSize() ?: 0
    }

    fun makeListData(mFontStr: String) = mInstaFontLoader?.makeListData(mFontStr) ?: arrayOfNulls(getSize())

    fun reOrder(data: InstaFontData?) = mInstaFontLoader?.reOrder(data)


    companion object {
        @Volatile
        private var instance: InstaFontManager? = null

        @JvmStatic
        fun getInstance(): InstaFontManager {
            // Double-checked locking: the @Volatile read skips the lock once set, and the second
            // check inside stops two threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: InstaFontManager().also { instance = it }
            }
        }
    }

}
