/*
 * Robolectric tests of the guessing panel in a live room: the bet grid with its round tabs, the
 * pre-bet slip that collects selections, and placing bets against the user's coin balance. setUp
 * opens room 1002's game stream, taps the guess button and waits until the panel lists "Red FC",
 * so every test starts with the panel shown and mPanel holding its window content. pick taps a
 * team cell and returns the slip, and bet builds on pick, so the slip and betting tests share one
 * path into the slip. Waits go through LiveUi.idle, which moves the main looper's clock forward so
 * posted work and scrolls run before the assertions.
 */
package com.syveto.live;

import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syveto.TestEnv;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.bean.GuessBean;
import com.syveto.live.dialog.LiveGuessPreBetDialogFragment;
import com.syveto.live.event.GuessBetItenUpdateEvent;
import com.syveto.live.views.GuessHomeViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.syveto.live.LiveUi.dialog;
import static com.syveto.live.LiveUi.find;
import static com.syveto.live.LiveUi.idle;
import static com.syveto.live.LiveUi.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The fixed 360 by 520 dp screen decides how many grid rows are laid out at once, so the scroll
 * positions used below bring the same rows into view on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h520dp-xxhdpi")
public class LiveGuessTest {

    /**
     * Fragment tags of the panel and the slip dialogs, read through LiveUi.dialog and
     * findFragmentByTag.
     */
    private static final String PANEL = "LiveGuessDialogFragment";
    private static final String SLIP = "LiveGuessPreBetDialogFragment";
    private LiveAudienceActivity mRoom;
    /**
     * Decor view of the panel's dialog window, taken once in setUp; it no longer reflects the
     * screen after the panel is closed and opened again.
     */
    private View mPanel;

    @Before
    public void setUp() {
        mRoom = LiveUi.room("rtmp://localhost/live/1002_live", null);
        mRoom.findViewById(R.id.btn_guess).performClick();
        LiveUi.waitText(mRoom, PANEL, "Red FC");
        mPanel = dialog(mRoom, PANEL);
    }

    private int selected() {
        // Text colour of a selected round tab, compared with getCurrentTextColor of the tab
        // labels.
        return ContextCompat.getColor(mRoom, R.color.yellow2);
    }

    private View pick(String item) {
        ((View) find(mPanel, item).getParent()).performClick();
        idle(50);
        return dialog(mRoom, SLIP);
    }

