/*
 * Shows the club management menu as a two-column grid and opens the screen for the tapped entry.
 * loadData builds the entries locally from ids, labels and icons, with no network request. The job
 * management entry appears only when the current club info has role_id 1. onItemClick maps each
 * entry's id to the screen it forwards to.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.utils.L;
import com.syveto.main.R;
import com.syveto.main.module.club.adapter.ClubManageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 公会管理 页面
 */

public class ClubManageActivity extends AbsActivity implements ClubManageListAdapter.ActionListener {

    private RecyclerView mRefreshView;
    private ClubManageListAdapter mAdapter;

    public static void forward(Context context) {
        Intent intent = new Intent(context, ClubManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_manage;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会管理");
        mRefreshView = (RecyclerView) findViewById(R.id.refreshView);
        // Two columns, so the entries fill the grid in pairs, row by row, in the order loadData
        // adds them.
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        mAdapter = new ClubManageListAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setAdapter(mAdapter);
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Each entry's id is the key onItemClick switches on, and the order of the adds is the
        // order on screen.
        List<ClubInfoBean.ClubManageItemBean> list = new ArrayList<>();
        list.add(new ClubInfoBean.ClubManageItemBean(1, "成员管理", R.mipmap.club_icon_mem_mange));
        // Reads the club info from CommonAppConfig, so it must already be set when this screen
        // opens. With role_id 1 the grid has seven entries, otherwise six.
        if (CommonAppConfig.getInstance().getClubInfoBean().getRole_id() == 1) {
            list.add(new ClubInfoBean.ClubManageItemBean(2, "职位管理", R.mipmap.club_icon_job_mange));
        }
        list.add(new ClubInfoBean.ClubManageItemBean(3, "公告管理", R.mipmap.club_icon_notice_manage));
        list.add(new ClubInfoBean.ClubManageItemBean(4, "公会信息", R.mipmap.club_icon_info));
        list.add(new ClubInfoBean.ClubManageItemBean(5, "主播申请", R.mipmap.club_icon_live_manage));
        list.add(new ClubInfoBean.ClubManageItemBean(6, "基础管理", R.mipmap.club_icon_base_mange));

        list.add(new ClubInfoBean.ClubManageItemBean(9, "入会审批", R.mipmap.club_icon_join_mange));
        // The list is rebuilt each time loadData runs, and main calls it once.
        mAdapter.setList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.ClubManageItemBean infoBean) {
        if (!canClick()) {
            return;
        }
        // An id with no branch falls through and opens nothing.
        if (infoBean.getId() == 1) {
            // 成员管理
            ClubMemberManageActivity.forward(mContext);
        } else if (infoBean.getId() == 2) {
            // 职位管理
            ClubJobManageActivity.forward(mContext);
        } else if (infoBean.getId() == 3) {
            // 公告管理
            ClubNoticeManageActivity.forward(mContext);
        } else if (infoBean.getId() == 4) {
            // 公会信息
            ClubInfoEditActivity.forward(mContext);
        } else if (infoBean.getId() == 5) {
            // 主播申请
            ClubAnchorApplyActivity.forward(mContext);
        } else if (infoBean.getId() == 6) {
            // 基础管理
            ClubBaseManageActivity.forward(mContext);
        } else if (infoBean.getId() == 7) {
            // 佣金设置
            ClubCommissionSetingActivity.forward(mContext);
        } else if (infoBean.getId() == 8) {
            // 基金会
            ClubFundActivity.forward(mContext);
        } else if (infoBean.getId() == 9) {
            // 入会审批
            ClubApplyListActivity.forward(mContext);
        }
    }
}
