/*
 * Builds a vertical CommonRefreshView whose DataHelper supplies the adapter, fetches pages of the
 * current club's posts and parses them. Rows are drawn by ClubTaskListAdapter as title and
 * content. loadData restarts the list through initData, and onDestroy cancels any request still
 * tagged GET_UNION_DYNAMIC. init must run before loadData, because init creates the refresh view.
 */
package com.syveto.main.module.club.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubTaskListAdapter;

import java.util.List;

/**
 * Club feed page: the club's posts (GetUnionDynamic), author and text per row.
 */
public class ClubActiveViewHolder extends AbsClubViewHolder {

    private CommonRefreshView mRefreshView;
    private ClubTaskListAdapter mAdapter;

    public ClubActiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_view_active;
    }

    @Override
    public void init() {
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.ClubTaskInfoBean>() {
            @Override
            public RefreshAdapter<ClubInfoBean.ClubTaskInfoBean> getAdapter() {
                // The adapter is created once and reused, so later refreshes and load-more pages
                // all go into the same adapter.
                if (mAdapter == null) {
                    mAdapter = new ClubTaskListAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The club id is read from CommonAppConfig on every page request, so it follows
                // whatever club is stored there at that moment. p is the page index passed in by
                // the refresh view.
                ClubHttpUtil.getUnionDynamic(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);
            }

            @Override
            public List<ClubInfoBean.ClubTaskInfoBean> processData(String[] info) {
                // The first info element is parsed directly as a JSON array of task beans.
                return JSON.parseArray(info[0], ClubInfoBean.ClubTaskInfoBean.class);
            }

            // All four result callbacks do nothing here.
            @Override
            public void onRefreshSuccess(List<ClubInfoBean.ClubTaskInfoBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.ClubTaskInfoBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    public void loadData() {
        mRefreshView.initData();
    }

    @Override
    public void onDestroy() {
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_DYNAMIC);
        super.onDestroy();
    }
}