    @Test
    public void roundsBecomeTabsOfTheBetGrid() {
        View red = (View) find(mPanel, "Red FC").getParent();
        assertEquals("1.8", text(red, R.id.txtTeamRateA));
        // An update for round 0, item 1 with rate 2.5 must change the shown rate from 1.8 and show
        // rateFlag on that same cell.
        GuessBetItenUpdateEvent change = new GuessBetItenUpdateEvent();
        change.param = JSON.parseArray("[{round:0,item_id:1,rate:2.5,allow_bet:1,max_bet:1000}]");
        EventBus.getDefault().post(change);
        idle(50);
        assertEquals("2.5", text(red, R.id.txtTeamRateA));
        assertEquals(View.VISIBLE, red.findViewById(R.id.rateFlag).getVisibility());

        RecyclerView list = ((CommonRefreshView) mPanel.findViewById(R.id.refreshView)).getmRecyclerView();
        // Position 4 brings the row holding "No" into layout; its viewTeamStatusA marker is
        // expected to be visible.
        list.scrollToPosition(4);
        idle(50);
        View locked = (View) find(mPanel, "No").getParent();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.viewTeamStatusA).getVisibility());
        // Two seconds of looper time let the smooth scroll finish, after which the "First half"
        // tab is the selected one.
        list.smoothScrollToPosition(8);
        idle(2000);
        assertEquals(selected(), find(mPanel, "First half").getCurrentTextColor());
        TextView tab = find(mPanel, "Full time");
        ((View) tab.getParent()).performClick();
        idle(50);
        assertEquals(selected(), tab.getCurrentTextColor());
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        EventBus.getDefault().post(new GuessBetItenUpdateEvent()); // a refresh
        idle(50);
        // After the refresh the same scroll must still find the "First half" header in the list.
        list.smoothScrollToPosition(8);
        idle(2000);
        assertNotNull(find(list, "First half")); // its header row, reused, shows again
        mPanel.findViewById(R.id.btn_close).performClick();
        idle(50);
        assertNull(dialog(mRoom, PANEL));
        // A GuessHomeViewHolder built with a null second argument must still give a pager with one
        // page.
        ViewPager pages = (ViewPager) new GuessHomeViewHolder(mRoom, null).findViewById(R.id.viewPager);
        assertEquals(1, pages.getAdapter().getCount()); // a page for its one tab
        mRoom.getLiveBen().game_id = 9; // a game with no guesses: the panel's list stays empty
        mRoom.findViewById(R.id.btn_guess).performClick();
        // The toast is polled because the refusal arrives only after the request is answered.
        TestEnv.waitFor("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Game not found".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        View empty = dialog(mRoom, PANEL).findViewById(R.id.refreshView);
        // All three events share the down time t and step 50 ms apart while y moves from 300 to
        // 100, a 200 pixel upward drag; the test passes as long as dispatching them throws
        // nothing.
        long t = SystemClock.uptimeMillis();
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0)); // a drag on the empty list
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void selectionsJoinAndLeaveTheSlip() {
        View slip = pick("Red FC");
        // The fragment is taken to read its data list; pick returns only the slip's view.
        LiveGuessPreBetDialogFragment bets = (LiveGuessPreBetDialogFragment) mRoom.getSupportFragmentManager().findFragmentByTag(SLIP);
        // A second pick adds to the open slip instead of opening another one, so the list holds
        // two items.
        pick("Blue FC");
        assertEquals(2, bets.getmDataList().size());
        slip.findViewById(R.id.btn_pack).performClick();
        idle(500);
        RecyclerView rows = slip.findViewById(R.id.betListView);
        ((TextView) rows.getChildAt(0).findViewById(R.id.txtInputNum)).setText("20");
        ((TextView) rows.getChildAt(1).findViewById(R.id.txtInputNum)).setText("30");
        rows.getChildAt(0).findViewById(R.id.closeBtn).performClick(); // Red leaves
        idle(50);
        // With Red removed Blue moves to index 0 and keeps 30, and the slip's total drops to 30.
        assertEquals(30, bets.getmDataList().get(0).getBetNum()); // Blue keeps its own amount
        assertEquals("30", text(slip, R.id.txtToucoin));
        pick("Red FC");
        pick("Blue FC");
        // After picking Red and then Blue again the list must start with Red; only that first
        // entry is checked.
        assertEquals("Red FC", bets.getmDataList().get(0).name);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bets.getmDataList().get(0), 0);
        // The read must start from the beginning of the parcel, so the position is reset after
        // writing.
        parcel.setDataPosition(0);
        GuessBean.GuessBetItemInfo copy = parcel.readParcelable(getClass().getClassLoader());
        assertEquals("Red FC", copy.name);
        assertEquals(1.8f, copy.rate, 0);
        View top = slip.findViewById(R.id.topLayout);
        // btn_pack toggles topLayout: one tap changes its visibility and a second tap restores it.
        int before = top.getVisibility();
        slip.findViewById(R.id.btn_pack).performClick();
        idle(500);
        assertNotEquals(before, top.getVisibility());
        slip.findViewById(R.id.btn_pack).performClick();
        idle(500);
        assertEquals(before, top.getVisibility());
        // The first closeBtn found in the slip's tree is tapped, and the whole slip must then be
        // gone.
        slip.findViewById(R.id.closeBtn).performClick();
        idle(50);
        assertNull(dialog(mRoom, SLIP));
    }

    private View bet(String amount) {
        // Always stakes on Red FC, rate 1.8, and returns the slip so the caller can check what it
        // shows after the tap.
        View slip = pick("Red FC");
        ((TextView) slip.findViewById(R.id.txtInputNum)).setText(amount);
        slip.findViewById(R.id.btn_bet).performClick();
        return slip;
    }

    @Test
    public void placesBetsAndSetsTheBalance() {
        View slip = bet("5");
        // An amount of 5 is refused with guess_bet_no_input.
        assertEquals(mRoom.getString(R.string.guess_bet_no_input), ShadowToast.getTextOfLatestToast());
        ((TextView) slip.findViewById(R.id.txtInputNum)).setText("101");
        // 101 times the rate 1.8 gives 181.8, shown as "181.80" in the win field and "181.8" in
        // the return field, while the stake total is 101.
        assertEquals("181.80", text(slip, R.id.txtWinNum));
        assertEquals("101", text(slip, R.id.txtToucoin));
        assertEquals("181.8", text(slip, R.id.txtFanhuan));
        ((TextView) slip.findViewById(R.id.txtInputNum)).setText("");
        assertEquals("0", text(slip, R.id.txtToucoin)); // an emptied box counts no more
        ((TextView) slip.findViewById(R.id.txtInputNum)).setText("101");
        slip.findViewById(R.id.btn_bet).performClick();
        TestEnv.waitFor("bet placed", new Callable<Boolean>() {
            // The slip closes on success, so its disappearance marks the answer.
            @Override
            public Boolean call() {
                return dialog(mRoom, SLIP) == null;
            }
        });
        assertEquals(mRoom.getString(R.string.guess_bet_success), ShadowToast.getTextOfLatestToast());
        // The balance becomes 1000 minus the 101 staked.
        assertEquals("899", CommonAppConfig.getInstance().getUserBean().getCoin());
        slip = pick("Blue FC"); // a fresh slip after the last one closed itself
        ((TextView) slip.findViewById(R.id.txtInputNum)).setText("10");
        // The new slip's total counts only its own 10.
        assertEquals("10", text(slip, R.id.txtToucoin));
    }

    @Test
    public void refusalFromTheServerIsShown() {
        View slip = bet("99999999999");
        // Eleven typed digits are cut to nine, giving 999999999.
        assertEquals("999999999", text(slip, R.id.txtInputNum)); // nine digits at most
        // The win shows 1800000000.00 rather than 1799999998.20, and the return 1.8E9, which fits
        // float arithmetic, where 999999999 is held as 1e9.
        assertEquals("1800000000.00", text(slip, R.id.txtWinNum));
        assertEquals("1.8E9", text(slip, R.id.txtFanhuan));
        TestEnv.waitFor("refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Not enough coins".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A refused bet leaves the balance at its starting 1000.
        assertEquals("1000", CommonAppConfig.getInstance().getUserBean().getCoin());
    }
}
