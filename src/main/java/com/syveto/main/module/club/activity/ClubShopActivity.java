/*
 * Shows a club shop screen as a single list of ClubInfoBean rows inside a CommonRefreshView, with
 * both pull-to-refresh and load-more switched off. main() attaches a ClubListAdapter, installs a
 * DataHelper and calls loadData to start the refresh view. The helper's processData parses the
 * first element of a reply as a JSON array of ClubInfoBean. onDestroy cancels requests tagged
 * GET_UNION_LIST.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubShopActivity extends AbsActivity implements View.OnClickListener,ClubListAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    protected ClubListAdapter mAdapter;

    public static void forward(Context context) {
        Intent i = new Intent(context, ClubShopActivity.class);
        context.startActivity(i);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_shop;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会商城");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mAdapter = new ClubListAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        // With refresh and load-more switched off, the initData call at the end of main is the
        // only load trigger in this class.
        mRefreshView.setRefreshEnable(false);
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean>() {
            @Override
            public RefreshAdapter<ClubInfoBean> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
            }

            @Override
            public List<ClubInfoBean> processData(String[] info) {
                // Returns an empty list rather than null when the reply has no element; otherwise
                // the first element is parsed as a JSON array of ClubInfoBean.
                List<ClubInfoBean> list = new ArrayList<>();
                if (info.length > 0){
                    list = JSON.parseArray(info[0], ClubInfoBean.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        loadData();
    }

    /**
     * Public so that callers can reload; the null check covers calls made before main has created
     * the refresh view.
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request tagged GET_UNION_LIST that may still be pending when the screen is
        // destroyed.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_LIST);
        L.e(mTag + "::" + "onDestroy()");
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        switch (v.getId()) {


        }
    }

    @Override
    public void onItemClick(ClubInfoBean bean) {

    }

}
