/*
 * Presenter base that holds its view weakly and hands callers a proxy, so view calls made after
 * detaching, or after the view is collected, do nothing instead of reaching a destroyed screen.
 * attachView also creates the model from the subclass's second type argument.
 */
package com.galratix.u_world.framelibrary.business.presenter;

import com.galratix.u_world.framelibrary.business.model.BaseModel;
import com.galratix.u_world.framelibrary.business.view.MvpView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

public class BasePresenter<V extends MvpView, M extends BaseModel> {
    private WeakReference<V> viewRef = null;
    private V viewProxy = null;
    protected M model = null;

    public BasePresenter() {
    }

    public void attachView(V view) {
        this.viewRef = new WeakReference(view);
        // The proxy implements only the interfaces declared directly by the view's own class, not
        // those of its superclasses.
        this.viewProxy = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(), new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // After detachView or once the view is collected, every call returns null, so
                // getContext on the proxy gives null too.
                if (null == BasePresenter.this.viewRef || null == BasePresenter.this.viewRef.get()) {
                    return null;
                }
                return method.invoke(BasePresenter.this.viewRef.get(), args);
            }
        });
        try {
            // Reads M from the subclass's declaration, e.g. LoginPresenter extends
            // BasePresenter<LoginView, LoginModel> gives typeArray[1] = LoginModel; a presenter
            // whose superclass is not parameterized throws an uncaught ClassCastException here.
            Type[] typeArray = ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments();
            Class<M> clazz = (Class<M>) typeArray[1];
            this.model = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void detachView() {
        // The proxy is kept, so getView stays non-null and later calls are dropped by the handler.
        this.viewRef = null;
    }

    public V getView() {
        return this.viewProxy;
    }
}
