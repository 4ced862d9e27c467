/*
 * getScreenDispaly reads the default display's current metrics through the activity's window
 * manager.
 */
package com.syveto.live.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Live room helpers.
 */
public class Constants {

    /** Width [0] and height [1] of the current display, in pixels. */
    public static int[] getScreenDispaly(Context context) {
        // The Context must be an Activity, or the cast on the next line throws ClassCastException;
        // width and height follow the current orientation.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
