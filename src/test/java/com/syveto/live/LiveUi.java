/*
 * Shared helpers for the live tests. room starts the test environment, signs in user 1001 and
 * builds the audience activity from an intent carrying a LiveBean as JSON; dialog, find and text
 * read what is on screen, while idle and waitText move the main looper on until the expected state
 * appears. waitText relies on dialog and find returning null rather than throwing while a dialog
 * is missing or a label is not yet shown, so the wait keeps polling.
 */
package com.syveto.live;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syveto.TestEnv;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.bean.LiveBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test support for the live screens: a signed-in room, finding views, waiting. */
class LiveUi {

    /** Signs in Alice and opens Bob's room (game 1, "Premier League" BO1) with these streams. */
    static LiveAudienceActivity room(String pull, String anchorPull) {
        TestEnv.start();
        TestEnv.login("1001");
        // pull and anchor_pull are set as fields after parsing, so a null anchorPull stays unset
        // in the JSON put in the "liveBean" extra.
        LiveBean bean = JSON.parseObject("{uid:'1002',game_id:1,game:{name:'Premier League',bo:'BO1'}}", LiveBean.class);
        bean.pull = pull;
        bean.anchor_pull = anchorPull;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(bean));
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(LiveAudienceActivity.class, intent).setup().get();
    }

    static void idle(long ms) {
        // Runs the main-looper tasks due within ms while advancing its clock by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The content of the shown dialog with that tag, or null. */
    static View dialog(FragmentActivity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Null unless the fragment exists, its dialog has been created and is showing; the decor
        // view is the root of the dialog's window.
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    /** The first shown TextView with exactly that text under root, or null. */
    static TextView find(View root, String text) {
        // isShown rejects views that are hidden themselves or under a hidden parent, so only
        // labels a user could see match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        // Depth-first over children in order; for a view that is not a ViewGroup the loop runs
        // zero times.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Fails with an exception if the id is absent or not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the dialog with that tag (tag null: the activity) shows the text. */
    static void waitText(final FragmentActivity activity, final String tag, final String text) {
        TestEnv.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The root is looked up on every poll because the dialog may only appear later.
                View root = tag == null ? activity.getWindow().getDecorView() : dialog(activity, tag);
                return root != null && find(root, text) != null;
            }
        });
    }
}
