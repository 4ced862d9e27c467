/*
 * Menu screen for basic club management with two buttons. One opens ClubFobiddenListActivity and
 * the other opens ClubAnchorDelActivity. onClick ignores the tap when canClick() returns false,
 * and otherwise chooses the screen by the clicked view's id. Both buttons are bound in main, and
 * this activity is the listener for both.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syveto.common.activity.AbsActivity;
import com.syveto.common.utils.L;
import com.syveto.main.R;

public class ClubBaseManageActivity extends AbsActivity implements View.OnClickListener {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubBaseManageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_base_manage;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("基础管理");
        findViewById(R.id.btn_forbidden).setOnClickListener(this);
        findViewById(R.id.btn_anchor_del).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onClick(View v) {
        if(!canClick()){
            return;
        }
        // Any view id other than the two bound buttons falls through and does nothing.
        int id=v.getId();
        if(id==R.id.btn_forbidden){
            ClubFobiddenListActivity.forward(mContext);
        }else if(id==R.id.btn_anchor_del){
            ClubAnchorDelActivity.forward(mContext);
        }
    }
}
