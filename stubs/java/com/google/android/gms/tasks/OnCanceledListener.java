/* A plain stand-in for the Play services Tasks API (com.google.android.gms:play-services-tasks is not served here), not the real library: only the members the built code calls. */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
