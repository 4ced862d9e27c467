/*
 * Shows short toasts on the application context, so callers need no Context; the resource id
 * overload resolves the text through WordUtil first.
 */
package com.syveto.common.utils;

import android.widget.Toast;

import com.syveto.common.CommonAppContext;

public class ToastUtil {

    public static void show(String s) {
        Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(WordUtil.getString(resId));
    }
}
