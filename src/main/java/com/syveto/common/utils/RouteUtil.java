/*
 * Opens screens through ARouter by route path alone. Both methods use greenChannel, which skips
 * ARouter interceptors; forwardUserHome also passes the target uid as the "toUid" string extra.
 */
package com.syveto.common.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens by their route path, so modules need not see each other's classes.
 */
public class RouteUtil {

    public static void forward(String path) {
        ARouter.getInstance().build(path).greenChannel().navigation();
    }

    public static void forwardUserHome(Context context, String toUid) {
        ARouter.getInstance().build("/main/UserHomeActivity").withString("toUid", toUid).greenChannel().navigation(context);
    }
}
