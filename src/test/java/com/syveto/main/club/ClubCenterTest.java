/*
 * Robolectric tests of the club center screen: the header and its buttons, leaving or disbanding a
 * club, the home page with its rooms and a post to the feed, and the notice page. center signs in
 * a user and waits until the header shows the club's name, which appears once the club has loaded.
 * Which buttons show depends on the user: 1001 sees manage, 1002 is a member of Stars, 1006 is the
 * only member of Hoops and 1003 is an ordinary member. page finds a tab's content by seeing which
 * pager slot fills when that tab is first selected.
 */
package com.syveto.main.club;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.WebViewActivity;
import com.syveto.common.utils.DpUtil;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.activity.LiveGameMatchActivity;
import com.syveto.main.R;
import com.syveto.main.activity.ActivePubActivity;
import com.syveto.main.module.club.activity.ClubAlbumActivity;
import com.syveto.main.module.club.activity.ClubCenterActivity;
import com.syveto.main.module.club.activity.ClubNoticeInfoActivity;
import com.syveto.main.module.club.activity.ClubRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.im.android.api.model.GroupInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Club center, its home page and its notice page. */
@RunWith(RobolectricTestRunner.class)
public class ClubCenterTest extends ClubTestBase {

    private ClubCenterActivity center(String uid, final String name) {
        login(uid, 0, 0);
        final ClubCenterActivity a = Robolectric.buildActivity(ClubCenterActivity.class).setup().get();
        waitFor("header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header name is polled because it fills only after loading.
                return name.equals(((TextView) a.findViewById(R.id.name)).getText().toString());
            }
        });
        return a;
    }

    private static String started(ClubCenterActivity a) {
        // Class name of the next activity the screen started, read through the base class's next.
        return next(a).getComponent().getClassName();
    }

    /** Selects tab i and returns its page, which must be built by that first selection. */
    private static View page(ClubCenterActivity a, int i) {
        // Slots that already hold content are left out, so the search sees only what the selection
        // builds.
        ViewPager vp = a.findViewById(R.id.viewPager);
        List<ViewGroup> empty = new ArrayList<>();
        for (int k = 0; k < vp.getChildCount(); k++) {
            if (((ViewGroup) vp.getChildAt(k)).getChildCount() == 0) {
                empty.add((ViewGroup) vp.getChildAt(k));
            }
        }
        // Selecting without smooth scrolling builds the page at once; if no empty slot got
        // content, the page was already built and the test fails.
        vp.setCurrentItem(i, false);
        for (ViewGroup fl : empty) {
            if (fl.getChildCount() > 0) {
                return fl.getChildAt(0);
            }
        }
        throw new AssertionError("page " + i + " not built on selection");
    }

    @Test
    public void headerAndButtons() {
        ClubCenterActivity a = center("1001", "Stars");
        assertEquals("LV.3", ((TextView) a.findViewById(R.id.txtLevel)).getText().toString());
        // The intro keeps its fixed label in front of the club's text.
        assertEquals("公会简介：Football fans of the north", ((TextView) a.findViewById(R.id.txtIntro)).getText().toString());
        // The experience bar's width must come out at exactly 96 dp.
        assertEquals(DpUtil.dp2px(96), a.findViewById(R.id.img_exp_bg).getLayoutParams().width);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_manage).getVisibility());
        // Each button must start its own screen, checked right after its tap.
        click(a.findViewById(R.id.btn_rule));
        assertEquals(WebViewActivity.class.getName(), started(a));
        click(a.findViewById(R.id.btn_rank));
        assertEquals(ClubRankActivity.class.getName(), started(a));
        click(a.findViewById(R.id.btn_photo));
        assertEquals(ClubAlbumActivity.class.getName(), started(a));
        click(a.findViewById(R.id.btn_chat));
        // The chat intent carries the club's group id 20001 as a long.
        assertEquals(20001, next(a).getLongExtra("idGroupId", 0));
    }

    @Test
    public void quitAsMemberAndDisbandAsOnlyMember() {
        ClubCenterActivity a = center("1002", "Stars");
        // For an ordinary member the history button leaves the club after the confirm dialog, and
        // the screen closes.
        click(a.findViewById(R.id.btn_history));
        confirm();
        waitFinish(a);
        waitToast("退出公会成功！");
        // Leaving clears the user's union id and removes 1002 from the club group's members.
        assertEquals(0, CommonAppConfig.getInstance().getUserBean().getUnion_id());
        assertNull(((GroupInfo) CommonAppConfig.getInstance().getClubInfoBean().getGroupInfo()).getGroupMember("1002", null));
        // For 1006, the only member of Hoops, the same button disbands the club.
        a = center("1006", "Hoops");
        click(a.findViewById(R.id.btn_history));
        confirm();
        waitFinish(a);
        waitToast("解散公会成功！");
        assertEquals(0, CommonAppConfig.getInstance().getUserBean().getUnion_id());
    }

    @Test
    public void homeRoomsStartAndPostToFeed() {
        final ClubCenterActivity a = center("1002", "Stars");
        // The home page is taken as the start button's grandparent, so the rows counted are those
        // of that page.
        View home = (View) a.findViewById(R.id.btn_start).getParent().getParent();
        rows(home, 1);
        // Member 1002 gets no apply-for-room button.
        assertEquals(View.GONE, a.findViewById(R.id.btn_apply_room).getVisibility());
        click(a.findViewById(R.id.btn_start));
        assertEquals(LiveGameMatchActivity.class.getName(), started(a));
        click(row(home, 0));
        // The room opens only after the tap's answer, so the start is polled.
        waitFor("room opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i = next(a);
                return i != null && LiveAudienceActivity.class.getName().equals(i.getComponent().getClassName());
            }
        });
        click(a.findViewById(R.id.btn_add_active));
        Intent pub = next(a);
        assertEquals(ActivePubActivity.class.getName(), pub.getComponent().getClassName());
        // Robolectric does not run started activities, so the posting screen is built by hand from
        // the recorded intent.
        ActivePubActivity p = Robolectric.buildActivity(ActivePubActivity.class, pub).setup().get();
        ((EditText) p.findViewById(R.id.edit)).setText("Hello club");
        click(p.findViewById(R.id.btn_pub));
        waitFinish(p);
        // The feed on tab 2 shows the new post first among its two.
        View feed = page(a, 2);
        rows(feed, 2);
        assertEquals("Hello club", ((TextView) row(feed, 0).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void ordinaryMemberAppliesForRoomAndReadsNotices() {
        ClubCenterActivity a = center("1003", "Stars");
        assertEquals(View.GONE, a.findViewById(R.id.btn_manage).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_apply_room).getVisibility());
        // Tab 1 holds the two notices; tapping the first opens its detail screen, built here from
        // that intent.
        View notices = page(a, 1);
        rows(notices, 2);
        click(row(notices, 0));
        Intent i = next(a);
        assertEquals(ClubNoticeInfoActivity.class.getName(), i.getComponent().getClassName());
        ClubNoticeInfoActivity n = Robolectric.buildActivity(ClubNoticeInfoActivity.class, i).setup().get();
        assertEquals("Match night", ((TextView) n.findViewById(R.id.titleView)).getText().toString());
        assertEquals("Friday 20:00, room of Bob", ((TextView) n.findViewById(R.id.txtContent)).getText().toString());
    }
}
