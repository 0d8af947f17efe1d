package com.alvolor.talkingtranslator.retrofit.service;

import com.alvolor.talkingtranslator.retrofit.model.ConfigurationRequest;
import com.alvolor.talkingtranslator.retrofit.model.ConfigurationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The app's configuration (update term, versions, API keys) from the backend. */
public interface ConfigurationService {
    @POST("configuration")
    Call<ConfigurationResponse> getConfiguration(@Body ConfigurationRequest request);
}
