/*
 * Overrides the pre-execute, string-result, byte-result and progress entry points of
 * ListApiCallback with empty bodies, so those calls do nothing here; the Gson field is built to
 * write null members when serializing.
 */
package com.galratix.u_world.framelibrary.callback;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galratix.u_world.baselibrary.percent.PercentCalculator;

import java.util.Map;

public class GsonHttpCallback<T> extends ListApiCallback {
    private Gson gson = new GsonBuilder().serializeNulls().create();

    @Override
    public void onPreExecute(final Context context, Map params) {

    }

    @Override
    public void onSuccess(final Context context, String data) {

    }

    @Override
    public void onSuccess(Context context, byte[] data) {

    }

    @Override
    public void onProgressInThread(final Context context, PercentCalculator percent) {

    }
}
