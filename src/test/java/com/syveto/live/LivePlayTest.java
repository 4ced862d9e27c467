/*
 * Robolectric tests of the players in an audience room: the game stream inside the match card, and
 * a second anchor stream in a small window that can pause, go full width and be dragged.
 * LiveUi.room opens the room with one or both pull URLs, and player fetches the TXLivePlayer
 * stored as mPlayer inside the named holder field of the activity through reflection, so renaming
 * those fields breaks these tests. The game test walks play, stop, sound, fullscreen, player
 * events and the back key in one order, each step starting from the state the previous one left.
 */
package com.syveto.live;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syveto.common.utils.ScreenDimenUtil;
import com.syveto.live.activity.LiveAudienceActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.syveto.live.LiveUi.idle;
import static com.syveto.live.LiveUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LivePlayTest {

    /**
     * Pull URL of user 1002's game stream.
     */
    private static final String GAME = "rtmp://localhost/live/1002_live";

    private static TXLivePlayer player(LiveAudienceActivity room, String holder) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(room, holder), "mPlayer");
    }

    /**
     * The window's position is read from this margin, which requires its layout parameters to be
     * FrameLayout ones.
     */
    private static int leftMargin(View v) {
        return ((FrameLayout.LayoutParams) v.getLayoutParams()).leftMargin;
    }

    @Test
    public void gamePlayCardPlayerAndToolbar() {
        LiveAudienceActivity room = LiveUi.room(GAME, null);
        TXLivePlayer player = player(room, "mPlayHolder");
        // Waits for the card to show a team before reading its fields.
        LiveUi.waitText(room, null, "Red FC");
        View card = room.findViewById(R.id.readyContainer);
        assertEquals("Premier League", text(card, R.id.txtTitle));
        // The second title part is built from the room game's bo value, "BO1".
        assertEquals("/ BO1", text(card, R.id.txtTitle1));
        assertEquals("Blue FC", text(card.findViewById(R.id.teamB), R.id.txtTeamName));

        // Playing must start the player and hide the cover.
        card.findViewById(R.id.playBtn).performClick();
        idle(10);
        assertTrue(player.isPlaying());
        assertEquals(View.INVISIBLE, room.findViewById(R.id.cover).getVisibility());
        // The stream's size is known: the video fills the card's band and play resumes from now on.
        assertEquals(((ViewGroup) card).getChildAt(0).getLayoutParams().height, room.findViewById(R.id.video_view).getLayoutParams().height);
        // ifFirstShow must be false once play has begun.
        assertFalse((Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(room, "mPlayHolder"), "ifFirstShow"));
        // closeBtn stops the player and playBtn starts it again.
        card.findViewById(R.id.closeBtn).performClick();
        assertFalse(player.isPlaying());
        card.findViewById(R.id.playBtn).performClick();
        assertTrue(player.isPlaying());
        card.findViewById(R.id.soundBtn).performClick();
        // Muting swaps the sound button's background to icon_sound_close.
        assertEquals(R.mipmap.icon_sound_close, shadowOf(card.findViewById(R.id.soundBtn).getBackground()).getCreatedFromResId());

        card.findViewById(R.id.fullscreenBtn).performClick();
        // The button only requests landscape; the test switches the qualifiers and calls
        // onConfigurationChanged itself, after which the video spans the full screen width.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        room.onConfigurationChanged(room.getResources().getConfiguration());
        assertEquals(room.getResources().getDisplayMetrics().widthPixels, room.findViewById(R.id.video_view).getLayoutParams().width);
        // The toolbar is hidden in landscape: the back key turns the room back and stays in it.
        room.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        assertFalse(room.isFinishing());

        // The play holder is also the player's listener, so events are fed to it directly.
        ITXLivePlayListener events = ReflectionHelpers.getField(room, "mPlayHolder");
        events.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, new Bundle());
        assertEquals(View.VISIBLE, room.findViewById(R.id.loading).getVisibility());
        // After a manual stop, a PLAY_EVT_PLAY_END event must start the player again.
        player.stopPlay(false);
        events.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
        assertTrue(player.isPlaying());
        // A network disconnect shows live_play_error.
        events.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
        assertEquals(room.getString(R.string.live_play_error), ShadowToast.getTextOfLatestToast());
        // Back in portrait, the back key must finish the room.
        RuntimeEnvironment.setQualifiers("+port");
        room.onConfigurationChanged(room.getResources().getConfiguration());
        room.onBackPressed();
        assertTrue(room.isFinishing());
    }

    @Test
    public void anchorWindowPlaysPausesResizesAndMoves() {
        LiveAudienceActivity room = LiveUi.room(GAME, "rtmp://localhost/live/1002_cam");
        TXLivePlayer player = player(room, "mAnchorHolder");
        // The test idles 600 ms before checking that the anchor player is running.
        idle(600);
        assertTrue(player.isPlaying());
        View window = room.findViewById(R.id.anchor_container);
        // The window's btn_close pauses the anchor stream and, tapped again, resumes it.
        window.findViewById(R.id.btn_close).performClick();
        assertFalse(player.isPlaying());
        window.findViewById(R.id.btn_close).performClick();
        assertTrue(player.isPlaying());

        int x = leftMargin(window);
        // Tapping the video shows the controls; the window's last child is taken as the full-width
        // button.
        window.findViewById(R.id.video_view).performClick();
        View full = ((FrameLayout) window).getChildAt(((FrameLayout) window).getChildCount() - 1);
        full.performClick();
        idle(10);
        // Full width means the screen's width with a left margin of 0, and a second tap puts the
        // saved margin back.
        assertEquals(ScreenDimenUtil.getInstance().getScreenWdith(), window.getWidth());
        assertEquals(0, leftMargin(window));
        full.performClick();
        assertEquals(x, leftMargin(window));

        View parent = (View) window.getParent();
        // View exposes no getter for its drag listener, so it is read from the private
        // mListenerInfo of the window's parent.
        View.OnDragListener drag = ReflectionHelpers.getField(ReflectionHelpers.getField(parent, "mListenerInfo"), "mOnDragListener");
        // A drag location far past the right edge is held so the window's right side meets the
        // screen edge: margin equals screen width minus window width.
        drag.onDrag(parent, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_LOCATION).setX(100000f).setY(10f).build());
        assertEquals(ScreenDimenUtil.getInstance().getScreenWdith() - window.getMeasuredWidth(), leftMargin(window));
    }

    @Test
    public void anchorUrlOfUnknownTypeIsRefused() {
        // An http URL ending in .avi is refused with live_play_error_2 and the anchor player never
        // starts.
        LiveAudienceActivity room = LiveUi.room(GAME, "http://localhost/live/1002_cam.avi");
        idle(600);
        assertEquals(room.getString(R.string.live_play_error_2), ShadowToast.getTextOfLatestToast());
        assertFalse(player(room, "mAnchorHolder").isPlaying());
    }
}
