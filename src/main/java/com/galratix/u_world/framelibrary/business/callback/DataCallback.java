/*
 * Receives a model request's outcome: a typed result, error or failure codes with messages, and a
 * completion signal.
 */
package com.galratix.u_world.framelibrary.business.callback;

public interface DataCallback<T> {
    void onSuccess(T t);
    void onError(String code, String msg);
    void onFailure(String code,String msg);
    void onComplete();
}
