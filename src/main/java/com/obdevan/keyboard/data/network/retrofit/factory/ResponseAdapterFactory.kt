package com.obdevan.keyboard.data.network.retrofit.factory

import com.obdevan.keyboard.domain.model.status.Result
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets service methods return Result<T> (suspend) or Call<Result<T>>: Retrofit reads the body as T
 * and ResponseAdapter wraps every outcome in a Result.
 */
class ResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != Result::class.java || resultType !is ParameterizedType) return null
        return ResponseAdapter<Any>(getParameterUpperBound(0, resultType))
    }
}
