/*
 * Adds progress reporting to OkHttp traffic. wrapWithProgress builds a new client with an
 * interceptor that replaces every response body with a ProgressResponseBody bound to the given
 * context and listener. createProgressRequestBody wraps an outgoing request body with the same
 * kind of listener.
 */
package com.galratix.u_world.baselibrary.progress;

import android.content.Context;

import com.galratix.u_world.baselibrary.net.listener.ProgressListener;
import com.galratix.u_world.baselibrary.net.progress.body.ProgressRequestBody;
import com.galratix.u_world.baselibrary.net.progress.body.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ProgressHelper {

    public static OkHttpClient wrapWithProgress(final Context context, OkHttpClient client, final ProgressListener progressListener) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                // 用带进度回调的响应体替换原响应体
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(context, originalResponse, progressListener))
                        .build();
            }
        };

        // The passed client is left unchanged. Only requests sent through the returned client
        // report progress, and one listener serves all of them.
        return client.newBuilder()
                .addInterceptor(interceptor)
                .build();
    }


    public static ProgressRequestBody createProgressRequestBody(Context context,RequestBody requestBody, ProgressListener progressListener) {
        return new ProgressRequestBody(context, requestBody, progressListener);
    }
}
