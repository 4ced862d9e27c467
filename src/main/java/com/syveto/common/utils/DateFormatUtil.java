/*
 * Formats elapsed milliseconds as a clock-style string, dropping any part below a second.
 */
package com.syveto.common.utils;

import java.util.Locale;

public class DateFormatUtil {

    /**
     * A duration as mm:ss, or hh:mm:ss from one hour on: 65000 gives "01:05".
     */
    public static String getSecondFormat(long millis) {
        long s = millis / 1000;
        if (s >= 3600) {
            // 3725000 ms is 3725 s, which gives 01:02:05; hours are not capped at two digits.
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
