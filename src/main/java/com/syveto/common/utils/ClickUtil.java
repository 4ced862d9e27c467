/*
 * Each instance keeps its own time, and a refused call does not reset the window: true at t, false
 * at t+499, true at t+500.
 */
package com.syveto.common.utils;

/**
 * Tells a click from a quick repeat: false when asked again within 500 ms of the last true.
 */
public class ClickUtil {

    private long mLastClickTime;

    public boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 500) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }
}
