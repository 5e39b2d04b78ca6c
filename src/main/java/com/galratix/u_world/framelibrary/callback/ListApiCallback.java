package com.galratix.u_world.framelibrary.callback;

import com.galratix.u_world.baselibrary.http.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Callback for answers whose data is a JSON array: onListSuccess gets it as List&lt;T&gt;, with T
 * from the subclass's type argument, on the main thread. A null data is passed on as null, so
 * callers can tell it from an empty list. Failures arrive as in BaseHttpCallback.
 */
public class ListApiCallback<T> extends BaseHttpCallback<T> {

    @Override
    protected void convertSuccessData(Gson gson, Object data) {
        Class type = RequestBuilder.resolveTypeArgument(this);
        final List<T> list = data == null ? null
                : (List<T>) gson.fromJson(gson.toJson(data), TypeToken.getParameterized(List.class, type).getType());
        postMainThread(new Runnable() {
            @Override
            public void run() {
                onListSuccess(list);
            }
        });
    }

    protected void onListSuccess(List<T> list) {
    }
}
