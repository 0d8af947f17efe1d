/*
 * Declares the Retrofit request for design theme categories, returned as a Result.
 */
package com.obdevan.keyboard.data.network.service

import com.obdevan.keyboard.domain.model.status.Result
import com.obdevan.keyboard.keyboard.data.DesignThemeResult
import retrofit2.http.GET
import retrofit2.http.Query

interface DesignThemeService {
    /**
     * Sends themeLimit=50 unless another value is given.
     */
    @GET("fineKeyboard/theme/category")
    suspend fun requestCategories(@Query("themeLimit") themeLimit: Int = 50): Result<DesignThemeResult>
}
