/*
 * Shown when the user belongs to no club. It offers three buttons: join opens the club list,
 * create opens the create screen, and intro opens a web page. The intro link is the href of the
 * shared config item with id 1. Each lifecycle step is logged under the activity's tag.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.activity.WebViewActivity;
import com.syveto.common.bean.UserItemBean;
import com.syveto.common.utils.L;
import com.syveto.main.R;

/**
 * 未加入公会时的页面
 */
public class ClubNoActivity extends AbsActivity implements View.OnClickListener {


    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubNoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_no;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("\u6211\u7684\u516c\u4f1a");
        // All three buttons route to onClick below, which switches on the view id.
        findViewById(R.id.btn_join).setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);
        findViewById(R.id.btn_club_intro).setOnClickListener(this);
        loadData();
    }

    public void loadData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        L.e(mTag + "::onStart()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.e(mTag + "::onRestart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e(mTag + "::onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.e(mTag + "::onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.e(mTag + "::onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_join) {
            // Only join and create are gated by canClick(); the intro branch below does not check
            // it.
            if (canClick()) {
                ClubListActivity.forward(mContext);
            }

        } else if (id == R.id.btn_create) {
            if (canClick()) {
                ClubCreateActivity.forward(mContext);
            }
        } else if (id == R.id.btn_club_intro) {
            // 公会介绍
            UserItemBean bean = CommonAppConfig.getInstance().getClubItemById(1);
            // The click does nothing when the config has no item with id 1 or that item's href is
            // empty.
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.getHref())) {
                    WebViewActivity.forward(mContext, bean.getHref());
                }

            }
        }
    }
}
