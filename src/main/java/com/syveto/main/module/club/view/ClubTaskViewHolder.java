/*
 * Shows a paged, refreshable list of task entries using the same CommonRefreshView and DataHelper
 * arrangement as the notice list, but with no item actions. init attaches a DataHelper that builds
 * the adapter on first use, requests pages through ImHttpUtil and turns each response into
 * ClubTaskInfoBean objects. loadData starts fetching only once init has created the refresh view.
 */
package com.syveto.main.module.club.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.im.http.ImHttpUtil;
import com.syveto.main.R;
import com.syveto.main.module.club.adapter.ClubTaskListAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 圈子任务
 */
public class ClubTaskViewHolder extends AbsClubViewHolder {

    private CommonRefreshView mRefreshView;
    private ClubTaskListAdapter mAdapter;

    public ClubTaskViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_view_task;
    }

    @Override
    public void init() {
        // The id comes from the im module's R class, so club_view_task must contain a view with
        // that id, and the cast requires it to be a CommonRefreshView.
        mRefreshView = (CommonRefreshView) findViewById(com.syveto.im.R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.ClubTaskInfoBean>() {

            @Override
            public RefreshAdapter<ClubInfoBean.ClubTaskInfoBean> getAdapter() {
                // The adapter is created once and reused; unlike the notice list, it gets no
                // action listener, so item events are not handled here.
                if (mAdapter == null) {
                    mAdapter = new ClubTaskListAdapter(mContext);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The request carries only the page number, with no club or union id.
                ImHttpUtil.getSystemMessageList(p, callback);
            }

            @Override
            public List<ClubInfoBean.ClubTaskInfoBean> processData(String[] info) {
                // Arrays.toString joins every response string with ", " inside square brackets, so
                // {"a":1} and {"a":2} become [{"a":1}, {"a":2}] and parse as a two-item list; each
                // string must therefore hold one JSON object.
                return JSON.parseArray(Arrays.toString(info), ClubInfoBean.ClubTaskInfoBean.class);
            }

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
        // Skips the fetch when init has not yet run.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logged after the parent's cleanup has run, tagged with this holder's mTag.
        L.e(mTag + "::onDestroy()");
    }
}
