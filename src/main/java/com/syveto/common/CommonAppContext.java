/*
 * Sets up the process once at start: it publishes the application instance, initialises ARouter
 * and registers this module's route groups by reflection. It then starts the JMRtc engine with the
 * listener held by JmrtcInit. Route registration runs after ARouter.init, and any failure there
 * stops start-up with an IllegalStateException.
 */
package com.syveto.common;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syveto.im.views.JmrtcInit;

import cn.jiguang.jmrtc.api.JMRtcClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: keeps the app-wide context and starts what the app starts once.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ARouter.init(this);
        registerRoutes();
        JMRtcClient.getInstance().initEngine(JmrtcInit.getInstance().jmRtcListener);
    }

    /**
     * ARouter finds its generated route groups by scanning dex files; where none are scanned (a JVM
     * host), the groups that the annotation processor wrote for this module are added by name.
     */
    private void registerRoutes() {
        try {
            // loadInto fills this map with group names mapped to group classes, taken from the
            // generated root class.
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            ((IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$main")
                    .newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                // Each group class is created through its no-argument constructor and handed to
                // ARouter.
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
        } catch (Exception e) {
            // Wraps any reflection failure, such as the generated class being absent, so that
            // onCreate fails at once instead of running on with no routes.
            throw new IllegalStateException(e);
        }
    }
}
