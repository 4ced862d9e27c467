package com.syveto.common.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens by their route path, so modules need not see each other's classes.
 */
public class RouteUtil {

    public static final String PATH_USER_HOME = "/main/UserHomeActivity";

    public static void forward(String path) {
        ARouter.getInstance().build(path).greenChannel().navigation();
    }

    public static void forwardUserHome(Context context, String toUid) {
        ARouter.getInstance().build(PATH_USER_HOME).withString("toUid", toUid).greenChannel().navigation(context);
    }
}
