package com.syveto;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.common.CommonAppConfig;
import com.syveto.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.im.android.api.JMessageClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: README's run of the launcher screen under Robolectric against a running replacement
 * server (-Dsyveto.host, default http://localhost:8088) as seed user -Dsyveto.uid (default 1001);
 * prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRun {

    @Test
    public void run() throws Exception {
        CommonAppConfig.getInstance().setHost(System.getProperty("syveto.host", "http://localhost:8088"));
        JMessageClient.reset(TestEnv.seed());
        TestEnv.login(System.getProperty("syveto.uid", "1001"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 rounds of idle plus a 10 ms sleep give at least one second of real time. Work
        // finished on other threads during a sleep is delivered on the next idle.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        print(activity.getWindow().getDecorView());
    }

    /**
     * An invisible view hides its whole subtree, so nothing under it prints. Buttons extend
     * TextView, so their labels print too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text is not a ViewGroup, so it prints nothing and is not descended
        // into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
