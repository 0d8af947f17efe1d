package com.jalvano.feature.contract;

/**
 * Contract of the theme picker screen (ThemeSelectActivityV2) and its presenter.
 */
public interface ThemeSelectContractV2 {
    interface View {
    }

    interface Presenter {
    }
}
