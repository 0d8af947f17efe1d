package com.jalvano.feature.contract;

/**
 * Contract of the MVP test screen (TestActivity) and its presenter.
 */
public interface TestContract {
    interface View {
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();
    }
}
