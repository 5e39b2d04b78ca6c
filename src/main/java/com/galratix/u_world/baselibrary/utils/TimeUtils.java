/*
 * Converts formatted time text to epoch milliseconds, and splits a duration into days, hours,
 * minutes and seconds using the millisecond constants below.
 */
package com.galratix.u_world.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    private static final long SECOND_MILLIS = 1000L;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    private TimeUtils() {
        //no instance
    }

    /**
     * 按格式（如"yyyy-MM-dd HH:mm:ss"）把时间文字转为毫秒，时区为本机时区。
     * 为空或格式不符时返回0。
     */
    public static long parseToMillis(String time, String pattern) {
        if (StringUtils.isEmptyOrNull(time)) {
            return 0;
        }
        try {
            // A new formatter is made on each call, so no SimpleDateFormat is shared between
            // threads, since it is not thread-safe; parse reads from the start of the text, so
            // characters after a full match are ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 把时长（毫秒）拆成 {天, 时, 分, 秒}，例如 90061000 -> {1, 1, 1, 1}
     */
    public static long[] splitDuration(long millis) {
        long days = millis / DAY_MILLIS;
        // Each unit takes the remainder left by the next larger unit and divides: 90061000 %
        // 86400000 = 3661000, and 3661000 / 3600000 = 1 hour. A negative input gives negative
        // parts, because Java's % keeps the sign.
        long hours = millis % DAY_MILLIS / HOUR_MILLIS;
        long minutes = millis % HOUR_MILLIS / MINUTE_MILLIS;
        long seconds = millis % MINUTE_MILLIS / SECOND_MILLIS;
        return new long[]{days, hours, minutes, seconds};
    }
}
