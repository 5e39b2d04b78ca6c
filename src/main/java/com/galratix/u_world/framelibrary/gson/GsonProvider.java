/*
 * Builds a fresh Gson on each call with two adapter factories; HttpResponseAdapter's factory takes
 * over reading and writing HttpResponseEntity.
 */
package com.galratix.u_world.framelibrary.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    private final static String TAG = GsonProvider.class.getSimpleName();

    public static Gson newGson() {
        return new GsonBuilder()
                .registerTypeAdapterFactory(HttpResponseAdapter.FACTORY)
                .registerTypeAdapterFactory(JsonValueAdapter.FACTORY)
                .create();
    }

}
