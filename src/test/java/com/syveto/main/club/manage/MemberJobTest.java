/*
 * Manages union 1's members and jobs as an owner or an officer, checking each action both on
 * screen and in IM group 20001 held in mGroup. Tests change the group directly through the IM
 * client as setup, making a member a keeper or muting one, before opening a screen. imType reads a
 * member's type in the group, which appointing to a job or removing from one must switch between
 * keeper and member.
 */
package com.syveto.main.club.manage;

import android.content.Intent;
import android.widget.CompoundButton;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;
import com.syveto.main.module.club.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import static org.junit.Assert.*;

/** Members, jobs, appointing, muted list (with the IM group). */
@RunWith(RobolectricTestRunner.class)
public class MemberJobTest extends ManageTestBase {

    private GroupMemberInfo.Type imType(String uid) {
        // The uid must be in the group; a missing member has no type to read.
        return mGroup[0].getGroupMember(uid, null).getType();
    }

    @Test
    public void membersSearchMuteKick() {
        login("1001", 1);
        ClubMemberManageActivity a = open(ClubMemberManageActivity.class);
        rows(a, 4);
        // Typing filters the member list at once, leaving only Carol, uid 1003.
        type(a, R.id.edit, "Car");
        rows(a, 1);
        click(a, 0, R.id.btn_op1);
        waitToast("禁言成功");
        assertEquals("已禁言", text(row(a, 0), R.id.info));
        assertTrue(mGroup[0].isKeepSilence("1003", null));
        click(a, 0, R.id.btn_op2);
        waitToast("踢出成功");
        rows(a, 0);
        // Kicking must also remove 1003 from the IM group.
        assertNull(mGroup[0].getGroupMember("1003", null));
    }

    @Test
    public void refusedKickShowsMessageAndKeepsRow() {
        login("1002", 2);
        ClubMemberManageActivity a = open(ClubMemberManageActivity.class);
        rows(a, 4);
        // A role 2 user may not kick the first member; the server's text is shown and the row
        // stays.
        click(a, 0, R.id.btn_op2);
        waitToast("You cannot manage this member");
        rows(a, 4);
    }

    @Test
    public void jobsHeadersAppointAndRemove() {
        login("1001", 1);
        // 1002 is made a keeper first, so removing Bob from his job must turn him back into a
        // plain member.
        mGroup[0].addGroupKeeper(Collections.singletonList(JMessageClient.getUserInfo("1002")), NONE);
        ClubJobManageActivity a = open(ClubJobManageActivity.class);
        rows(a, 6); // role 1, Alice, role 2, Bob, role 3, role 4
        click(row(a, 2));
        Intent i = next(a);
        // Row 2 is the role 2 header, and the screen it opens gets that role.
        assertEquals(2, ((ClubInfoBean.MemberJobItemInfo) i.getParcelableExtra("MemberJobItemInfo")).getRole_id());
        assertEquals("Bob", text(row(a, 3), R.id.name));
        click(a, 3, R.id.btn_op1);
        waitToast("操作成功");
        rows(a, 5);
        assertEquals(GroupMemberInfo.Type.group_member, imType("1002"));
    }

    @Test
    public void appointSearchGrantRevoke() {
        login("1001", 1);
        ClubInfoBean.MemberJobItemInfo job = new ClubInfoBean.MemberJobItemInfo();
        job.setJob("秘书长");
        job.setRole_id(3);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ClubJobSettingActivity.class).putExtra("MemberJobItemInfo", job);
        ClubJobSettingActivity a = open(ClubJobSettingActivity.class, in);
        assertEquals("任命职位(秘书长)", text(a, R.id.titleView));
        // Here the search needs the search button; typing alone does not filter.
        rows(a, 4);
        type(a, R.id.edit, "Car");
        click(a.findViewById(R.id.btn_search));
        rows(a, 1);
        CompoundButton check = row(a, 0).findViewById(R.id.check);
        assertFalse(check.isChecked());
        click(check);
        waitToast("操作成功");
        assertEquals(GroupMemberInfo.Type.group_keeper, imType("1003"));
        // Reopening with the same intent reloads the list, now with Carol in row 2 as the holder
        // of role 3.
        a = open(ClubJobSettingActivity.class, in);
        rows(a, 4);
        check = row(a, 2).findViewById(R.id.check);
        assertTrue(check.isChecked()); // Carol holds role 3 now
        click(check);
        waitToast("操作成功");
        assertEquals(GroupMemberInfo.Type.group_member, imType("1003"));
    }

    @Test
    public void mutedListUnmute() {
        login("1001", 1);
        // 1004 is muted through the IM client so the muted list has one entry before the screen
        // opens.
        mGroup[0].addGroupSilenceWithTime(Collections.singletonList(JMessageClient.getUserInfo("1004")), 60000, NONE);
        ClubFobiddenListActivity a = open(ClubFobiddenListActivity.class);
        rows(a, 1);
        click(a, 0, R.id.btn_op1);
        waitToast("解除禁言成功");
        rows(a, 0);
        assertFalse(mGroup[0].isKeepSilence("1004", null));
    }
}
