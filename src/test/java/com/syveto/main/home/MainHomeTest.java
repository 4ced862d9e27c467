/*
 * Checks that the home screen fetches the game types at launch and builds each tab's page only the
 * first time it is shown. Setup clears the stored game types so the fetch must happen, then builds
 * MainActivity for user 1001. Tabs are found by their title text; a tab's icon is the second child
 * of the box holding the title. Built pages are counted as the views placed inside the pager's
 * page containers.
 */
package com.syveto.main.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.syveto.TestEnv;
import com.syveto.common.AppData;
import com.syveto.main.R;
import com.syveto.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {

    private MainActivity mActivity;

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.login("1001");
        // Clearing the list forces the launch to fetch it rather than use a stored one.
        AppData.getInstance().setGameTypeList(null);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The box holding a tab's title and its icon. */
    private ViewGroup tab(String title) {
        ArrayList<View> found = new ArrayList<>();
        mActivity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may carry the title, so a title seen twice fails here instead of
        // clicking the wrong tab.
        assertEquals(title, 1, found.size());
        return (ViewGroup) found.get(0).getParent();
    }

    /** Pages built so far: each built page is one view in its container. */
    private int builtPages() {
        ViewPager pager = mActivity.findViewById(R.id.viewPager);
        int n = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page container holds its page view only once that page has been built.
            n += ((ViewGroup) pager.getChildAt(i)).getChildCount();
        }
        return n;
    }

    private int iconVisibility(String title) {
        return tab(title).getChildAt(1).getVisibility();
    }

    @Test
    public void launchFetchesGameTypesAndBuildsEachTabOnce() {
        TestEnv.waitFor("game types", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppData.getInstance().getGameTypeList() != null;
            }
        });
        assertEquals(2, AppData.getInstance().getGameTypeList().size());
        // Only the first page is built at launch.
        assertEquals(1, builtPages());
        assertEquals(View.VISIBLE, iconVisibility("推荐"));

        tab("体育").performClick();
        assertEquals(1, ((ViewPager) mActivity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, builtPages());
        assertEquals(View.VISIBLE, iconVisibility("体育"));
        // Only the selected tab shows its icon; the others are invisible, not gone, so the row
        // keeps its layout.
        assertEquals(View.INVISIBLE, iconVisibility("推荐"));
        assertEquals(View.INVISIBLE, iconVisibility("关注"));

        tab("推荐").performClick();
        tab("体育").performClick();
        // Going back and forth does not build the sports page a second time.
        assertEquals(2, builtPages());
        tab("视频").performClick();
        assertEquals(3, builtPages());
        assertEquals(View.VISIBLE, iconVisibility("视频"));
        assertEquals(View.INVISIBLE, iconVisibility("体育"));
    }
}
