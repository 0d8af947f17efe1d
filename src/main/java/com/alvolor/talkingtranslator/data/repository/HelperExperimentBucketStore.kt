package com.alvolor.talkingtranslator.data.repository

/**
 * Store for the helper experiment bucket.
 */
interface HelperExperimentBucketStore {
    /** Returns the experiment bucket. */
    fun bucket(): Int
}
