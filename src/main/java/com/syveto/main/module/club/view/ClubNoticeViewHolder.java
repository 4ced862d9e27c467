/*
 * Shows a paged, refreshable list of notices for the club whose union id is held in the app-wide
 * CommonAppConfig. init wires the CommonRefreshView to a DataHelper that builds the list adapter
 * on first use, fetches each page through ClubHttpUtil and parses the first response string into
 * notice beans. Taps on list items arrive through the adapter's ActionListener callbacks and open
 * the notice detail screen. loadData does nothing until init has created the refresh view.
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
import com.syveto.common.utils.L;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.activity.ClubNoticeInfoActivity;
import com.syveto.main.module.club.adapter.ClubNoticeListAdapter;

import java.util.List;

/**
 * 圈子消息
 */
public class ClubNoticeViewHolder extends AbsClubViewHolder implements ClubNoticeListAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private ClubNoticeListAdapter mAdapter;

    public ClubNoticeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_view_notice;
    }

    @Override
    public void init() {
        // The id comes from the im module's R class, so club_view_notice must contain a view with
        // that id, and the cast requires it to be a CommonRefreshView.
        mRefreshView = (CommonRefreshView) findViewById(com.syveto.im.R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.ClubNoticeInfoBean>() {

            @Override
            public RefreshAdapter<ClubInfoBean.ClubNoticeInfoBean> getAdapter() {
                // The adapter is created once and reused on every later call, so the left-scroll
                // flag and the action listener are set only at creation.
                if (mAdapter == null) {
                    mAdapter = new ClubNoticeListAdapter(mContext);
                    mAdapter.setLeftScroll(false);
                    mAdapter.setActionListener(ClubNoticeViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The union id is read from the shared config at each request rather than cached,
                // and getClubInfoBean() must not return null here; p is passed through exactly as
                // the refresh view supplies it.
                ClubHttpUtil.getUnionNoticeList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);
            }

            @Override
            public List<ClubInfoBean.ClubNoticeInfoBean> processData(String[] info) {
                // Only the first response string is parsed, and it must be a JSON array of notice
                // objects; an empty info array throws ArrayIndexOutOfBoundsException.
                return JSON.parseArray(info[0], ClubInfoBean.ClubNoticeInfoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean.ClubNoticeInfoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.ClubNoticeInfoBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
    }

    @Override
    public void loadData() {
        // Guards against a call before init, when there is no refresh view yet.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.ClubNoticeInfoBean bean) {
        // Hands the clicked bean itself to the detail screen.
        ClubNoticeInfoActivity.forward(mContext, bean);
    }

    @Override
    public void onSetTop(ClubInfoBean.ClubNoticeInfoBean bean, int isTop) {

    }

    @Override
    public void onItemDelete(ClubInfoBean.ClubNoticeInfoBean bean, int position) {

    }
}
