package com.brimedor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * Formats epoch milliseconds in the device's time zone, for example 1500000000000 becomes
     * "2017-07-14 10:40:00" in UTC+8.
     */
    public static String formatWithYMDHms(long millis) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe and a shared
        // one could garble concurrent calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(millis));
    }
}
