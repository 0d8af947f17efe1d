/*
 * A sealed result type that callers can match exhaustively. Success carries data and an integer
 * code, NetworkError carries a throwable, and ApiError carries a message and code. Loading and
 * NullResult carry nothing.
 */
package com.obdevan.keyboard.domain.model.status

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 2)
sealed class Result<out T> {
    @StabilityInferred(parameters = 1)
    class Success<T>(val data: T, val code: Int): Result<T>()

    @StabilityInferred(parameters = 0)
    class NetworkError<T>(val throwable: Throwable): Result<T>()
    @StabilityInferred(parameters = 2)
    class ApiError<T>(val message: String, val code: Int): Result<T>()
    @StabilityInferred(parameters = 2)
    class Loading<T>: Result<T>()
    @StabilityInferred(parameters = 2)
    class NullResult<T>: Result<T>()
}
