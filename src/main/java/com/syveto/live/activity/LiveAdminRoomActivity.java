/*
 * Shows a paged list through CommonRefreshView. The DataHelper supplies one adapter, loads page p
 * with LiveHttpUtil.getAdminRoomList and parses info[0] into LiveAdminRoomBean rows. A tapped row
 * goes to CheckLivePresenter.watchLive, which does the entering, and onDestroy cancels the
 * presenter.
 */
package com.syveto.live.activity;

import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.R;
import com.syveto.live.adapter.LiveAdminRoomAdapter;
import com.syveto.live.bean.LiveAdminRoomBean;
import com.syveto.live.http.LiveHttpUtil;
import com.syveto.main.presenter.CheckLivePresenter;

import java.util.List;

/**
 * The rooms where the signed-in user is an admin; a tap enters the room.
 */
public class LiveAdminRoomActivity extends AbsActivity implements OnItemClickListener<LiveAdminRoomBean> {

    private LiveAdminRoomAdapter mAdapter;
    private CheckLivePresenter mCheckLivePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_admin_room;
    }

    @Override
    protected void main() {
        setTitle(WordUtil.getString(R.string.live_admin_room_list));
        // Created before the list loads so it exists by the first tap.
        mCheckLivePresenter = new CheckLivePresenter(mContext);
        CommonRefreshView refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveAdminRoomBean>() {
            @Override
            public RefreshAdapter<LiveAdminRoomBean> getAdapter() {
                // The null check makes every call return the same adapter, with this activity as
                // its click listener.
                if (mAdapter == null) {
                    mAdapter = new LiveAdminRoomAdapter(mContext);
                    mAdapter.setOnItemClickListener(LiveAdminRoomActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view.
                LiveHttpUtil.getAdminRoomList(p, callback);
            }

            @Override
            public List<LiveAdminRoomBean> processData(String[] info) {
                // Only info[0] is read; it holds the JSON array of rooms described at
                // LiveHttpUtil.getAdminRoomList.
                return JSON.parseArray(info[0], LiveAdminRoomBean.class);
            }

            // No extra work on refresh or load-more results, success or failure.
            @Override
            public void onRefreshSuccess(List<LiveAdminRoomBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LiveAdminRoomBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Starts the first load, so it must come after setDataHelper.
        refreshView.initData();
    }

    @Override
    public void onItemClick(LiveAdminRoomBean bean, int position) {
        mCheckLivePresenter.watchLive(bean);
    }

    @Override
    protected void onDestroy() {
        // Cancels the presenter's pending work before the activity goes away.
        mCheckLivePresenter.cancel();
        super.onDestroy();
    }
}
