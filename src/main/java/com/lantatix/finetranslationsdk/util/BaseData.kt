package com.lantatix.finetranslationsdk.util

import com.google.gson.Gson

/**
 * Base of the SDK's stored data: toString() is the object's JSON, which clone() reads back.
 */
open class BaseData {
    override fun toString(): String = Gson().toJson(this)
}
