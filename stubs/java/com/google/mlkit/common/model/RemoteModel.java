/* A plain stand-in for ML Kit (com.google.mlkit is not served here), not the real library: only the members the built code calls. */
package com.google.mlkit.common.model;

/** A model that is downloaded on demand, named by its model name. */
public abstract class RemoteModel {
    private final String modelName;

    protected RemoteModel(String modelName) {
        this.modelName = modelName;
    }

    public String getModelName() {
        return modelName;
    }
}
