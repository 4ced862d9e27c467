package com.syveto;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.bean.UserBean;
import com.syveto.common.bean.UserItemBean;
import com.syveto.im.utils.ImMessageUtil;
import com.syveto.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the replacement API server in-process and the IM stand-in, both from the seed,
 * sign-in as a seed user (app and IM), waiting for replies. Seed (stubs/server/data.json), token = "t" + uid:
 * 1001 Alice, 1000 coins, president (role 1) of union 1, admin of rooms 1002 and 1006, has bets;
 * 1002 Bob, 800 coins, union 1 role 2, anchor of room 1002 (game 1), agreed room application;
 * 1003 Carol, 300 coins, union 1 role 5, pending room application, admin of room 1002;
 * 1004 Dave, union 1 role 5, muted; 1005 Erin, 5 coins, no union, pending join request to union 1;
 * 1006 Frank, union 2 president, anchor of room 1006 (game 3); 1007 Grace, 500 coins, no union.
 * Unions 1 (IM group 20001) and 2 (20002) have notices (union 1: one on top), albums with photos; union 1 has a dynamic post.
 * Game types 1 Football (games 1 open, 2 settled), 2 Basketball (game 3); system messages 1-3.
 */
public class TestEnv {

    /**
     * Resolved against the working directory, so tests must run from the directory holding
     * stubs/server.
     */
    private static final File DATA = new File(System.getProperty("user.dir"), "stubs/server/data.json");
    /**
     * Static and started lazily, so every test class in the JVM shares one server and one port.
     */
    private static StubServer sServer;

    public static void start() {
        if (sServer == null) {
            // The host below is built from sServer.port(), not from the 0 passed here.
            sServer = StubServer.start(0, DATA.getPath());
        }
        // The server outlives each test, so its data is reset to the seed every time. Uploads and
        // changes made by one test are not seen by the next.
        sServer.reset();
        JMessageClient.reset(seed());
        try {
            // Each test has its own Application and data dir; ARouter and FileProvider keep the first test's
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            // Clearing the cache makes FileProvider rebuild its path configuration against the
            // current Application's directories.
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((Map) paths.get(null)).clear();
        } catch (Exception e) {
            // Wrapped unchecked, so start() needs no throws clause and a reflection failure aborts
            // the test.
            throw new RuntimeException(e);
        }
        CommonAppConfig.getInstance().setHost("http://localhost:" + sServer.port());
    }

    /** Writes a three-byte image file, first byte b, making its folder. */
    public static File image(File f, int b) throws Exception {
        // The result of mkdirs is ignored. Files.write creates or truncates the file, so b = 9
        // always leaves exactly the bytes 9, 2, 3.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{(byte) b, 2, 3});
        return f;
    }

    /** How many uploaded files the server holds. */
    public static int storedFiles() {
        // Reads the server's private mApi.files map by reflection and counts its entries.
        return ((Map) ReflectionHelpers.getField(ReflectionHelpers.getField(sServer, "mApi"), "files")).size();
    }

    static JSONObject seed() {
        try {
            // Re-reads the file on every call, so each caller gets a fresh object and changes to
            // it never carry over.
            return JSON.parseObject(new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Signs uid in to the app, as the sign-in screen would leave it, and to the IM service. */
    public static void login(String uid) {
        JSONObject data = seed();
        // Club items are set before the user search, so an unknown uid still changes them before
        // failing.
        CommonAppConfig.getInstance().setClubItemList(data.getJSONArray("club_items").toJavaList(UserItemBean.class));
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            // Ids are compared as strings. The token comes from the seed entry, which the class
            // doc gives as "t" + uid.
            if (uid.equals(u.getString("id"))) {
                CommonAppConfig.getInstance().setLoginInfo(uid, u.getString("token"));
                CommonAppConfig.getInstance().setUserBean(JSON.parseObject(u.toJSONString(), UserBean.class));
                ImMessageUtil.getInstance().loginImClient();
                return;
            }
        }
        // fail throws an AssertionError, so an unknown uid ends the test instead of leaving it
        // signed out.
        fail("no seed user " + uid);
    }

    public static void waitFor(String what, Callable<Boolean> cond) {
        try {
            // Deadline of 5000 ms. Each round idles the main looper first so posted callbacks run,
            // then checks the condition, then sleeps 10 ms.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
                // A null from the condition counts as false.
                if (Boolean.TRUE.equals(cond.call())) {
                    return;
                }
            }
        } catch (Exception e) {
            // Only checked exceptions from the condition or the sleep are wrapped. An
            // AssertionError thrown inside the condition passes through unwrapped.
            throw new RuntimeException(e);
        }
        // Reached only after the deadline with the condition never true.
        fail("timed out waiting for " + what);
    }
}
