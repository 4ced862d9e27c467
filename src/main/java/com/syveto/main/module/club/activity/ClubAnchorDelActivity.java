/*
 * Lists the anchors already admitted to the club and lets a manager remove one. main sets up the
 * adapter and refresh view the same way ClubAnchorApplyActivity does, but it loads through
 * getAgreeRoomList. The adapter reports taps through ActionListener. An item tap opens the user's
 * home page. A relieve tap sends applyRoomManage with a fixed status and, on code 0, removes that
 * item's row. Both taps are ignored when canClick() returns false.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.common.utils.RouteUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubAnchorDelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubAnchorDelActivity extends AbsActivity implements ClubAnchorDelAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    protected ClubAnchorDelAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubAnchorDelActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_user_list;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("主播列表");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubAnchorDelAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        // getAdapter returns null; rows are shown by the adapter given to setRecyclerViewAdapter
        // above.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.AnchorApplyRoomItemInfo>() {
            @Override
            public RefreshAdapter<ClubInfoBean.AnchorApplyRoomItemInfo> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is not forwarded, so every load, first or later, asks for the
                // same list by union id alone.
                ClubHttpUtil.getAgreeRoomList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), callback);
            }

            @Override
            public List<ClubInfoBean.AnchorApplyRoomItemInfo> processData(String[] info) {
                List<ClubInfoBean.AnchorApplyRoomItemInfo> list = new ArrayList<>();
                // Parses only info[0] as an item array; an empty info array yields an empty list.
                if (info.length > 0) {
                    return JSON.parseArray(info[0], ClubInfoBean.AnchorApplyRoomItemInfo.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean.AnchorApplyRoomItemInfo> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.AnchorApplyRoomItemInfo> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Requests the first page after the helper is installed.
        loadData();
    }

    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_MEMBER);
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(final ClubInfoBean.AnchorApplyRoomItemInfo item) {
        // The tap is dropped when canClick() returns false; onRelieve uses the same check.
        if (!canClick()){
            return;
        }
        RouteUtil.forwardUserHome(mContext,item.getUid()+"");
    }

    @Override
    public void onRelieve(final ClubInfoBean.AnchorApplyRoomItemInfo item, final int position) {
        if (!canClick()){
            return;
        }
        // A fixed status of 3 is sent. The same call in ClubAnchorApplyActivity instead sends
        // whatever status the adapter passes in.
        ClubHttpUtil.applyRoomManage(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), item.getApply_id(), 3, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    ToastUtil.show("操作成功");
                    // Removes the item's own row, wherever it is now.
                    mAdapter.removeItem(item);
                }else {
                    // A non-zero code shows the server message, and the row stays in the list.
                    ToastUtil.show(msg+"");
                }
            }
        });
    }
}
