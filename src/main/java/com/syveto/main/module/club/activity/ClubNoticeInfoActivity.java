/*
 * Shows one club notice. Its title becomes the screen title and its content fills a text view,
 * both read from the parcelable that forward() puts in the intent.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.syveto.common.activity.AbsActivity;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.utils.L;
import com.syveto.main.R;

/**
 * 公告详情
 */
public class ClubNoticeInfoActivity extends AbsActivity {

    private TextView mContent;

    public static void forward(Context context, ClubInfoBean.ClubNoticeInfoBean data) {
        Intent intent = new Intent(context, ClubNoticeInfoActivity.class);
        // The extra key must match the one read in main(), and the bean must be Parcelable to go
        // into the intent.
        intent.putExtra("clubNoticeInfoBean", data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_notice_info;
    }

    @Override
    protected void main() {
        super.main();
        ClubInfoBean.ClubNoticeInfoBean bean = getIntent().getParcelableExtra("clubNoticeInfoBean");
        // Concatenating with "" turns a null title or content into the text "null" rather than
        // passing null to the view.
        setTitle("" + bean.getTitle());
        mContent = (TextView) findViewById(R.id.txtContent);
        mContent.setText("" + bean.getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }
}
