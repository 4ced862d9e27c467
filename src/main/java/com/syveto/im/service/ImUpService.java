/*
 * Declares an app-owned subclass of the JPush common service, overriding no behavior.
 */
package com.syveto.im.service;

import cn.jpush.android.service.JCommonService;

public class ImUpService extends JCommonService {

    private static final String TAG = "ImUpService";
}
