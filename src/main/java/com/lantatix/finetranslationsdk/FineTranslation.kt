/*
 * A process-wide mutable flag, enableLog, that starts true and is static for Java callers.
 */
package com.lantatix.finetranslationsdk

import kotlin.jvm.JvmField

class FineTranslation {
    companion object {
        /**
         * 로그 출력 여부
         */
        @JvmField
        var enableLog:Boolean = true
    }
}
