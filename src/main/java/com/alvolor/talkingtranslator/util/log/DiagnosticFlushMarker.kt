/*
 * An exception whose message is "DiagnosticFlush: " followed by the given error kind.
 */
package com.alvolor.talkingtranslator.util.log

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class DiagnosticFlushMarker(
    errorKind: String,
) : Exception("DiagnosticFlush: $errorKind")
