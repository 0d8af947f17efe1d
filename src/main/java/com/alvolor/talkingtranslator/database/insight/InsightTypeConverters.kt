package com.alvolor.talkingtranslator.database.insight

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Room converters of [InsightEntity]: a list of strings is stored as one JSON array column. */
class InsightTypeConverters {
    private val gson = Gson()

    @TypeConverter
    fun fromStringList(value: List<String>?): String = gson.toJson(value ?: emptyList<String>())

    @TypeConverter
    fun toStringList(value: String?): List<String> {
        if (value.isNullOrEmpty()) return emptyList()
        return gson.fromJson(value, object : TypeToken<List<String>>() {}.type) ?: emptyList()
    }
}
