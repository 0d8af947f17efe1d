/* A plain stand-in for ML Kit (com.google.mlkit is not served here), not the real library: only the members the built code calls. */
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;

/** An on-device translator of one language pair. */
public interface Translator {
    Task<String> translate(String text);

    void close();
}
