/*
 * Drives the screens a user without a club sees, each built with Robolectric after ClubTestBase
 * signs a user in with union 0: the no-club menu, the searchable club list, a club's info page
 * with its join button, and the create form. Navigation is checked through the intents the screens
 * start, and server replies through toasts, finishing activities or rows appearing. The create
 * test then asks the server's union list for the new club until its chat group is linked, to prove
 * creation went past the form.
 */
package com.syveto.main.club;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.WebViewActivity;
import com.syveto.common.bean.UserItemBean;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.http.HttpCallback;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.activity.ClubCreateActivity;
import com.syveto.main.module.club.activity.ClubInfoActivity;
import com.syveto.main.module.club.activity.ClubListActivity;
import com.syveto.main.module.club.activity.ClubNoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** No club, club list, club info, create a club. */
@RunWith(RobolectricTestRunner.class)
public class ClubJoinTest extends ClubTestBase {

    @Test
    public void noClubOpensListCreateAndIntro() {
        // Union 0 and role 0 in app config make 1005 a user with no club, which is the state this
        // screen is shown in.
        login("1005", 0, 0);
        ClubNoActivity a = Robolectric.buildActivity(ClubNoActivity.class).setup().get();
        click(a.findViewById(R.id.btn_join));
        // next consumes the started intent, so each later check sees only the intent from the
        // click just before it.
        assertEquals(ClubListActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.btn_create));
        assertEquals(ClubCreateActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.btn_club_intro));
        assertEquals(WebViewActivity.class.getName(), next(a).getComponent().getClassName());
        // With an empty club item list in app config the intro button must start nothing, which
        // next reports as null.
        CommonAppConfig.getInstance().setClubItemList(new ArrayList<UserItemBean>());
        click(a.findViewById(R.id.btn_club_intro));
        assertNull(next(a));
    }

    @Test
    public void listFiltersByKeyAndOpensInfo() {
        login("1005", 0, 0);
        ClubListActivity a = Robolectric.buildActivity(ClubListActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The unfiltered list holds two clubs; typing a key narrows it with no search button, and
        // clearing restores both rows.
        rows(root, 2);
        ((EditText) a.findViewById(R.id.edit)).setText("Hoo");
        rows(root, 1);
        click(a.findViewById(R.id.btn_clear));
        assertEquals("", ((EditText) a.findViewById(R.id.edit)).getText().toString());
        rows(root, 2);
        // Row 1, the second row, is the club named Hoops, and the bean opened on the info screen
        // is that row's bean.
        click(row(root, 1));
        Intent i = next(a);
        assertEquals(ClubInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Hoops", ((ClubInfoBean) i.getParcelableExtra("clubInfoBean")).getName());
    }

    @Test
    public void infoJoinSendsApplicationAndCloses() {
        login("1007", 0, 0);
        ClubInfoActivity a = info();
        assertEquals("Stars", ((TextView) a.findViewById(R.id.txtName)).getText().toString());
        // The member count comes from num 4, which info() puts into the bean it passes.
        assertEquals("成员：4人", ((TextView) a.findViewById(R.id.txtNum)).getText().toString());
        click(a.findViewById(R.id.btn_join));
        // Finishing alone is not enough: the toast shows the application reached the server and
        // was accepted.
        waitFinish(a);
        waitToast("申请加入公会成功");
    }

    @Test
    public void infoJoinRefusalIsShown() {
        login("1005", 0, 0);
        ClubInfoActivity a = info();
        click(a.findViewById(R.id.btn_join));
        // The server's refusal text is shown as is, and the screen stays open so the user can go
        // back.
        waitToast("You have already applied");
        assertFalse(a.isFinishing());
    }

    @Test
    public void createRefusesEmptyNameThenLinksGroupAndIntro() {
        login("1007", 0, 0);
        ClubCreateActivity a = Robolectric.buildActivity(ClubCreateActivity.class).setup().get();
        click(a.findViewById(R.id.btn_create));
        // The name is checked before any request is sent, so an empty name only raises the toast.
        waitToast("请输入公会名称");
        ((EditText) a.findViewById(R.id.txtEditName)).setText("Racers");
        ((EditText) a.findViewById(R.id.txtEditIntro)).setText("Fast cars");
        click(a.findViewById(R.id.btn_create));
        waitFinish(a);
        // One-element arrays let the anonymous callback write results back, since it may only
        // capture final locals.
        final ClubInfoBean[] found = new ClubInfoBean[1];
        final boolean[] busy = new boolean[1];
        waitFor("linked union", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The busy flag keeps one list request in flight: a poll sends a new one only
                // after the last reply arrived.
                if (!busy[0]) {
                    busy[0] = true;
                    ClubHttpUtil.getUnionList(1, "Racers", 1, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // The search for "Racers" is taken to return the new club first; a
                            // reply whose chat id is still 0 makes the poll ask again.
                            found[0] = JSON.parseArray(info[0], ClubInfoBean.class).get(0);
                            busy[0] = false;
                        }
                    });
                }
                return found[0] != null && found[0].getChat_id() != 0;
            }
        });
        assertEquals("Fast cars", found[0].getIntro());
        assertEquals(20003, found[0].getChat_id()); // a new group, after the seed's 20001 and 20002
        assertEquals(1, found[0].getNum());
    }
}
