package com.alvolor.talkingtranslator.data.module

import javax.inject.Qualifier

/**
 * Main 디스패처 한정자.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
