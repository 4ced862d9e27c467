/*
 * Resolves string resources through the application context kept in CommonAppContext.sInstance.
 */
package com.syveto.common.utils;

import com.syveto.common.CommonAppContext;

public class WordUtil {

    public static String getString(int resId) {
        return CommonAppContext.sInstance.getString(resId);
    }
}
