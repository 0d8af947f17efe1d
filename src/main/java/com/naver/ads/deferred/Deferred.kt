/*
 * Declares a pending computation that ends with a result or an exception and exposes that state
 * through read-only flags. Callers attach cancel, success, failure or completion callbacks, or
 * chain continuations that produce a new Deferred. Every registration and chaining method returns
 * a Deferred, so calls can be strung together. Each method comes in two forms: one that takes an
 * executor and an InBackground form that takes none.
 */
package com.naver.ads.deferred

import java.util.concurrent.Executor

public interface Deferred<TResult> {
    public val isComplete: Boolean

    public val isSuccessful: Boolean

    public val isCanceled: Boolean

    /**
     * Nullable even when TResult is not, so a null here does not by itself mean failure; read it
     * together with isSuccessful.
     */
    public val result: TResult?

    public val exception: Exception?

    public fun addCanceledCallbackInBackground(callback: CanceledCallback): Deferred<TResult>

    /**
     * When the caller omits the executor, it defaults to DeferredExecutors.UI_THREAD_EXECUTOR, as
     * in every other executor-taking method here.
     */
    public fun addCanceledCallback(
        callback: CanceledCallback,
        executor: Executor = DeferredExecutors.UI_THREAD_EXECUTOR,
    ): Deferred<TResult>

    /**
     * The in-projection accepts a callback written for any supertype of TResult, e.g. a
     * SuccessCallback<Any> on a Deferred<String>.
     */
    public fun addSuccessCallbackInBackground(callback: SuccessCallback<in TResult>): Deferred<TResult>

    public fun addSuccessCallback(
        callback: SuccessCallback<in TResult>,
        executor: Executor = DeferredExecutors.UI_THREAD_EXECUTOR,
    ): Deferred<TResult>

    public fun addFailureCallbackInBackground(callback: FailureCallback): Deferred<TResult>

    public fun addFailureCallback(
        callback: FailureCallback,
        executor: Executor = DeferredExecutors.UI_THREAD_EXECUTOR,
    ): Deferred<TResult>

    public fun addCompleteCallbackInBackground(callback: CompleteCallback<TResult>): Deferred<TResult>

    public fun addCompleteCallback(
        callback: CompleteCallback<TResult>,
        executor: Executor = DeferredExecutors.UI_THREAD_EXECUTOR,
    ): Deferred<TResult>

    public fun <TContinuationResult> continueWithInBackground(
        continuation: Continuation<TResult, TContinuationResult>,
    ): Deferred<TContinuationResult>

    public fun <TContinuationResult> continueWith(
        continuation: Continuation<TResult, TContinuationResult>,
        executor: Executor = DeferredExecutors.UI_THREAD_EXECUTOR,
    ): Deferred<TContinuationResult>

    /**
     * The continuation returns a Deferred, yet the result is Deferred<TContinuationResult> rather
     * than a nested Deferred, so chained asynchronous steps stay flat.
     */
    public fun <TContinuationResult> continueWithDeferredInBackground(
        continuation: Continuation<TResult, Deferred<TContinuationResult>>,
    ): Deferred<TContinuationResult>

    public fun <TContinuationResult> continueWithDeferred(
        continuation: Continuation<TResult, Deferred<TContinuationResult>>,
        executor: Executor = DeferredExecutors.UI_THREAD_EXECUTOR,
    ): Deferred<TContinuationResult>
}
