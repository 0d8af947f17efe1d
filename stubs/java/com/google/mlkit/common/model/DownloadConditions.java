/* A plain stand-in for ML Kit (com.google.mlkit is not served here), not the real library: only the members the built code calls. */
package com.google.mlkit.common.model;

/** Conditions of a model download; the stand-in downloads nothing, so they hold no switches. */
public class DownloadConditions {
    private DownloadConditions() {
    }

    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
