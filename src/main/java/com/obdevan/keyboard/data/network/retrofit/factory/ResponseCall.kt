/*
 * Wraps a Retrofit call so that every outcome reaches the caller as a successful Response holding
 * a Result: Success, ApiError, NullResult or NetworkError. Only enqueue works, and execute throws.
 * The callback's onFailure is never invoked, so callers branch on the Result type rather than on
 * failure. Cancel, request, timeout and the state queries pass straight to the wrapped call.
 */
package com.obdevan.keyboard.data.network.retrofit.factory

import com.obdevan.keyboard.domain.model.status.Result
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResponseCall<T>(private val delegate: Call<T>) : Call<Result<T>> {
    /**
     * Clones the wrapped call and wraps the clone, so the copy maps results the same way.
     */
    override fun clone(): Call<Result<T>> = ResponseCall(delegate.clone())

    override fun execute(): Response<Result<T>> = throw UnsupportedOperationException("ResponseCall does not support execute.")

    override fun enqueue(callback: Callback<Result<T>>) {
        return delegate.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // This empty hook runs on every reply before any mapping.
                onResponseReceived(call, response)

                // A 4xx reply gives ApiError; otherwise a null body gives NullResult. Retrofit leaves body null
                // on non-2xx replies.
                if (response.code() in 400..409) {
                    val wResponse: Response<Result<T>> = Response.success(
                        Result.ApiError(
                            response.message(),
                            response.code()
                        )
                    )
                    callback.onResponse(this@ResponseCall, wResponse)
                    return
                }
                response.body()?.let { body ->
                    when (response.code()) {
                        in 200..208 -> {
                            val wResponse: Response<Result<T>> = Response.success(
                                Result.Success(
                                    body,
                                    response.code()
                                )
                            )

                            callback.onResponse(this@ResponseCall, wResponse)
                        }
                        in 400..409 -> {
                            // 서버에서 보내준 에러 메시지 여기서 처리
                            val wResponse: Response<Result<T>> = Response.success(
                                Result.ApiError(
                                    response.message(),
                                    response.code()
                                )
                            )

                            callback.onResponse(this@ResponseCall, wResponse)
                        }
                    }
                } ?: callback.onResponse(this@ResponseCall, Response.success(Result.NullResult()))
            }

            override fun onFailure(call: Call<T>, throwable: Throwable) {
                val wResponse: Response<Result<T>> =
                    Response.success(Result.NetworkError(throwable))
                // A transport error such as a timeout becomes NetworkError and is still delivered
                // through onResponse, after which the wrapped call is cancelled.
                callback.onResponse(this@ResponseCall, wResponse)
                call.cancel()
            }
        })
    }

    fun onResponseReceived(call: Call<T>, response: Response<T>) {}

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()

}
