package com.alvolor.talkingtranslator.data.module

import com.alvolor.talkingtranslator.data.subscription.SubscriptionVerifyManager
import com.alvolor.talkingtranslator.domain.subscription.SubscriptionVerifyGateway
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 구독 검증 게이트웨이 바인딩 모듈.
 */
@Module
@InstallIn(SingletonComponent::class)
interface SubscriptionGatewayModule {
    /**
     * [SubscriptionVerifyManager]를 도메인 게이트웨이 포트에 바인딩한다.
     */
    @Binds
    @Singleton
    fun bindSubscriptionVerifyGateway(
        impl: SubscriptionVerifyManager,
    ): SubscriptionVerifyGateway
}
