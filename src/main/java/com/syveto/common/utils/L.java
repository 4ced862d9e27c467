/*
 * Writes error-level log lines, under the tag log by default; a null message prints as null.
 */
package com.syveto.common.utils;

import android.util.Log;

public class L {

    private static final String TAG = "log";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
