/*
 * Shows a user's home with its bets, signed in as 1002 and opening the home of whichever uid the
 * test passes. Bets are found by the text their rows show, through findViewsWithText, which
 * matches any view whose text contains the given text, ignoring case. The first test switches from
 * the unsettled tab to the settled one, and the second checks that an empty uid loads nothing.
 */
package com.syveto.main.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syveto.TestEnv;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.main.R;
import com.syveto.main.activity.UserHomeActivity;
import com.syveto.main.views.MyGuessViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {

    private UserHomeActivity mActivity;

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.login("1002"); // viewing Alice's (1001) home; Bob has no bets
    }

    private void open(String toUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeActivity.class).putExtra("toUid", toUid);
        // The uid to show is read from the toUid extra.
        mActivity = Robolectric.buildActivity(UserHomeActivity.class, intent).setup().get();
    }

    private ArrayList<View> views(String text) {
        ArrayList<View> found = new ArrayList<>();
        mActivity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private int shown(String text) {
        return views(text).size();
    }

    private Callable<Boolean> rows(final String text, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts views whose text contains the given text, not list rows, so a text shown
                // twice in one row counts twice.
                return shown(text) == count;
            }
        };
    }

    @Test
    public void tabsShowUnsettledAndSettledBets() {
        open("1001");
        // The title has two spaces between league and teams, exactly as the rows show it.
        TestEnv.waitFor("open bet", rows("Premier League  Red FC VS Blue FC", 1));
        assertEquals(1, shown("Red FC @1.8"));
        assertEquals(0, shown("Cup Final"));

        ((View) views("已结算").get(0).getParent()).performClick();
        TestEnv.waitFor("settled bets", rows("Cup Final  Green FC VS Gold FC", 2));
        assertEquals(1, shown("100 / 100"));
        assertEquals(1, shown("50 / -50"));
        // Switching tabs drops the unsettled bet from the view.
        assertEquals(0, shown("Premier League"));
    }

    @Test
    public void emptyUserIdShowsNothing() {
        open("");
        CommonRefreshView refreshView = mActivity.findViewById(R.id.refreshView);
        // With an empty uid no adapter is ever set.
        assertNull(refreshView.getmRecyclerView().getAdapter());
        new MyGuessViewHolder(mActivity, (ViewGroup) mActivity.findViewById(R.id.container), "").loadData(); // loads nothing
    }
}
