/*
 * Static logging facade over android.util.Log with four levels, each turning a null message into
 * the text "null" through String.valueOf. logToFile also appends the entry to a per-tag daily file
 * under the directory from StorageUtils.getAppStoragePath. That path is computed from
 * BaseApplication.appContext, so it has to be set before the first logToFile call.
 */
package com.galratix.u_world.baselibrary.utils;

import android.util.Log;

import com.galratix.u_world.baselibrary.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static log helper over android.util.Log; every call takes a tag and a message.
 */
public class Logger {

    private static final String LOG_DIR_NAME = "Log";

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs msg as an error and appends it to "<app storage>/Log/<tag>_<yyyy-MM-dd>.log". A write
     * failure is only logged.
     */
    public static void logToFile(String tag, String msg) {
        error(tag, msg);
        // A single Date feeds both the file name's day and the entry's timestamp, so the two
        // always agree, even across midnight.
        Date now = new Date();
        File dir = new File(StorageUtils.getAppStoragePath(BaseApplication.appContext), LOG_DIR_NAME);
        // A tag "Net" gives a file named Net_ followed by the day and .log, so each tag gets one
        // file per day.
        File file = new File(dir, tag + "_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
        Writer writer = null;
        try {
            // A false result from mkdirs becomes an IOException, so it goes to the same catch as a
            // failed write.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // Append mode keeps the day's earlier entries; each entry is a timestamp line, the
            // message and a blank line.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + "\n" + msg + "\n\n");
        } catch (IOException e) {
            Log.e(tag, "log file " + file + ": " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
