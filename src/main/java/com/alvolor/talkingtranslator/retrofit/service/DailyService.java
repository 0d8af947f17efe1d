package com.alvolor.talkingtranslator.retrofit.service;

import com.alvolor.talkingtranslator.retrofit.model.DailyRequest;
import com.alvolor.talkingtranslator.retrofit.model.DailyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Reports the day's active use to the backend. */
public interface DailyService {
    @POST("daily")
    Call<DailyResponse> setDailyCount(@Body DailyRequest request);
}
