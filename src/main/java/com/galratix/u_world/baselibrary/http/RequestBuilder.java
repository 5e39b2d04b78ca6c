package com.galratix.u_world.baselibrary.http;

import android.content.Context;

import com.galratix.u_world.baselibrary.http.callback.HttpCallback;
import com.galratix.u_world.baselibrary.http.engine.DefaultHttpEngine;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects one request and hands it to the engine installed by setEngine(DefaultHttpEngine). With
 * no method set the request is a POST form; a File among the params makes it multipart.
 */
public class RequestBuilder {

    public enum Method {
        POST, GET, PUT, DOWNLOAD
    }

    private static DefaultHttpEngine engine;

    private final Context context;
    private Method method = Method.POST;
    private String url;
    private String filePath;
    private String fileName;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    private RequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * Installs the engine every later request runs on.
     */
    public static void setEngine(DefaultHttpEngine httpEngine) {
        engine = httpEngine;
    }

    public static RequestBuilder create(Context context) {
        return new RequestBuilder(context);
    }

    public RequestBuilder asGet() {
        method = Method.GET;
        return this;
    }

    /**
     * A multipart PUT.
     */
    public RequestBuilder asPut() {
        method = Method.PUT;
        return this;
    }

    /**
     * A GET whose body is written to setFilePath/setFileName.
     */
    public RequestBuilder asDownload() {
        method = Method.DOWNLOAD;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * value is an Integer, a String, a File or null; a null value is not sent.
     */
    public RequestBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public RequestBuilder setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Runs the request on the installed engine: callback.onPreExecute runs on this thread before
     * sending, the other callback methods on the engine's network thread.
     */
    public void execute(HttpCallback callback) {
        if (engine == null) {
            throw new IllegalStateException("no engine: call RequestBuilder.setEngine(DefaultHttpEngine) first");
        }
        engine.execute(this, callback);
    }

    public Context getContext() {
        return context;
    }

    public Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The live map: the callback's onPreExecute adds to it.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The class of the T in BaseHttpCallback&lt;T&gt; (the class in callback's superclass chain that
     * implements HttpCallback), following type variables down the chain, as in
     * "class A extends ListApiCallback&lt;Foo&gt;" with "ListApiCallback&lt;T&gt; extends
     * BaseHttpCallback&lt;T&gt;". A parameterized T gives its raw class; a raw or unresolved T
     * gives Object.class.
     */
    public static Class resolveTypeArgument(Object callback) {
        Map<TypeVariable, Type> bindings = new HashMap<TypeVariable, Type>();
        Class<?> type = callback.getClass();
        while (type != null && type != Object.class) {
            if (Arrays.asList(type.getInterfaces()).contains(HttpCallback.class)) {
                TypeVariable[] variables = type.getTypeParameters();
                return variables.length == 0 ? Object.class : toClass(bindings.get(variables[0]));
            }
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                TypeVariable[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < variables.length; i++) {
                    Type argument = arguments[i];
                    if (argument instanceof TypeVariable && bindings.containsKey(argument)) {
                        argument = bindings.get(argument);
                    }
                    bindings.put(variables[i], argument);
                }
                type = raw;
            } else {
                type = type.getSuperclass();
            }
        }
        return Object.class;
    }

    private static Class toClass(Type type) {
        if (type instanceof Class) {
            return (Class) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }
}
