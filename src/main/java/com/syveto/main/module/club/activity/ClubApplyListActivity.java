/*
 * Lists the club's membership join requests and lets a manager approve or reject each one. The
 * adapter and refresh view are wired the same way as in the other club lists, with pages loaded by
 * union id. An approve or reject tap calls approvalJoinUnion with the request's own id. On code 0
 * the row is removed whatever the status was. When the status is 1, the applicant's uid is also
 * added to the club's chat group through JMessageClient. A non-zero code shows the message with
 * the code appended.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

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
import com.syveto.main.module.club.adapter.ClubApplyListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubApplyListActivity extends AbsActivity implements ClubApplyListAdapter.ActionListener {

    private CommonRefreshView mRefreshView;
    protected ClubApplyListAdapter mAdapter;
    protected ClubInfoBean.MemberApplyInfo mOpBean;//当前操作对象
    /**
     * Status sent with the last approvalJoinUnion call. Its callback reads its own item and
     * status, so a second tap before the reply cannot redirect it.
     */
    protected int mOp;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubApplyListActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_list_apply;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("入会申请列表");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubApplyListAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.MemberApplyInfo>() {
            @Override
            public RefreshAdapter<ClubInfoBean.MemberApplyInfo> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page number p is forwarded with the union id, so later pages can load as the
                // list scrolls.
                ClubHttpUtil.getApplyList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);
            }

            @Override
            public List<ClubInfoBean.MemberApplyInfo> processData(String[] info) {
                List<ClubInfoBean.MemberApplyInfo> list = new ArrayList<>();
                if (info.length > 0) {
                    // Only info[0] is parsed, as a member request array; an empty info array gives
                    // an empty list.
                    return JSON.parseArray(info[0], ClubInfoBean.MemberApplyInfo.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean.MemberApplyInfo> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.MemberApplyInfo> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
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
        ClubHttpUtil.cancel(ClubHttpConsts.GET_APPLY_LIST);
        // Cancels the list and approval requests by their tags when the screen closes.
        ClubHttpUtil.cancel(ClubHttpConsts.AGREE_APPLY_JOIN);
        mOpBean=null;
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(final ClubInfoBean.MemberApplyInfo item) {
        RouteUtil.forwardUserHome(mContext,item.getUid()+"");
    }

    @Override
    public void onAgreeJoin(final ClubInfoBean.MemberApplyInfo item, final int status) {
        if(item==null){
            return;
        }
        mOpBean=item;
        mOp=status;
        // This sends the request's own id rather than the union id, so the server identifies the
        // request by that id alone.
        ClubHttpUtil.approvalJoinUnion(item.getId(), status, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                if (code != 0) {
                    // For example, msg "fail" with code 1001 shows "fail,code=1001". The row stays
                    // in the list.
                    ToastUtil.show(msg + ",code=" + code);
                    return;
                }
                // The row is removed for both approval and rejection, before any group change is
                // attempted.
                mAdapter.removeItem(item);
                if(status==1){//同意入会
                    // The chat id is read from CommonAppConfig when the reply arrives, not when
                    // the tap happens.
                    long chatId = CommonAppConfig.getInstance().getClubInfoBean().getChat_id();
                    List<String> members = new ArrayList<>();
                    // The group add takes a list of string ids, so the single uid is wrapped in a
                    // list of one.
                    members.add(item.getUid() + "");
                    // The HTTP approval has already succeeded at this point; a failed group add
                    // is only shown.
                    JMessageClient.addGroupMembers(chatId, members, new BasicCallback() {
                        @Override
                        public void gotResult(int code, String msg) {
                            // These code and msg parameters shadow the HTTP callback's, so they
                            // hold the group-add result. A success shows nothing.
                            if (code != 0) {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            }
        });
    }
}
