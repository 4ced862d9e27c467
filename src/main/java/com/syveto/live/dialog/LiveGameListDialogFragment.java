/*
 * Shows a bottom dialog with a paged list of games for one game type, which is read from the
 * "gameType" argument. A CommonRefreshView asks LiveHttpUtil.getGameList for each page and turns
 * the first response string into GameItemInfo rows with fastjson. A tap on a row closes the dialog
 * and passes the item to the callback given through setCallback, so that call should come before
 * the user can tap.
 */
package com.syveto.live.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.dialog.AbsDialogFragment;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.CommonCallback;
import com.syveto.common.utils.DpUtil;
import com.syveto.live.R;
import com.syveto.live.adapter.LiveGameListAdapter;
import com.syveto.live.bean.GameTypeBean;
import com.syveto.live.http.LiveHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveGameListDialogFragment extends AbsDialogFragment implements LiveGameListAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    private LiveGameListAdapter mAdapter;
    /**
     * Stays 0 when the fragment has no arguments bundle; it is sent with every page request.
     */
    private int mGameType;
    /**
     * Gets the tapped item; cleared in onDestroy.
     */
    private CommonCallback<GameTypeBean.GameItemInfo> mCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_live_game_list;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        // The window spans the full width, is 380dp high (converted to pixels for the screen
        // density), sits at the bottom and slides in from below.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DpUtil.dp2px(380);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is missing.
            mGameType = bundle.getInt("gameType");
        }
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LiveGameListAdapter(mContext);
        // Row taps come back to this fragment through onItemClick.
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<GameTypeBean.GameItemInfo>() {

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view; the result goes to the callback
                // it supplies.
                LiveHttpUtil.getGameList(mGameType, p, callback);
            }

            @Override
            public List<GameTypeBean.GameItemInfo> processData(String[] info) {
                List<GameTypeBean.GameItemInfo> list = new ArrayList<>();
                // An empty info array gives an empty list, not a parse of a missing element; any
                // strings after the first are ignored.
                if (info.length > 0) {
                    list = JSON.parseArray(info[0], GameTypeBean.GameItemInfo.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<GameTypeBean.GameItemInfo> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<GameTypeBean.GameItemInfo> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public RefreshAdapter<GameTypeBean.GameItemInfo> getAdapter() {
                return null;
            }
        });
        // Starts the first load only after the adapter and data helper are attached.
        loadData();
    }

    public void loadData() {
        // If this is called before onActivityCreated, mRefreshView is still null, so nothing
        // loads.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    public void setCallback(CommonCallback<GameTypeBean.GameItemInfo> callback) {
        mCallback = callback;

    }

    @Override
    public void onDestroy() {
        // Drops the reference so the caller's callback is not held after the fragment is
        // destroyed.
        mCallback = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(GameTypeBean.GameItemInfo bean) {
        // Closes first, then hands the item over; with no callback set, a tap only closes the
        // dialog.
        dismiss();
        if (mCallback != null) {
            mCallback.callback(bean);
        }
    }
}
