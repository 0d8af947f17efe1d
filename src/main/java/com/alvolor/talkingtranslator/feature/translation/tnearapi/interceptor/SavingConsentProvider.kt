/*
 * Reports synchronously whether saving consent has been given.
 */
package com.alvolor.talkingtranslator.feature.translation.tnearapi.interceptor

interface SavingConsentProvider {
    fun isAgreed(): Boolean
}
