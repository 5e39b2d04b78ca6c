/*
 * Base for data sources that gather request parameters in a map and deliver typed results to a
 * DataCallback from request. putParam and putParams return the model itself, so parameter calls
 * can be chained before request.
 */
package com.galratix.u_world.framelibrary.business.model;

import android.content.Context;

import com.galratix.u_world.framelibrary.business.callback.DataCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseModel<T> {
    protected HashMap<String, Object> params = new HashMap();

    public BaseModel(){}

    public BaseModel putParam(String key, Object value) {
        // Rebuilds the map if a subclass has set it to null.
        if (null == this.params) {
            this.params = new HashMap();
        }

        this.params.put(key, value);
        return this;
    }

    public BaseModel putParams(Map<String, Object> params) throws Exception {
        if (null != params) {
            Iterator iterator = params.keySet().iterator();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                // A key already present is overwritten by the incoming value; a null map adds
                // nothing.
                this.params.put(key, params.get(key));
            }
        }

        return this;
    }

    public abstract void request(Context context, DataCallback<T> callback);
}
