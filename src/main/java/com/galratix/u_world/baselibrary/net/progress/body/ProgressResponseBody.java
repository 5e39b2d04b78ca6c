/*
 * Wraps a response body so every read through its source is counted and reported to a
 * ProgressListener. source lazily builds one buffered counting source over the original body. The
 * counting source reports each change of percent as bytes arrive, and sends one complete report
 * when the stream is exhausted.
 */
package com.galratix.u_world.baselibrary.net.progress.body;

import android.content.Context;

import com.galratix.u_world.baselibrary.net.listener.ProgressListener;
import com.galratix.u_world.baselibrary.percent.PercentCalculator;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Response body that tells the listener how much of the response's body has been read: each time
 * the whole percent changes, and once, complete, when the end is reached.
 */
public class ProgressResponseBody extends ResponseBody {

    private final Context context;
    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    /**
     * Cached, so repeated source() calls return the same stream and the count is never reset.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(Context context, Response response, ProgressListener progressListener) {
        this.context = context;
        // Only the body is kept; reading through this wrapper consumes the original response's
        // stream.
        this.responseBody = response.body();
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new CountingSource(responseBody.source(), contentLength()));
        }
        return bufferedSource;
    }

    private class CountingSource extends ForwardingSource {
        private final long total;
        private long read;
        private int lastPercent = -1;
        /**
         * Set at the first end of stream, so later reads that return -1 do not report completion
         * again.
         */
        private boolean complete;

        CountingSource(Source delegate, long total) {
            super(delegate);
            this.total = total;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long count = super.read(sink, byteCount);
            PercentCalculator percent = new PercentCalculator();
            if (count == -1) {
                if (complete) {
                    return count;
                }
                complete = true;
                percent.setCurrent(read);
                // At end of stream the total is the number of bytes actually read, so the complete
                // report is correct even when the length was unknown.
                percent.setTotal(read);
                percent.setPercent(100);
                percent.setComplete(true);
                progressListener.onProgress(context, percent);
                return count;
            }
            read += count;
            // An unknown length (-1) is reported only when complete.
            if (total > 0 && read < total) {
                percent.setCurrent(read);
                percent.setTotal(total);
                percent.calculatePercent();
                if (percent.getPercent() != lastPercent) {
                    lastPercent = percent.getPercent();
                    progressListener.onProgress(context, percent);
                }
            }
            return count;
        }
    }
}
