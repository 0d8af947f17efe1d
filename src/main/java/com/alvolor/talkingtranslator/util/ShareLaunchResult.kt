package com.alvolor.talkingtranslator.util

/** How handing a text to the system share sheet went. */
enum class ShareLaunchResult {
    /** The share sheet was asked for. */
    SHEET_REQUESTED,

    /** Nothing to share: the text was empty. */
    EMPTY_PAYLOAD,

    /** No context to start the sheet from. */
    NO_CONTEXT,

    /** Starting the sheet threw. */
    LAUNCH_EXCEPTION,
}
