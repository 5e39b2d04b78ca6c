/*
 * Turns a built RequestBuilder into one OkHttp call and sends every outcome to the request's
 * HttpCallback. execute first lets the callback edit the live params. It then picks the request
 * shape from the method and from whether a File is present, drops a caller's Content-Type when
 * there is a body, and enqueues the call. Downloads go through a progress-wrapped client and
 * stream into a file, and other calls read the body as text. reportStatus and reportFailure are
 * shared by both paths, so each failure maps to one of the two AppConfig error keys.
 */
package com.galratix.u_world.baselibrary.http.engine;

import android.content.Context;

import com.galratix.u_world.baselibrary.config.AppConfig;
import com.galratix.u_world.baselibrary.http.RequestBuilder;
import com.galratix.u_world.baselibrary.http.callback.HttpCallback;
import com.galratix.u_world.baselibrary.http.check.BaseChecker;
import com.galratix.u_world.baselibrary.http.client.HttpClient;
import com.galratix.u_world.baselibrary.net.listener.ProgressListener;
import com.galratix.u_world.baselibrary.percent.PercentCalculator;
import com.galratix.u_world.baselibrary.progress.ProgressHelper;
import com.galratix.u_world.baselibrary.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Runs RequestBuilder's requests on OkHttp: GET with a query, POST as a form, PUT (or any request
 * sending a File) as multipart, and downloads into a file. The callback's onPreExecute runs on the
 * calling thread; everything else is reported on OkHttp's network thread: onSuccess with the body
 * text, onFileSuccess with the file's path, onProgressInThread for uploads and downloads, and
 * onError with AppConfig.TIME_OUT_KEY (time-outs, HTTP error statuses, unreadable answers, a
 * download file that cannot be written) or AppConfig.UN_CONNECT_KEY (any other network failure).
 * The login-expired checker sees every 2xx answer but downloads before the callback reads it.
 */
public class DefaultHttpEngine {
    private static final String TAG = DefaultHttpEngine.class.getSimpleName();

    /**
     * Optional: when null, the check on 2xx answers is skipped.
     */
    private BaseChecker loginExpiredChecker;
    /**
     * Can be replaced through setClient before execute; its OkHttpClient is built lazily on first
     * use and then reused.
     */
    private HttpClient client = new HttpClient();

    public void setLoginExpiredChecker(BaseChecker loginExpiredChecker) {
        this.loginExpiredChecker = loginExpiredChecker;
    }

    public void setClient(HttpClient client) {
        this.client = client;
    }

