/*
 * Converts dp to px with the system density and rounds: 2.75 times 10 gives 28.
 */
package com.syveto.common.utils;

import android.content.res.Resources;

public class DpUtil {

    public static int dp2px(int dp) {
        return Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }
}
