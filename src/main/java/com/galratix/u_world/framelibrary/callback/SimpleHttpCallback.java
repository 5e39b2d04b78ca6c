/*
 * Delivers raw results without the base class's parsing. Success text goes straight to
 * onStringSuccess and errors go to onStringError, both on the calling thread with no main-thread
 * post. No appversion or servertype params are added, and file success is ignored.
 */
package com.galratix.u_world.framelibrary.callback;

import android.content.Context;

import java.util.Map;

public class SimpleHttpCallback extends BaseHttpCallback<Object> {

    @Override
    public void onPreExecute(Context context, Map<String, Object> params) {

    }
    @Override
    public void onSuccess(Context context, String data) {
        onStringSuccess(data);
    }

    @Override
    public void onFileSuccess(Context context, String data) {

    }

    @Override
    public void onError(Context context, String errorCode, String message) {
        onStringError(errorCode,message);
    }

    protected void onStringSuccess(String result){

    }

    protected void onStringFail(String errorCode,String message){

    }
    protected void onStringError(String errorCode,String message){

    }
}
