/*
 * Builds a MyGuessViewHolder for the given uid inside the container, attaches it and ties it to
 * the lifecycle. It then loads data only when the uid is present. The holder is kept in a field so
 * onDestroy can release it before the activity's own teardown runs.
 */
package com.syveto.main.activity;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syveto.common.activity.AbsActivity;
import com.syveto.main.R;
import com.syveto.main.views.MyGuessViewHolder;

/**
 * A member's home page: the guess records of the user given by the String extra "toUid".
 */
@Route(path = "/main/UserHomeActivity")
public class UserHomeActivity extends AbsActivity {

    private MyGuessViewHolder mGuessViewHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void main() {
        super.main();
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty below treats
        // null and "" alike.
        String toUid = getIntent().getStringExtra("toUid");
        mGuessViewHolder = new MyGuessViewHolder(mContext, (ViewGroup) findViewById(R.id.container), toUid);
        mGuessViewHolder.addToParent();
        mGuessViewHolder.subscribeActivityLifeCycle();
        // With an empty id the holder sets nothing up, so there is nothing to load.
        if (!TextUtils.isEmpty(toUid)) {
            mGuessViewHolder.loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still whole.
        mGuessViewHolder.release();
        super.onDestroy();
    }
}
