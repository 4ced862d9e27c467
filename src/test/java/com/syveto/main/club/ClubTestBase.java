/*
 * Provides the steps the club tests share, with each test starting on a fresh TestEnv. Sign-in
 * writes a ClubInfoBean holding the given union and role into CommonAppConfig, which the screens
 * read as the user's club. List helpers find the RecyclerView inside a CommonRefreshView and lay
 * it out by hand so rows get view holders, and the wait helpers poll a condition through
 * TestEnv.waitFor until a reply has changed the screen. Every click first sleeps past the screens'
 * click guard, so clicks made one after another all take effect.
 */
package com.syveto.main.club;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syveto.TestEnv;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.main.R;
import com.syveto.main.module.club.activity.ClubInfoActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the club tests: server, sign-in, lists, dialogs. */
public abstract class ClubTestBase {

    @Before
    public void startServer() {
        // Runs before every test in each subclass, so no test depends on state left by another.
        TestEnv.start();
    }

    /** Signs in uid; the club in app config is the one given (role = the user's role there). */
    protected static void login(String uid, int unionId, int role) {
        TestEnv.login(uid);
        ClubInfoBean bean = new ClubInfoBean();
        bean.setUnion_id(unionId);
        bean.setRole_id(role);
        CommonAppConfig.getInstance().setClubInfoBean(bean);
    }

    /** The info screen of union 1, as the club list opens it. */
    protected static ClubInfoActivity info() {
        ClubInfoBean bean = new ClubInfoBean();
        bean.setUnion_id(1);
        bean.setName("Stars");
        bean.setNum(4);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClubInfoActivity.class).putExtra("clubInfoBean", bean);
        return Robolectric.buildActivity(ClubInfoActivity.class, i).setup().get();
    }

    /**
     * Measuring and laying out at 480 by 4000 pixels makes the RecyclerView bind view holders for
     * all rows that fit; without a layout pass, findViewHolderForAdapterPosition finds nothing. It
     * runs on every call so rows that arrived since are bound too.
     */
    protected static RecyclerView list(View root) {
        RecyclerView rv = ((CommonRefreshView) root.findViewById(R.id.refreshView)).getmRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    /**
     * Polls until an adapter is set and holds exactly count items, then returns the list freshly
     * laid out so row() can reach its rows.
     */
    static RecyclerView rows(final View root, final int count) {
        waitFor("rows: " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView.Adapter a = list(root).getAdapter();
                return a != null && a.getItemCount() == count;
            }
        });
        return list(root);
    }

    /**
     * Position i must already be laid out, normally after rows() has seen enough items; otherwise
     * no holder is found and reading itemView fails.
     */
    static View row(View root, int i) {
        return list(root).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks after the screens' 500 ms double-click guard. */
    protected static void click(View v) {
        try {
            // Blocks the test thread; an interrupt is rethrown unchecked so callers need not
            // declare it.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    static void confirm() {
        // Acts on the most recently shown dialog; the button id comes from the common module's R,
        // not this module's.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.syveto.common.R.id.btn_confirm).performClick();
    }

    protected static void waitToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts, and it is never cleared here, so a toast with the
                // same text from an earlier step already satisfies the wait; ManageTestBase clears
                // toasts before each click for that reason.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void waitFinish(final Activity a) {
        waitFor("finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    protected static Intent next(Activity a) {
        // Takes the next started intent off the activity's queue, or null when none was started.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void waitFor(String what, Callable<Boolean> cond) {
        TestEnv.waitFor(what, cond);
    }
}
