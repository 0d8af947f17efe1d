/*
 * Starts with no layout and creates a TestPresenter, passing itself as the view; the new presenter
 * is not kept here, so presenter is set only if that presenter calls setPresenter back.
 */
package com.jalvano.feature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvano.feature.contract.TestContract;
import com.jalvano.feature.presenter.TestPresenter;

public class TestActivity extends AppCompatActivity implements TestContract.View  {

    public static final String TAG = "TestActivity";

    public TestContract.Presenter presenter;

    public static void startActivity(@NonNull Context context) {
        // Adds no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new TestPresenter(TestActivity.this, this);
    }

    @Override
    public void setPresenter(TestContract.Presenter presenter) {
        Log.d(TestPresenter.TAG, "setPresenter");
        this.presenter = presenter;
    }

}
