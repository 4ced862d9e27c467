/*
 * Shows a paged list of anchor room applications for the current club and lets a manager approve
 * or reject each one. main builds a ClubAnchorApplyAdapter, hands it to the CommonRefreshView, and
 * sets a DataHelper that loads pages by the club's union id. The DataHelper turns the first info
 * string into items. The adapter reports taps back through ActionListener. An item tap opens that
 * user's home page. An approve or reject tap sends applyRoomManage, and on code 0 it updates that
 * item's status in place and redraws its row. onDestroy cancels both request tags.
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
import com.syveto.main.module.club.adapter.ClubAnchorApplyAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubAnchorApplyActivity extends AbsActivity implements ClubAnchorApplyAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    protected ClubAnchorApplyAdapter mAdapter;
    protected ClubInfoBean.AnchorApplyRoomItemInfo mOpBean;//当前操作对象
    /**
     * Status sent with the last applyRoomManage call. Its callback reads its own item and status,
     * so a second tap before the reply cannot redirect it.
     */
    protected int mOp;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubAnchorApplyActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_anchor_apply;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("主播申请列表");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubAnchorApplyAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        // getAdapter returns null here; the list adapter is the one already passed to
        // setRecyclerViewAdapter just above.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.AnchorApplyRoomItemInfo>() {
            @Override
            public RefreshAdapter<ClubInfoBean.AnchorApplyRoomItemInfo> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p comes from the refresh view. The union id is read from the
                // club info bean, so CommonAppConfig must already hold one when the list loads.
                ClubHttpUtil.getApplyRoomList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);
            }

            @Override
            public List<ClubInfoBean.AnchorApplyRoomItemInfo> processData(String[] info) {
                List<ClubInfoBean.AnchorApplyRoomItemInfo> list = new ArrayList<>();
                // Only info[0] is parsed, as a JSON array of items. An empty info array gives an
                // empty list rather than null.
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
        // Requests the first page once the adapter and helper are both set. loadData's null check
        // makes it do nothing if it is called before main has found the view.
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
        ClubHttpUtil.cancel(ClubHttpConsts.GET_APPLY_ROOM_LIST);
        ClubHttpUtil.cancel(ClubHttpConsts.APPLY_ROOM_MANAGE);
        mOpBean=null;
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(final ClubInfoBean.AnchorApplyRoomItemInfo item) {
        // The uid is turned into a string by concatenating it with an empty string; for example,
        // uid 1024 becomes "1024".
        RouteUtil.forwardUserHome(mContext,item.getUid()+"");
    }

    @Override
    public void onAgreeJoin(final ClubInfoBean.AnchorApplyRoomItemInfo item, final int status) {
        if(item==null){
            return;
        }
        // Item and status are also stored in fields; the response handler below works on this
        // call's own item and status.
        mOpBean=item;
        mOp=status;
        // mOp holds the same value as status here, because it was assigned on the line before.
        ClubHttpUtil.applyRoomManage(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), item.getApply_id(), mOp, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    ToastUtil.show("操作成功");
                    // Sending status 1 marks the item 2 locally, and any other status marks it 3.
                    // The row therefore shows its new state without reloading the list.
                    if(status==1){
                        item.setStatus(2);
                    }else{
                        item.setStatus(3);
                    }
                    // The row is found by the item object at reply time, not by a position stored
                    // at tap time.
                    mAdapter.notifyItemChanged(mAdapter.getList().indexOf(item));
                }else {
                    // msg + "" keeps a null reference out of show; a null msg appears as the text
                    // null.
                    ToastUtil.show(msg+"");
                }
            }
        });
    }
}
