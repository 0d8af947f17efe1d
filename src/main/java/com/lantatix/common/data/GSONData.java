package com.lantatix.common.data;

import com.google.gson.Gson;

/**
 * Base of the data classes that travel as JSON: toString() gives the object's JSON, which Gson can read back into
 * the same class.
 */
public class GSONData {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
