package com.syveto.common.utils;

import android.content.res.Resources;

/**
 * Lazily created singleton that reports the full display size in pixels, read from the system
 * resources' display metrics on each call.
 */
public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    /**
     * Synchronized, so two threads calling first at once still get the same instance.
     */
    public static synchronized ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenDimenUtil();
        }
        return sInstance;
    }

    public int getScreenWdith() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
