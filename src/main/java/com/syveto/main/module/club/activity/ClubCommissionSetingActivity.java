/*
 * Shows a commission settings list in a vertical RecyclerView backed by ClubCommissionAdapter.
 * loadData fills it from a fixed list built in memory, with no network call. The activity
 * registers itself as the adapter's action listener before the adapter is attached.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syveto.common.activity.AbsActivity;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.utils.L;
import com.syveto.main.R;
import com.syveto.main.module.club.adapter.ClubCommissionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金设置
 */

public class ClubCommissionSetingActivity extends AbsActivity implements ClubCommissionAdapter.ActionListener {

    private RecyclerView mRefreshView;
    protected ClubCommissionAdapter mAdapter;

    public static void forward(Context c) {
        c.startActivity(new Intent(c, ClubCommissionSetingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_commis_set;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("佣金设置");
        mRefreshView = (RecyclerView)findViewById(R.id.refreshView) ;
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubCommissionAdapter(mContext) ;
        mAdapter.setActionListener(this);
        mRefreshView.setAdapter(mAdapter);
        loadData();
    }

    public void loadData(){
        // Builds five rows, one per club role label, numbered 1 to 5 in order, each with 0 as its
        // third constructor argument. The same five rows are produced on every call.
        List<ClubInfoBean.CommissionSettingInfo> list =  new ArrayList<>() ;
        list.add(new ClubInfoBean.CommissionSettingInfo("会长",1,0)) ;
        list.add(new ClubInfoBean.CommissionSettingInfo("执行会长",2,0)) ;
        list.add(new ClubInfoBean.CommissionSettingInfo("秘书长",3,0)) ;
        list.add(new ClubInfoBean.CommissionSettingInfo("监事长",4,0)) ;
        list.add(new ClubInfoBean.CommissionSettingInfo("普通会员",5,0)) ;
        mAdapter.setList(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.CommissionSettingInfo memberInfo) {

    }
}
