/*
 * Holds the front activity weakly, so it can still be collected. The getter returns null before
 * any set or after collection.
 */
package com.syveto.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The activity in front, as AbsActivity reports it on resume.
 */
public class ActivityUtil {

    private static WeakReference<Activity> sCurrent;

    public static Activity getCurrentActivity() {
        return sCurrent == null ? null : sCurrent.get();
    }

    public static void setCurrentActivity(Activity activity) {
        sCurrent = new WeakReference<>(activity);
    }
}
