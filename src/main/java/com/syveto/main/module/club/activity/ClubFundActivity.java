/*
 * Opens the club funds screen: it only inflates its layout and sets the title, forward() starts
 * it, and onDestroy() only logs; no data is loaded.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;

import com.syveto.common.activity.AbsActivity;
import com.syveto.common.utils.L;
import com.syveto.main.R;

/**
 * 公会资金
 */
public class ClubFundActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_fund;
    }

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubFundActivity.class));
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会资金");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }
}
