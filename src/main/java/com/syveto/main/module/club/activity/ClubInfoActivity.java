/*
 * Displays a club handed over by the caller and lets the user apply to join it. forward() stores
 * the ClubInfoBean in the Intent as a Parcelable under "clubInfoBean" and main() reads it back
 * with that same key, so the two keys must match. The views are filled once from that bean. The
 * join button sends an application with a fixed message and the bean's union id, and closes the
 * screen on code 0.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.activity.AbsActivity;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ToastUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpUtil;

/**
 * 查看公会详情
 */
public class ClubInfoActivity extends AbsActivity implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName;
    private TextView mIntro;
    private TextView mNum;
    private TextView mLeader;
    private TextView mLevel;

    /**
     * Bean taken from the launching Intent in main(); the join request reads its union id.
     */
    private ClubInfoBean mClubInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_clubinfo;
    }

    public static void forward(Context context, ClubInfoBean clubInfoBean) {
        Intent intent = new Intent(context, ClubInfoActivity.class);
        intent.putExtra("clubInfoBean", clubInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会信息");
        findViewById(R.id.btn_join).setOnClickListener(this);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.txtName);
        mIntro = findViewById(R.id.txtIntro);
        mLeader = findViewById(R.id.txtLeader);
        mNum = findViewById(R.id.txtNum);
        mLevel = findViewById(R.id.txtLevel);

        // If the extra is missing this is null and the display lines below would throw.
        mClubInfoBean = getIntent().getParcelableExtra("clubInfoBean");

        //显示
        ImgLoader.display(mContext, mClubInfoBean.getAvatar(), mAvatar);
        // The "" + prefix turns a null name or intro into the text "null" instead of throwing.
        mName.setText("" + mClubInfoBean.getName());
        mIntro.setText("" + mClubInfoBean.getIntro());

        // Counts are concatenated into labels, e.g. num 12 shows as "成员：12人".
        mNum.setText("成员：" + mClubInfoBean.getNum() + "人");
        mLeader.setText("会长：" + mClubInfoBean.getChairman());
        mLevel.setText("等级：" + mClubInfoBean.getLevel() + "级");

        loadData();
    }

    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_join) {
            // Taps that canClick() rejects are ignored, so no join request is sent.
            if (canClick()) {
                //申请加入公会
                ClubHttpUtil.applyUnionJoin("小弟申请加入公会", mClubInfoBean.getUnion_id(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0) {
                            ToastUtil.show("申请加入公会成功");
                            // The screen closes only on code 0; otherwise it stays open and shows
                            // the server message.
                            finish();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        }
    }
}
