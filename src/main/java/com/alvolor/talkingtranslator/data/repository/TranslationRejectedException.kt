package com.alvolor.talkingtranslator.data.repository

/** The backend refused the translation. */
class TranslationRejectedException(message: String) : Exception(message)
