package com.syveto.im;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syveto.TestEnv;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.ChooseImageActivity;
import com.syveto.im.activity.ChatRoomGroupActivity;
import com.syveto.im.activity.LocationActivity;
import com.syveto.main.module.club.activity.ClubCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat of union 1 (IM group 20001: Alice, Bob, Carol, Dave). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomGroupTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private Activity mRoom;

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.login("1001");
        // Granted up front so the room's permission checks pass without a prompt.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the chat from the club center, as its user does. */
    private void open() {
        final Activity center = Robolectric.buildActivity(ClubCenterActivity.class).setup().get();
        TestEnv.waitFor("club", new Callable<Boolean>() {
            public Boolean call() {
                // A non-zero chat_id shows the club info has arrived and the chat button can open
                // the room.
                return CommonAppConfig.getInstance().getClubInfoBean().getChat_id() != 0;
            }
        });
        SystemClock.sleep(510); // the screen's double-click guard
        center.findViewById(com.syveto.main.R.id.btn_chat).performClick();
        mRoom = Robolectric.buildActivity(ChatRoomGroupActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
    }

    private View view(int id) {
        return mRoom.findViewById(id);
    }

    /**
     * Assumes the RecyclerView already has an adapter.
     */
    private int count(int id) {
        return ((RecyclerView) view(id)).getAdapter().getItemCount();
    }

    private void waitCount(final int id, final int n) {
        TestEnv.waitFor(n + " items", new Callable<Boolean>() {
            public Boolean call() {
                return count(id) == n;
            }
        });
    }

    private Conversation group() {
        return JMessageClient.getGroupConversation(20001);
    }

    @Test
    public void opensGroup() {
        // Received before the room opens, so the room must load it as history: one row below.
        JMessageClient.receiveGroupMessage(20001, "1002", new TextContent("hi"));
        open();
        // Four members: Alice, Bob, Carol and Dave.
        waitCount(R.id.user_recyclerView, 4);
        assertEquals("Stars", ((TextView) view(R.id.titleView)).getText().toString());
        assertEquals("总共4人", ((TextView) view(R.id.txtUserNum)).getText().toString());
        assertEquals(1, count(R.id.recyclerView));
        ((RecyclerView) view(R.id.user_recyclerView)).getChildAt(1).performClick();
        Intent home = shadowOf(mApp).getNextStartedActivity();
        assertEquals("1002", home.getStringExtra("toUid"));
        view(R.id.user_num_layout).performClick();
        assertTrue(shadowOf(mApp).getNextStartedActivity().getComponent().getClassName().endsWith("ClubUserListActivity"));
        view(R.id.btn_user_home).performClick();
        assertTrue(shadowOf(mApp).getNextStartedActivity().getComponent().getClassName().endsWith("ClubCenterActivity"));
    }

    /** Answers the screen the room opened for a result. */
    private void answer(Intent data) {
        // Consumes the room's pending for-result request and answers it with RESULT_OK.
        shadowOf(mRoom).receiveResult(shadowOf(mRoom).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Returns one address, "Bund 1", whatever the coordinates.
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "Bund 1");
            return Arrays.asList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderShadow.class)
    public void sends() throws Exception {
        open();
        view(R.id.btn_send).performClick();
        // An empty edit box only shows this toast and sends nothing.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) view(R.id.edit)).setText("hello");
        view(R.id.btn_send).performClick();
        view(R.id.btn_more).performClick();
        view(R.id.btn_image).performClick();
        File img = File.createTempFile("pic", ".png");
        // The temp file is empty. Only its path travels back as if chosen from the album.
        answer(new Intent().putStringArrayListExtra(ChooseImageActivity.CHOOSE_IMAGE, new ArrayList<>(Arrays.asList(img.getPath()))));
        view(R.id.btn_location).performClick();
        // An empty result carries no location, so the room shows the failure toast and sends
        // nothing.
        answer(new Intent());
        assertEquals("获取位置失败", ShadowToast.getTextOfLatestToast());

        LocationManager lm = (LocationManager) mApp.getSystemService(LocationManager.class);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(-34.6);
        loc.setLongitude(-58.4);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With an enabled GPS provider and a last known location, LocationActivity can finish on
        // its own with a result.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
        view(R.id.btn_location).performClick();
        Intent request = shadowOf(mRoom).getNextStartedActivityForResult().intent;
        final LocationActivity location = Robolectric.buildActivity(LocationActivity.class, request).setup().get();
        TestEnv.waitFor("location", new Callable<Boolean>() {
            public Boolean call() {
                return location.isFinishing();
            }
        });
        // Forwards LocationActivity's own result to the room as the answer to its request.
        shadowOf(mRoom).receiveResult(request, Activity.RESULT_OK, shadowOf(location).getResultIntent());

        // Three messages: the text, the image and the second location. The empty send and the
        // failed location add none.
        waitCount(R.id.recyclerView, 3);
        assertEquals("", ((TextView) view(R.id.edit)).getText().toString());
        assertEquals(3, group().getAllMessage().size());
        // The address comes from the Geocoder shadow, and index 2 is the last message sent.
        assertEquals("Bund 1", ((LocationContent) group().getAllMessage().get(2).getContent()).getAddress());
        RecyclerView list = (RecyclerView) view(R.id.recyclerView);
        // Laid out 2000 tall so the rows bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // The first row, the user's own text, uses right-to-left layout direction.
        assertEquals(View.LAYOUT_DIRECTION_RTL, list.findViewHolderForAdapterPosition(0).itemView.getLayoutDirection());
    }

    @Test
    public void shortVoiceIsRefused() {
        open();
        view(R.id.btn_voice).performClick();
        View record = view(R.id.btn_voice_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        // Pressed and released 500 ms later, too short for the room to keep as a voice note.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        SystemClock.sleep(500);
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
        // Nothing is sent for a refused recording.
        assertEquals(0, group().getAllMessage().size());
    }

    @Test
    public void receivesAndGoesBack() {
        open();
        waitCount(R.id.user_recyclerView, 4);
        // A message for group 20002 is ignored. Only the 20001 message counts, so the list reaches
        // 1.
        JMessageClient.receiveGroupMessage(20002, "1006", new TextContent("other club"));
        JMessageClient.receiveGroupMessage(20001, "1003", new TextContent("yo"));
        waitCount(R.id.recyclerView, 1);
        ((ChatRoomGroupActivity) mRoom).onKeyBoardHeightChanged(1, 700);
        assertEquals(700, ((FrameLayout.LayoutParams) view(R.id.root).getLayoutParams()).bottomMargin);
        view(R.id.btn_more).performClick();
        // With the more panel open, the first back press only closes the panel.
        mRoom.onBackPressed();
        assertEquals(View.GONE, view(R.id.more_panel).getVisibility());
        assertFalse(mRoom.isFinishing());
        // The second back press finishes the room.
        mRoom.onBackPressed();
        assertTrue(mRoom.isFinishing());
    }
}
