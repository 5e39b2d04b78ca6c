/*
 * Wraps an upload body so the bytes OkHttp writes are counted on their way to the network sink and
 * reported through a ProgressListener. writeTo puts a counting sink under a buffer and lets the
 * wrapped body write into it. After a flush, it sends a final complete report whose total is the
 * number of bytes actually written.
 */
package com.galratix.u_world.baselibrary.net.progress.body;

import android.content.Context;

import com.galratix.u_world.baselibrary.net.listener.ProgressListener;
import com.galratix.u_world.baselibrary.percent.PercentCalculator;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Request body that tells the listener how much of the wrapped body has been written: each time
 * the whole percent changes, and once more, complete, at the end.
 */
public class ProgressRequestBody extends RequestBody {

    private final Context context;
    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(Context context, RequestBody requestBody, ProgressListener progressListener) {
        this.context = context;
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total comes from the wrapped body's length, and -1 (unknown) turns off the
        // in-progress reports.
        CountingSink countingSink = new CountingSink(sink, contentLength());
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the buffered tail through the counting sink, so written is final before
        // the complete report.
        bufferedSink.flush();
        PercentCalculator percent = new PercentCalculator();
        percent.setCurrent(countingSink.written);
        percent.setTotal(countingSink.written);
        percent.setPercent(100);
        percent.setComplete(true);
        progressListener.onProgress(context, percent);
    }

    private class CountingSink extends ForwardingSink {
        private final long total;
        private long written;
        /**
         * Starts at -1, so the first computed percent, even 0, is always reported.
         */
        private int lastPercent = -1;

        CountingSink(Sink delegate, long total) {
            super(delegate);
            this.total = total;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            written += byteCount;
            // An unknown length (-1) is reported only when complete, by writeTo.
            if (total > 0 && written < total) {
                PercentCalculator percent = new PercentCalculator();
                percent.setCurrent(written);
                percent.setTotal(total);
                percent.calculatePercent();
                if (percent.getPercent() != lastPercent) {
                    lastPercent = percent.getPercent();
                    progressListener.onProgress(context, percent);
                }
            }
        }
    }
}
