package com.alvolor.talkingtranslator.domain.helper

/** Domain port for postprocessing. */
interface HelperRepository {

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun postprocess(request: HelperRequest): HelperResult
}
