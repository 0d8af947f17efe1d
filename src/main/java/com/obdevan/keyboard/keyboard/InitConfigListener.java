/*
 * Passes the remote-config result on as the SDK init result: the success flag goes to
 * InputMethodHelper.reportInitResult, together with the context and listener of the SdkInitThread
 * it was built with.
 */
package com.obdevan.keyboard.keyboard;

import com.obdevan.keyboard.keyboard.config.OnRemoteConfigDataReceiveListener;

public class InitConfigListener implements OnRemoteConfigDataReceiveListener {
    private final SdkInitThread thread;

    public InitConfigListener(SdkInitThread thread) {
        this.thread = thread;
    }

    @Override
    public void onRemoteConfigDataReceived(boolean bSuccess) {
        InputMethodHelper.reportInitResult(bSuccess, thread.context, thread.listener);
    }
}