    public void execute(RequestBuilder builder, final HttpCallback callback) {
        final Context context = builder.getContext();
        Map<String, Object> params = builder.getParams();
        // Runs on the caller's thread before anything is built, so params added or changed here
        // are the ones sent.
        callback.onPreExecute(context, params);

        RequestBuilder.Method method = builder.getMethod();
        OkHttpClient okHttpClient = client.getOkHttpClient();
        // One listener serves both upload and download progress and passes each report unchanged
        // to the callback, on the thread that moves the bytes.
        ProgressListener progressListener =
                new ProgressListener() {
                    @Override
                    public void onProgress(Context context, PercentCalculator percent) {
                        callback.onProgressInThread(context, percent);
                    }
                };
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            RequestBody body = null;
            // GET and DOWNLOAD send params as query parameters, not a body. Null values are
            // dropped and the others go through String.valueOf, so page=2 and q=null give ?page=2.
            if (method == RequestBuilder.Method.GET || method == RequestBuilder.Method.DOWNLOAD) {
                HttpUrl.Builder urlBuilder = HttpUrl.get(builder.getUrl()).newBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        urlBuilder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                requestBuilder.url(urlBuilder.build());
            } else {
                requestBuilder.url(builder.getUrl());
                // PUT is multipart even with no File, and a POST becomes multipart as soon as any
                // param value is a File. Only the multipart body goes through ProgressHelper with
                // the progress listener.
                if (method == RequestBuilder.Method.PUT || hasFile(params)) {
                    body = ProgressHelper.createProgressRequestBody(context, multipartBody(params), progressListener);
                } else {
                    // A plain POST is a url-encoded form, with the same rule of dropping null
                    // values as the query.
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        if (param.getValue() != null) {
                            form.add(param.getKey(), String.valueOf(param.getValue()));
                        }
                    }
                    body = form.build();
                }
                // DOWNLOAD never reaches this branch, so only PUT or POST can be chosen here.
                requestBuilder.method(method == RequestBuilder.Method.PUT ? "PUT" : "POST", body);
            }
            for (Map.Entry<String, String> header : builder.getHeaders().entrySet()) {
                // A body brings its own Content-Type (with the multipart boundary); a caller's
                // "multipart/form-data" without one would break the body.
                if (body != null && "Content-Type".equalsIgnoreCase(header.getKey())) {
                    continue;
                }
                requestBuilder.header(header.getKey(), header.getValue());
            }
            request = requestBuilder.build();
        } catch (IllegalArgumentException e) {
            // A malformed URL.
            Logger.error(TAG, "bad request " + builder.getUrl() + ": " + e.getMessage());
            // A bad URL is reported synchronously on the calling thread as TIME_OUT_KEY, and no
            // call is made.
            callback.onError(context, AppConfig.TIME_OUT_KEY, e.getMessage());
            return;
        }
        Logger.debug(TAG, method + " " + builder.getUrl());

        if (method == RequestBuilder.Method.DOWNLOAD) {
            // The target is fixed here from filePath and fileName; a null filePath leaves fileName
            // relative to the process's working directory.
            final File file = new File(builder.getFilePath(), builder.getFileName());
            // Downloads use a client wrapped with the listener, so reading the body reports
            // progress; the login checker is not consulted on this path.
            ProgressHelper.wrapWithProgress(context, okHttpClient, progressListener)
                    .newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    reportFailure(context, call, e, callback);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx status becomes a TIME_OUT_KEY error, and nothing is written to
                        // disk.
                        if (!response.isSuccessful()) {
                            reportStatus(context, response, callback);
                            return;
                        }
                        BufferedSink sink;
                        try {
                            File dir = file.getParentFile();
                            // Missing parent directories are created. Failing to create them or to
                            // open the file is a local error, reported as TIME_OUT_KEY here rather
                            // than through reportFailure.
                            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                                throw new IOException("cannot create " + dir);
                            }
                            sink = Okio.buffer(Okio.sink(file));
                        } catch (IOException e) {
                            // A local failure, not the network's.
                            Logger.error(TAG, "download to " + file + ": " + e);
                            callback.onError(context, AppConfig.TIME_OUT_KEY, String.valueOf(e.getMessage()));
                            return;
                        }
                        try {
                            // Streams the body straight to disk without holding it in memory. The
                            // sink is closed even when the copy fails, and that IOException
                            // reaches the outer catch and reportFailure.
                            sink.writeAll(response.body().source());
                        } finally {
                            sink.close();
                        }
                        // Reached only after the sink is closed, so the file is complete when the
                        // callback gets its path.
                        callback.onFileSuccess(context, file.getAbsolutePath());
                    } catch (IOException e) {
                        reportFailure(context, call, e, callback);
                    } finally {
                        // Closing the response releases the connection on every path, including
                        // the early returns.
                        response.close();
                    }
                }
            });
            return;
        }

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportFailure(context, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        reportStatus(context, response, callback);
                        return;
                    }
                    // The checker only peeks at the body; the callback's 802/803 handling does the
                    // logout.
                    if (loginExpiredChecker != null) {
                        // Called before the body is read; its result is ignored, and the answer
                        // still goes on to onSuccess.
                        loginExpiredChecker.check(response);
                    }
                    // string() reads the whole body into memory; an I/O failure while reading goes
                    // to reportFailure.
                    String data = response.body().string();
                    try {
                        // A RuntimeException from the callback's handling becomes a TIME_OUT_KEY
                        // error instead of escaping on the network thread.
                        callback.onSuccess(context, data);
                    } catch (RuntimeException e) {
                        // An answer the callback cannot convert, e.g. data of the wrong shape.
                        Logger.error(TAG, call.request().url() + ": " + e);
                        callback.onError(context, AppConfig.TIME_OUT_KEY, String.valueOf(e.getMessage()));
                    }
                } catch (IOException e) {
                    reportFailure(context, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static boolean hasFile(Map<String, Object> params) {
        for (Object value : params.values()) {
            if (value instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static RequestBody multipartBody(Map<String, Object> params) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof File) {
                File file = (File) value;
                // The part's content type is guessed from the file name, so photo.jpg gives
                // image/jpeg. An unknown extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                // The file's bytes are read when the body is written, not when the part is added.
                multipart.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(mediaType, file));
            } else if (value != null) {
                multipart.addFormDataPart(param.getKey(), String.valueOf(value));
            }
        }
        return multipart.build();
    }

    private static void reportStatus(Context context, Response response, HttpCallback callback) {
        Logger.error(TAG, response.request().url() + ": HTTP " + response.code());
        // The message carries the status code and reason phrase, as in "HTTP 404 Not Found".
        callback.onError(context, AppConfig.TIME_OUT_KEY, "HTTP " + response.code() + " " + response.message());
    }

    /**
     * Time-outs give TIME_OUT_KEY; any other I/O failure (refused, unreachable, unknown host, cut
     * off) gives UN_CONNECT_KEY.
     */
    private static void reportFailure(Context context, Call call, IOException e, HttpCallback callback) {
        Logger.error(TAG, call.request().url() + ": " + e);
        // SocketTimeoutException is an InterruptedIOException, so connect, read and write
        // time-outs all map to TIME_OUT_KEY.
        String code = e instanceof InterruptedIOException ? AppConfig.TIME_OUT_KEY : AppConfig.UN_CONNECT_KEY;
        callback.onError(context, code, String.valueOf(e.getMessage()));
    }
}
