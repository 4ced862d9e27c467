/*
 * Covers the union 1 management screens and the screens they lead to, signed in as users whose
 * role the test sets. ManageTestBase's sign-in also fetches IM group 20001, so the join
 * application tests can check membership in the group after agreeing or rejecting. Some tests call
 * TestEnv.start again in the middle so a second pass runs against a freshly started environment
 * rather than the state the first pass left. Lists are read through the base class helpers, which
 * wait for the expected row count before rows are touched.
 */
package com.syveto.main.club.manage;

import android.view.MotionEvent;
import android.view.View;

import com.syveto.TestEnv;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.main.R;
import com.syveto.main.module.club.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** Menus, anchor and join applications, rank, rooms, display-only screens. */
@RunWith(RobolectricTestRunner.class)
public class ManageScreensTest extends ManageTestBase {

    @Test
    public void menuByRoleOpensEachScreen() {
        // A role 2 user sees six menu items, one fewer than the role 1 user below.
        login("1002", 2);
        rows(open(ClubManageActivity.class), 6);
        login("1001", 1);
        ClubManageActivity a = open(ClubManageActivity.class);
        rows(a, 7);
        assertEquals("职位管理", text(row(a, 1), R.id.name));
        Class[] screens = {ClubMemberManageActivity.class, ClubJobManageActivity.class, ClubNoticeManageActivity.class,
                ClubInfoEditActivity.class, ClubAnchorApplyActivity.class, ClubBaseManageActivity.class, ClubApplyListActivity.class};
        // Row i must open screens[i], so the array order is the menu order; each click's intent is
        // taken before the next click.
        for (int i = 0; i < screens.length; i++) {
            click(row(a, i));
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void baseManageOpensMutedListAndAnchors() {
        // Runs without signing in; only the two buttons' navigation is checked.
        ClubBaseManageActivity a = open(ClubBaseManageActivity.class);
        click(a.findViewById(R.id.btn_forbidden));
        assertEquals(ClubFobiddenListActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.btn_anchor_del));
        assertEquals(ClubAnchorDelActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void rankPodiumListAndUserHome() {
        login("1001", 1);
        ClubRankActivity a = open(ClubRankActivity.class);
        rows(a, 1);
        assertEquals("Alice Bob Carol", text(a, R.id.name1) + " " + text(a, R.id.name2) + " " + text(a, R.id.name3));
        // The one list row shows rank 4, after the three names on the podium above it.
        assertEquals("第4名", text(row(a, 0), R.id.info));
        click(row(a, 0));
        assertEquals("1004", next(a).getStringExtra("toUid"));
        final CommonRefreshView v = a.findViewById(R.id.refreshView); // pulled up: page 2, empty
        // A drag from y 600 up to y 100 over 100 ms is a pull-up, which asks for the next page.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor("page 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The footer going away marks that the page-2 request finished.
                return v.getFooter().getVisibility() == View.GONE;
            }
        });
        // The first podium avatar opens the home of 1001, the same user whose name heads the
        // podium.
        click(a.findViewById(R.id.avatar1));
        assertEquals("1001", next(a).getStringExtra("toUid"));
    }

    @Test
    public void commissionFundShopAndMemberList() {
        login("1001", 1);
        ClubCommissionSetingActivity c = open(ClubCommissionSetingActivity.class);
        rows(c, 5);
        // Row 4 is the last of the five commission rows.
        assertEquals("普通会员 0%", text(row(c, 4), R.id.name) + " " + text(row(c, 4), R.id.info));
        assertEquals("公会资金", text(open(ClubFundActivity.class), R.id.titleView));
        ClubShopActivity s = open(ClubShopActivity.class);
        assertEquals("公会商城", text(s, R.id.titleView));
        // The shop is checked to load with no items at all.
        rows(s, 0);
        ClubUserListActivity u = open(ClubUserListActivity.class);
        rows(u, 4);
        // On the member list the second action button is hidden even in the first row.
        assertEquals(View.GONE, row(u, 0).findViewById(R.id.btn_op2).getVisibility());
    }

    @Test
    public void anchorApplicationAgreeAndReject() {
        login("1001", 1);
        ClubAnchorApplyActivity a = open(ClubAnchorApplyActivity.class);
        rows(a, 2);
        click(a, 1, R.id.btn_op1);
        waitToast("操作成功");
        assertEquals("已同意", text(row(a, 1), R.id.info));
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.btn_op1).getVisibility());
        // The row agreed above is offered again only after a fresh start, so the reject pass sees
        // it pending.
        TestEnv.start();
        a = open(ClubAnchorApplyActivity.class);
        rows(a, 2);
        click(a, 1, R.id.btn_op2);
        waitToast("操作成功");
        assertEquals("已拒绝", text(row(a, 1), R.id.info));
    }

    @Test
    public void approvedAnchorRemoved() {
        login("1001", 1);
        ClubAnchorDelActivity a = open(ClubAnchorDelActivity.class);
        rows(a, 1);
        click(a, 0, R.id.btn_op1);
        waitToast("操作成功");
        // A removed anchor drops from the list instead of changing its row.
        rows(a, 0);
    }

    @Test
    public void joinApplicationRejectThenApprove() {
        login("1001", 1);
        ClubApplyListActivity a = open(ClubApplyListActivity.class);
        rows(a, 1);
        click(a, 0, R.id.btn_op2);
        rows(a, 0);
        // Rejecting must leave 1005 out of the IM group as well as off the list.
        assertNull(mGroup[0].getGroupMember("1005", null));
        TestEnv.start();
        // login runs again after the restart so mGroup holds the group fetched from the restarted
        // environment.
        login("1001", 1);
        a = open(ClubApplyListActivity.class);
        rows(a, 1);
        click(a, 0, R.id.btn_op1);
        rows(a, 0);
        assertNotNull(mGroup[0].getGroupMember("1005", null));
        TestEnv.start(); // 1007 applies too; agree to 1005 and reject 1007 before either reply
        TestEnv.login("1007");
        // 1007 applies through the same info screen a club list user would use; only TestEnv signs
        // in here, so the config bean is left as it is.
        click(info().findViewById(R.id.btn_join));
        waitToast("申请加入公会成功");
        login("1001", 1);
        a = open(ClubApplyListActivity.class);
        rows(a, 2);
        // Each click only waits out the click guard, not the reply, so the two requests overlap
        // and rows(a, 0) waits for both.
        click(a, 0, R.id.btn_op1);
        click(a, 1, R.id.btn_op2);
        rows(a, 0);
        assertNotNull(mGroup[0].getGroupMember("1005", null));
        assertNull(mGroup[0].getGroupMember("1007", null));
    }

    @Test
    public void anchorRoomsGridEmptyTextAndApply() {
        login("1003", 5);
        ClubAnchorRoomActivity a = open(ClubAnchorRoomActivity.class);
        click(a.findViewById(R.id.btn_apply));
        waitToast("You have already applied");
        login("1004", 5);
        a = open(ClubAnchorRoomActivity.class);
        rows(a, 1);
        click(a.findViewById(R.id.btn_apply));
        waitToast("申请开房成功，请等待管理员审核");
        // With union id 0 in app config the rooms screen gets no rooms and shows its empty text.
        CommonAppConfig.getInstance().getClubInfoBean().setUnion_id(0);
        final View empty = open(ClubAnchorRoomActivity.class).findViewById(com.syveto.common.R.id.emptyContainer);
        waitFor("empty text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("公会暂无主播房间", text(empty.getRootView(), com.syveto.common.R.id.noData));
    }
}
