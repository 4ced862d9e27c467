/*
 * Robolectric tests of two screens reached outside a room: choosing a game of a given type for a
 * match setup, and the admin's list of rooms that opens a room on tap. Each test first starts the
 * test environment and signs in user 1001; the game types come from AppData, set in the test,
 * while the games and rooms come from that environment.
 */
package com.syveto.live;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syveto.TestEnv;
import com.syveto.common.AppData;
import com.syveto.common.bean.GameTypeBean;
import com.syveto.live.activity.LiveAdminRoomActivity;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.activity.LiveGameMatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveMatchAndAdminTest {

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.login("1001");
    }

    @Test
    public void matchSetupPicksAGameOfAType() {
        // The type list must be in AppData before the activity is built, since the screen shows
        // these two types.
        AppData.getInstance().setGameTypeList(JSON.parseArray("[{id:1,name:'Football'},{id:2,name:'Basketball'}]", GameTypeBean.class));
        LiveGameMatchActivity match = Robolectric.buildActivity(LiveGameMatchActivity.class).setup().get();
        LiveUi.find(match.getWindow().getDecorView(), "Football").performClick();
        // Tapping a type opens the game-list dialog, polled until it lists "Cup Final".
        LiveUi.waitText(match, "LiveGameListDialogFragment", "Cup Final");
        LiveUi.find(LiveUi.dialog(match, "LiveGameListDialogFragment"), "Premier League").performClick();
        LiveUi.idle(10);
        // Picking a game must close the dialog and put the game's name in the game field.
        assertNull(LiveUi.dialog(match, "LiveGameListDialogFragment"));
        assertEquals("Premier League", ((TextView) match.findViewById(R.id.game)).getText().toString());
    }

    @Test
    public void adminRoomsListAndEnterARoom() {
        final LiveAdminRoomActivity rooms = Robolectric.buildActivity(LiveAdminRoomActivity.class).setup().get();
        // Each room row reads as a user name followed by the live_admin_room string.
        String suffix = rooms.getString(R.string.live_admin_room);
        LiveUi.waitText(rooms, null, "Bob" + suffix);
        LiveUi.find(rooms.getWindow().getDecorView(), "Frank" + suffix).performClick();
        TestEnv.waitFor("room opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity reads the start without removing it, so the poll can
                // repeat until the tap's answer starts the audience activity.
                Intent next = shadowOf(rooms).peekNextStartedActivity();
                return next != null && LiveAudienceActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
    }
}
