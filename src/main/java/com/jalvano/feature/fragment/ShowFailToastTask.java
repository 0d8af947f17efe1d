/*
 * Shows a centred toast on the listener's activity with the fragment's download-failure message.
 */
package com.jalvano.feature.fragment;

import com.jalvano.feature.util.CommonUtil;

public class ShowFailToastTask implements Runnable {
    public final ImageSaveListener listener;

    public ShowFailToastTask(ImageSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        CommonUtil.showCenterToast(listener.activity, listener.fragment.getMessageWhenDownloadFailed());
    }
}
