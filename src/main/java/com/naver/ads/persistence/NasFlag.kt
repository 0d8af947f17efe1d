/*
 * Describes a typed flag whose value is fetched through `value`, which may throw
 * IllegalStateException, and builds concrete flags through three `of` overloads. The overload is
 * chosen by the type of the default value, and it picks the String, Boolean or Integer
 * implementation. Each factory passes the name, default, get type and put type through unchanged.
 * GetType and PutType restrict those two Int parameters to the constants declared here.
 */
package com.naver.ads.persistence

import androidx.annotation.IntDef
import com.naver.ads.internal.BooleanNasFlag
import com.naver.ads.internal.IntegerNasFlag
import com.naver.ads.internal.StringNasFlag

/**
 * Declaration of NAS Flag values.
 */
interface NasFlag<out T> {

    /**
     * Fetch value
     */
    @get:Throws(IllegalStateException::class)
    val value: T

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(GetType.FROM_METADATA,
        GetType.FROM_SHARED_PREFERENCES,
        GetType.FROM_EXTRAS)
    /**
     * The get sources are single bits (1, 2, 4), so several can be combined with `or` into one
     * Int.
     */
    annotation class GetType {
        companion object {
            const val FROM_METADATA = 1
            const val FROM_SHARED_PREFERENCES = 1.shl(1)
            const val FROM_EXTRAS = 1.shl(2)
        }
    }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(PutType.CHANGED_VALUE_ALWAYS,
        PutType.CHANGED_VALUE_ONLY_ONCE_IF_NOT_EXISTS,
        PutType.DEFAULT_VALUE_ONLY_ONCE_IF_NOT_EXISTS,
        PutType.DO_NOT_PUT)
    annotation class PutType {
        companion object {
            /**
             * -1 stands outside the bit scheme used by the other put types.
             */
            const val DO_NOT_PUT = -1
            const val DEFAULT_VALUE_ONLY_ONCE_IF_NOT_EXISTS = 1
            const val CHANGED_VALUE_ONLY_ONCE_IF_NOT_EXISTS = 1.shl(1)
            /**
             * Both lower bits are set: 2 or 1 gives 3.
             */
            const val CHANGED_VALUE_ALWAYS = CHANGED_VALUE_ONLY_ONCE_IF_NOT_EXISTS.or(
                DEFAULT_VALUE_ONLY_ONCE_IF_NOT_EXISTS)
        }
    }

    companion object {

        /**
         * Create a [NasFlag] with String.
         */
        @JvmStatic
        fun of(name: String,
               defaultValue: String,
               @GetType getType: Int,
               @PutType putType: Int): NasFlag<String> {
            // Overload resolution picks this factory when the default is a String.
            return StringNasFlag(name, defaultValue, getType, putType)
        }

        /**
         * Create a [NasFlag] with Boolean
         */
        @JvmStatic
        fun of(name: String,
               defaultValue: Boolean,
               @GetType getType: Int,
               @PutType putType: Int): NasFlag<Boolean> {
            return BooleanNasFlag(name, defaultValue, getType, putType)
        }

        /**
         * Create a [NasFlag] with Int
         */
        @JvmStatic
        fun of(name: String,
               defaultValue: Int,
               @GetType getType: Int,
               @PutType putType: Int): NasFlag<Int> {
            return IntegerNasFlag(name, defaultValue, getType, putType)
        }
    }
}
