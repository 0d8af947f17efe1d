package com.alvolor.talkingtranslator.data.translator

import com.google.android.gms.tasks.Task
import com.google.mlkit.nl.translate.Translator
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Waits for the task: its result, or its exception thrown. */
suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
    addOnSuccessListener { continuation.resume(it) }
    addOnFailureListener { continuation.resumeWithException(it) }
    addOnCanceledListener { continuation.cancel() }
}

/** Translates the lines one after another; any failure fails the whole list. */
suspend fun Translator.translate(texts: List<String>): List<String> = texts.map { translate(it).await() }
