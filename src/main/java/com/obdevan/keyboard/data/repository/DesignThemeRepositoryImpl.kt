/*
 * Fetches design theme categories from the network and exposes only a successful result as a flow.
 */
package com.obdevan.keyboard.data.repository

import com.obdevan.keyboard.core.CoreManager
import com.obdevan.keyboard.data.network.service.DesignThemeService
import com.obdevan.keyboard.domain.model.status.Result
import com.obdevan.keyboard.domain.repository.DesignThemeRepository
import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DesignThemeRepositoryImpl @Inject constructor(
    private val designThemeService: DesignThemeService,
    private val coreManager: CoreManager
) : DesignThemeRepository {
    override fun requestCategories(): Flow<DesignThemeResult> {
        return flow {
            // Each collection sends a new request with the default limit of 50.
            val response = designThemeService.requestCategories()
            // Any non-Success result ends the flow with nothing emitted, so collectors cannot tell
            // a failure from no data.
            if (response is Result.Success) {
                emit(response.data)
            }
        }
    }

}
