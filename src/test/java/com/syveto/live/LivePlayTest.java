package com.syveto.live;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syveto.TestEnv;
import com.syveto.common.utils.ScreenDimenUtil;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.custom.MyFrameLayout3;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LivePlayTest {

    private static final String GAME = "rtmp://localhost/live/1002_live";

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.login("1001");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Object holder(LiveAudienceActivity room, String name) {
        return ReflectionHelpers.getField(room, name);
    }

    private static TXLivePlayer player(Object holder) {
        return ReflectionHelpers.getField(holder, "mPlayer");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void gamePlayCardPlayerAndToolbar() {
        LiveAudienceActivity room = LiveUi.room(GAME, null);
        Object game = holder(room, "mPlayHolder");
        TXLivePlayer player = player(game);
        final View card = room.findViewById(R.id.readyContainer);
        TestEnv.waitFor("pre-play card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LiveUi.find(card, "Red FC") != null;
            }
        });
        assertEquals("Premier League", text(card, R.id.txtTitle));
        assertEquals("/ BO1", text(card, R.id.txtTitle1));
        assertEquals("1", text(card, R.id.txtScoreA));
        assertEquals("Blue FC", text(card.findViewById(R.id.teamB), R.id.txtTeamName));

        card.findViewById(R.id.playBtn).performClick();
        idle(10);
        assertEquals(GAME, player.getPlayUrl());
        assertTrue(player.isPlaying());
        assertEquals(View.INVISIBLE, room.findViewById(R.id.cover).getVisibility());
        View bar = card.findViewById(R.id.closeBtn);
        assertNotNull(bar);
        bar.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, card.findViewById(R.id.playBtn).getVisibility());
        card.findViewById(R.id.playBtn).performClick();
        assertTrue(player.isPlaying());
        card.findViewById(R.id.soundBtn).performClick();
        assertTrue(player.isMute());

        card.findViewById(R.id.fullscreenBtn).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        room.onConfigurationChanged(room.getResources().getConfiguration());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) room.findViewById(R.id.video_view).getLayoutParams();
        assertEquals(room.getResources().getDisplayMetrics().widthPixels, lp.width);

        ITXLivePlayListener events = (ITXLivePlayListener) game;
        events.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
        assertEquals(View.VISIBLE, room.findViewById(R.id.loading).getVisibility());
        player.stopPlay(false);
        events.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        assertTrue(player.isPlaying());
        events.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
        assertEquals(room.getString(R.string.live_play_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anchorWindowPlaysPausesResizesAndMoves() {
        LiveAudienceActivity room = LiveUi.room(GAME, "rtmp://localhost/live/1002_cam");
        Object anchor = holder(room, "mAnchorHolder");
        TXLivePlayer player = player(anchor);
        idle(600);
        assertEquals("rtmp://localhost/live/1002_cam", player.getPlayUrl());
        MyFrameLayout3 window = (MyFrameLayout3) room.findViewById(R.id.anchor_container);
        View button = window.findViewById(R.id.btn_close);
        button.performClick();
        assertFalse(player.isPlaying());
        button.performClick();
        assertTrue(player.isPlaying());

        int children = window.getChildCount();
        window.findViewById(R.id.video_view).performClick();
        View full = window.getChildAt(children);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) window.getLayoutParams();
        int x = lp.leftMargin;
        full.performClick();
        idle(10);
        assertEquals(ScreenDimenUtil.getInstance().getScreenWdith(), window.getWidth());
        assertEquals(0, ((FrameLayout.LayoutParams) window.getLayoutParams()).leftMargin);
        full.performClick();
        idle(10);
        assertEquals(x, ((FrameLayout.LayoutParams) window.getLayoutParams()).leftMargin);

        View parent = (View) window.getParent();
        View.OnDragListener drag = ReflectionHelpers.getField(ReflectionHelpers.getField(parent, "mListenerInfo"), "mOnDragListener");
        drag.onDrag(parent, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setX(100000f).setY(10f).build());
        lp = (FrameLayout.LayoutParams) window.getLayoutParams();
        assertEquals(ScreenDimenUtil.getInstance().getScreenWdith() - window.getMeasuredWidth(), lp.leftMargin);
    }

    @Test
    public void anchorUrlOfUnknownTypeIsRefused() {
        LiveAudienceActivity room = LiveUi.room(GAME, "http://localhost/live/1002_cam.avi");
        idle(600);
        assertEquals(room.getString(R.string.live_play_error_2), ShadowToast.getTextOfLatestToast());
        assertNull(player(holder(room, "mAnchorHolder")).getPlayUrl());
    }
}
