/*
 * Puts the home pager holder into the container view, then ties it to the activity lifecycle,
 * right after the base setup in super.main().
 */
package com.syveto.main.activity;

import android.view.ViewGroup;

import com.syveto.common.activity.AbsActivity;
import com.syveto.main.R;
import com.syveto.main.views.MainHomeViewHolder;

/**
 * The launcher: shows the home pager.
 */
public class MainActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        super.main();
        MainHomeViewHolder homeViewHolder = new MainHomeViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        homeViewHolder.addToParent();
        // No field keeps this holder, so once main() returns only the lifecycle subscription
        // reaches it.
        homeViewHolder.subscribeActivityLifeCycle();
    }
}
