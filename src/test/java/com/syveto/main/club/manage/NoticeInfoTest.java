/*
 * Runs the notice screens and the club info editor for the owner of union 1. The notice test tops
 * one notice, deletes another, sends a new one after the send form refuses an empty title and then
 * empty content, and reopens the list to see the result. The edit test fills app config with a
 * name and an intro, checks the form starts from them, checks the two empty-field refusals, and
 * then saves and finds the renamed club by searching the club list.
 */
package com.syveto.main.club.manage;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;
import com.syveto.main.module.club.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/** Notices (list, top, delete, send, read) and editing the club's info. */
@RunWith(RobolectricTestRunner.class)
public class NoticeInfoTest extends ManageTestBase {

    @Test
    public void noticesTopDeleteSendRead() {
        login("1001", 1);
        final ClubNoticeManageActivity a = open(ClubNoticeManageActivity.class);
        rows(a, 2);
        click(a, 1, R.id.btn_top);
        waitFor("top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The top button's text switches to the untop string once the server has topped
                // the notice.
                return a.getString(R.string.club_notice_untop).equals(text(row(a, 1), R.id.btn_top));
            }
        });
        click(a, 0, R.id.btn_delete);
        ClubNoticeSendActivity s = open(ClubNoticeSendActivity.class);
        click(s.findViewById(R.id.btn_create));
        // Title is checked before content, so the content toast shows only once a title is typed.
        waitToast("请输入公告标题");
        type(s, R.id.txtEditName, "Cup final");
        click(s.findViewById(R.id.btn_create));
        waitToast("请输入公告内容");
        type(s, R.id.txtEditIntro, "Sunday 18:00");
        click(s.findViewById(R.id.btn_create));
        waitToast("发布公告成功");
        // A sent notice closes the form.
        assertTrue(s.isFinishing());
        ClubNoticeManageActivity b = open(ClubNoticeManageActivity.class);
        rows(b, 2); // one deleted, one sent
        click(row(b, 0));
        assertEquals(ClubNoticeInfoActivity.class.getName(), next(b).getComponent().getClassName());
    }

    @Test
    public void editInfoRefusesEmptySavesIntro() {
        // The returned bean is app config's, so the form is filled from the name and intro set
        // here.
        ClubInfoBean bean = login("1001", 1);
        bean.setName("Stars");
        bean.setIntro("Fans");
        ClubInfoEditActivity a = open(ClubInfoEditActivity.class);
        assertEquals("Stars Fans", text(a, R.id.txtEditName) + " " + text(a, R.id.txtEditIntro));
        // A name made only of spaces counts as empty.
        type(a, R.id.txtEditName, " ");
        click(a.findViewById(R.id.btn_create));
        waitToast("请输入公会名称");
        type(a, R.id.txtEditName, "Stars");
        type(a, R.id.txtEditIntro, "");
        click(a.findViewById(R.id.btn_create));
        waitToast("请输入公会描述");
        type(a, R.id.txtEditIntro, "North");
        type(a, R.id.txtEditName, "Galaxy");
        click(a.findViewById(R.id.btn_create));
        waitToast("编辑公会信息成功");
        // Saving writes the new values back into the same bean in app config.
        assertEquals("North Galaxy", bean.getIntro() + " " + bean.getName());
        ClubListActivity l = open(ClubListActivity.class);
        // Finding the new name in the club list shows the rename reached the server.
        type(l, R.id.edit, "Galaxy");
        rows(l, 1);
    }
}
