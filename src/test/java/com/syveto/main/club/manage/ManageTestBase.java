/*
 * Adds, on top of ClubTestBase, a signed-in user of union 1 whose club bean in app config also
 * carries IM group 20001. The sign-in asks JMessageClient for the group and runs the main looper
 * until the callback stored it in mGroup, so tests can read and change group membership, keepers
 * and silence directly. Activity-based list, row and text helpers wrap the view-based ones, and
 * this class's click clears earlier toasts so a wait sees only the toast of the click just made.
 */
package com.syveto.main.club.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;
import com.syveto.main.club.ClubTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

import static org.robolectric.Shadows.shadowOf;

/** A user of union 1, whose IM group 20001 (owned by 1001) holds 1002-1004. */
public abstract class ManageTestBase extends ClubTestBase {

    /**
     * Ignores the result; used where a test changes the IM group directly as setup.
     */
    static final BasicCallback NONE = new BasicCallback() {
        @Override
        public void gotResult(int status, String desc) {
        }
    };
    /**
     * A one-element array so the group callback can store into it; refreshed on each login call.
     */
    final GroupInfo[] mGroup = new GroupInfo[1];

    ClubInfoBean login(String uid, int role) {
        login(uid, 1, role);
        JMessageClient.getGroupInfo(20001, new GetGroupInfoCallback() {
            @Override
            public void gotResult(int status, String desc, GroupInfo groupInfo) {
                mGroup[0] = groupInfo;
            }
        });
        // Running the main looper delivers the group callback before mGroup[0] is read below.
        shadowOf(Looper.getMainLooper()).idle();
        ClubInfoBean bean = CommonAppConfig.getInstance().getClubInfoBean();
        bean.setChat_id(20001);
        // The bean is the one app config holds, so tests may change its name or intro before
        // opening a screen.
        bean.setGroupInfo(mGroup[0]);
        return bean;
    }

    static <T extends Activity> T open(Class<T> c, Intent... in) {
        // With no intent given, the activity is built with null, which Robolectric accepts.
        return Robolectric.buildActivity(c, in.length > 0 ? in[0] : null).setup().get();
    }

    /** The screen's list: a CommonRefreshView's, or the menu screens' plain RecyclerView. */
    static RecyclerView list(Activity a) {
        View v = a.findViewById(R.id.refreshView);
        // Any other view is passed to ClubTestBase.list, which casts it to CommonRefreshView.
        return v instanceof RecyclerView ? (RecyclerView) v : list(v);
    }

    static void rows(final Activity a, final int count) {
        waitFor("rows: " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Unlike ClubTestBase.rows, this reads the adapter straight away and returns
                // nothing.
                return list(a).getAdapter().getItemCount() == count;
            }
        });
    }

    static View row(Activity a, int i) {
        return list(a).findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks as ClubTestBase does; earlier toasts are forgotten. */
    protected static void click(View v) {
        // Clearing first means a later waitToast can only pass on a toast shown after this click.
        ShadowToast.reset();
        ClubTestBase.click(v);
    }

    static void click(Activity a, int row, int id) {
        click(row(a, row).findViewById(id));
    }
}
