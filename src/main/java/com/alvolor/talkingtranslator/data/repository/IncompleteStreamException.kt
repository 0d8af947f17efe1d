package com.alvolor.talkingtranslator.data.repository

/** The backend stream ended incomplete. */
class IncompleteStreamException(message: String) : Exception(message)
