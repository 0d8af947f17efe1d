/*
 * Holds a native object address, which must be nonzero, and frees it through n_delete when the
 * instance is finalized.
 */
package org.opencv.core;

import yads.Diagnostics;

public abstract class CleanableMat {
    public final long nativeObj;
    public CleanableMat(long addr) {
        if (addr == 0) {
            Diagnostics.report("Native object address is NULL");
            // throw null raises a NullPointerException.
            throw null;
        }
        nativeObj = addr;
    }

    @Override
    public void finalize() throws Throwable {
        n_delete(nativeObj);
        super.finalize();
    }

    // native support for java finalize()
    private static native void n_delete(long nativeObj);
}
