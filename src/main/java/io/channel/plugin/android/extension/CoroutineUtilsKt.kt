/*
 * Bridges suspend code into Rx types while keeping coroutine cancellation apart from ordinary
 * failures. The two Result helpers rethrow CancellationException, so a cancelled coroutine stops
 * instead of becoming a failure. The two converters launch the block in the given scope on each
 * subscription and tie that job's cancellation to the subscriber.
 */
package io.channel.plugin.android.extension

import com.dordavel.rx.Emitter
import com.dordavel.rx.Observable
import com.dordavel.rx.Single
import com.dordavel.rx.subscriptions.f_2
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal inline fun <T> Result<T>.onSuspendFailure(action: (Throwable) -> Unit): Result<T> =
    onFailure {
        // Cancellation is rethrown before action runs, so action only ever sees real failures.
        if (it is CancellationException) throw it
        action(it)
    }

internal suspend inline fun <R> runSuspendCatching(block: suspend () -> R): Result<R> = try {
    Result.success(block())
} catch (cause: CancellationException) {
    throw cause
} catch (cause: Throwable) {
    Result.failure(cause)
}

internal fun <T> suspendToObservable(
    coroutineScope: CoroutineScope,
    backpressureMode: Emitter.a_2 = Emitter.a_2.BUFFER,
    block: suspend () -> T,
): Observable<T> = Observable.create(
    { emitter ->
        val job = coroutineScope.launch {
            try {
                val result = block()
                emitter.onNext(result)
                emitter.onCompleted()
            } catch (cause: CancellationException) {
                // A cancelled job ends quietly: the emitter gets neither onError nor onCompleted.
                throw cause
            } catch (cause: Throwable) {
                emitter.onError(cause)
            }
        }
        // Disposing the emitter cancels the job, which then ends through the CancellationException
        // branch above.
        emitter.setCancellation { job.cancel() }
    },
    backpressureMode,
)

internal fun <T> suspendToSingle(
    coroutineScope: CoroutineScope,
    block: suspend () -> T,
): Single<T> {
    return Single.create { subscriber ->
        val job = coroutineScope.launch {
            try {
                val result = block()
                // A result that arrives after unsubscribing is dropped rather than delivered.
                if (!subscriber.isUnsubscribed) {
                    subscriber.onSuccess(result)
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Throwable) {
                if (!subscriber.isUnsubscribed) {
                    subscriber.onError(cause)
                }
            }
        }
        subscriber.add(f_2.create {
            job.cancel()
        })
    }
}
