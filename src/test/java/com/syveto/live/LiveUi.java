package com.syveto.live;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.bean.LiveBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test support for the live screens: opening a room, finding and showing views. */
class LiveUi {

    /** Room of Bob (game 1, "Premier League" BO1) with the given game and anchor streams. */
    static LiveAudienceActivity room(String pull, String anchorPull) {
        LiveBean bean = JSON.parseObject("{uid:'1002',user_nicename:'Bob',game_id:1,game:{name:'Premier League',bo:'BO1'}}", LiveBean.class);
        bean.pull = pull;
        bean.anchor_pull = anchorPull;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class)
                .putExtra("liveBean", JSON.toJSONString(bean));
        return Robolectric.buildActivity(LiveAudienceActivity.class, intent).setup().get();
    }

    /** The content of the shown dialog with that tag, or null. */
    static View dialog(FragmentActivity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    /** The first shown TextView with exactly that text under root, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static Callable<Boolean> shows(final FragmentActivity activity, final String tag, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = dialog(activity, tag);
                return root != null && find(root, text) != null;
            }
        };
    }
}
