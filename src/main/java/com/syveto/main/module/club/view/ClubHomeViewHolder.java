/*
 * Shows the current club's live rooms in a two-column CommonRefreshView grid and holds the start
 * and apply-room buttons, of which setCreateRoomStatus shows exactly one. The DataHelper creates
 * the ClubLiveRoomAdapter once and registers this holder as its item click listener. It requests
 * pages of rooms for the club id in CommonAppConfig and reads each page from the list field of the
 * response object. A tapped room goes to the host's watchLive, and onDestroy cancels any pending
 * GET_UNION_ROOM request.
 */
package com.syveto.main.module.club.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.bean.LiveBean;
import com.syveto.main.R;
import com.syveto.main.http.MainHttpUtil;
import com.syveto.main.module.club.activity.ClubCenterActivity;
import com.syveto.main.module.club.adapter.ClubLiveRoomAdapter;

import java.util.List;

/**
 * Club home page: the club's live rooms (a tap enters the room) and the apply-room / start-live /
 * add-post buttons, which the host handles in clubMainClick.
 */
public class ClubHomeViewHolder extends AbsClubViewHolder implements OnItemClickListener<LiveBean> {

    private CommonRefreshView mRefreshView;
    private ClubLiveRoomAdapter mAdapter;
    private View mBtnApplyRoom;
    private View mBtnStart;

    public ClubHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_view_home;
    }

    @Override
    public void init() {
        mBtnApplyRoom = findViewById(R.id.btn_apply_room);
        mBtnStart = findViewById(R.id.btn_start);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        // This is the text the refresh view shows when the club has no rooms.
        mRefreshView.setShowNoDataStr(WordUtil.getString(R.string.club_no_anchor_room));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveBean>() {
            @Override
            public RefreshAdapter<LiveBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new ClubLiveRoomAdapter(mContext);
                    mAdapter.setOnItemClickListener(ClubHomeViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getUnionRoom(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);
            }

            @Override
            public List<LiveBean> processData(String[] info) {
                // Unlike on the feed page, info[0] here is an object. Its list field holds the
                // array, so {"list":[...]} yields the rooms and any other fields are ignored.
                return JSON.parseArray(JSON.parseObject(info[0]).getString("list"), LiveBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LiveBean> loadItemList, int loadItemCount) {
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

    /**
     * allow_room 1: the user may stream in the club, so start shows; otherwise apply-room shows.
     */
    public void setCreateRoomStatus(int allowRoom) {
        // For example, allowRoom 1 shows start and hides apply-room, while 0 or any other value
        // does the reverse. Both buttons are found in init, so this must not be called before
        // init.
        mBtnStart.setVisibility(allowRoom == 1 ? View.VISIBLE : View.GONE);
        mBtnApplyRoom.setVisibility(allowRoom == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * mContext is cast to ClubCenterActivity, so this page works only when it is created with that
     * activity as its context. The bean, its bean.pull value and the position are passed along.
     */
    @Override
    public void onItemClick(LiveBean bean, int position) {
        ((ClubCenterActivity) mContext).watchLive(bean, bean.pull, position);
    }

    @Override
    public void onDestroy() {
        MainHttpUtil.cancel(MainHttpUtil.GET_UNION_ROOM);
        super.onDestroy();
    }
}
