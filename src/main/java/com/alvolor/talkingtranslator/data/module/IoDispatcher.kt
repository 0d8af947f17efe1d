package com.alvolor.talkingtranslator.data.module

import javax.inject.Qualifier

/**
 * IO 디스패처 한정자.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
