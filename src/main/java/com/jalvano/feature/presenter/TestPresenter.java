package com.jalvano.feature.presenter;

import android.content.Context;
import android.util.Log;

import com.jalvano.feature.contract.TestContract;

/**
 * Presenter of the MVP test screen: made with its view, it hands itself to the view at once.
 */
public class TestPresenter implements TestContract.Presenter {
    public static final String TAG = "TestPresenter";

    private final Context context;
    private final TestContract.View view;

    public TestPresenter(Context context, TestContract.View view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        Log.d(TAG, "start " + context.getClass().getSimpleName());
    }
}
