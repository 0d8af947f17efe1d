/*
 * Adapts Retrofit calls so each response arrives wrapped in a Result instead of a raw body.
 */
package com.obdevan.keyboard.data.network.retrofit.factory

import com.obdevan.keyboard.domain.model.status.Result
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ResponseAdapter<R>(
    private val successType: Type
) : CallAdapter<R, Call<Result<R>>> {
    /**
     * Retrofit converts the body using this type.
     */
    override fun responseType(): Type = successType

    override fun adapt(call: Call<R>): Call<Result<R>> {
        return ResponseCall(call)
    }
}
