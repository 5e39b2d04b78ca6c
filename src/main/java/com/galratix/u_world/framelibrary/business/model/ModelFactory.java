/*
 * Creates BaseModel instances by reflection from a class name; the class needs an accessible
 * no-argument constructor.
 */
package com.galratix.u_world.framelibrary.business.model;

import android.content.Context;

import com.galratix.u_world.framelibrary.business.callback.DataCallback;

public class ModelFactory<T> {
    public ModelFactory(){

    }

    public <T> void loadModel(Context context, DataCallback<T> callback){

    }

    public static BaseModel createModel(String className){
        BaseModel model = null;
        try {
            // A missing class or failed construction is printed and yields null, so callers must
            // check the result; a class that is not a BaseModel throws ClassCastException out of
            // this method.
            model = (BaseModel) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return model;
    }
}
