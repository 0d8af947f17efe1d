/*
 * Hilt module in the singleton component that supplies DefaultHelperRepository wherever
 * HelperRepository is injected and DefaultHelperExperimentBucketStore wherever
 * HelperExperimentBucketStore is injected.
 */
package com.alvolor.talkingtranslator.data.module

import com.alvolor.talkingtranslator.data.repository.DefaultHelperExperimentBucketStore
import com.alvolor.talkingtranslator.data.repository.DefaultHelperRepository
import com.alvolor.talkingtranslator.data.repository.HelperExperimentBucketStore
import com.alvolor.talkingtranslator.domain.helper.HelperRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** DI seam binding the helper repository + experiment store. */
@Module
@InstallIn(SingletonComponent::class)
interface HelperRepositoryModule {

    @Binds
    @Singleton
    fun bindHelperRepository(impl: DefaultHelperRepository): HelperRepository

    /**
     * Likewise, every caller gets one shared store instance.
     */
    @Binds
    @Singleton
    fun bindHelperExperimentBucketStore(
        impl: DefaultHelperExperimentBucketStore,
    ): HelperExperimentBucketStore
}
