/*
 * Shows the current club's list of muted members and lets the user lift a member's mute. A
 * CommonRefreshView pages through the server ban list through its DataHelper, which fetches with
 * the union id of the global club info in CommonAppConfig and parses the first info string into
 * MemberInfo rows. The adapter reports taps back through ActionListener. Lifting a mute calls the
 * server first; only on code 0 is the row dropped and, when the cached IM group and member are
 * found, the member is taken off the group's silence list. Loading and lifting both dereference
 * the global club info, so it must be set before this screen opens.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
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
import com.syveto.main.module.club.adapter.ClubUserFobiddenAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubFobiddenListActivity extends AbsActivity implements ClubUserFobiddenAdapter.ActionListener {

    /**
     * Rows shown in the list; main() registers this activity as its listener, so row taps and mute
     * actions arrive in onItemClick and onForbidden.
     */
    protected ClubUserFobiddenAdapter mAdapter;

    private CommonRefreshView mRefreshView;


    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_user_list;
    }

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubFobiddenListActivity.class));
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会禁言列表");
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubUserFobiddenAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        //公会
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.MemberInfo>() {
            @Override
            public void loadData(int p, HttpCallback callback) {

                // p is the page index supplied by the refresh view; every page is requested for
                // the union id read from the global club info at call time.
                ClubHttpUtil.getBanList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);

            }

            @Override
            public List<ClubInfoBean.MemberInfo> processData(String[] info) {
                // An empty info array yields an empty list. Otherwise only info[0] is parsed as a
                // JSON array of MemberInfo and any further elements are ignored.
                List<ClubInfoBean.MemberInfo> list = new ArrayList<>();
                if (info.length > 0) {
                    list = JSON.parseArray(info[0], ClubInfoBean.MemberInfo.class);
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean.MemberInfo> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.MemberInfo> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public RefreshAdapter<ClubInfoBean.MemberInfo> getAdapter() {
                return null;
            }
        });
        // Loads the first page once when the screen is built; it is not reloaded on resume.
        loadData();

    }

    //===加载禁言列表==============================================================================//
    public void loadData() {
        // Guards against a call made before main() has assigned the refresh view.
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
    public void onItemClick(ClubInfoBean.MemberInfo bean) {
        // A tap that canClick() rejects does nothing.
        if (!canClick()) {
            return;
        }
        RouteUtil.forwardUserHome(mContext, "" + bean.getUid());
    }

    @Override
    public void onForbidden(ClubInfoBean.MemberInfo bean, int position) {
        if (!canClick()) {
            return;
        }

        // Sends the union id, the tapped member's uid and operation 2; the success toast reports
        // the mute lifted.
        ClubHttpUtil.banUnionMember(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), bean.getUid(), 2, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Any non-zero code only shows the server message and leaves the list unchanged.
                if (code == 0) {
                    ToastUtil.show("解除禁言成功");
                    // Only the clicked member's row is removed locally, wherever it is now; the
                    // list is not reloaded.
                    mAdapter.removeItem(bean);

                    // The IM group is cached on the club info and cast to GroupInfo. If the group
                    // or the member is missing, the method ends after the row removal without
                    // touching IM state.
                    GroupInfo groupInfo = (GroupInfo) CommonAppConfig.getInstance().getClubInfoBean().getGroupInfo();
                    if (groupInfo == null) {
                        return;
                    }
                    List<UserInfo> users = new ArrayList<>();
                    GroupMemberInfo memberInfo = groupInfo.getGroupMember("" + bean.getUid(), null);
                    if (memberInfo == null) {
                        return;
                    }
                    users.add(memberInfo.getUserInfo());

                    // The IM result is not checked, so the toast and the list reflect only the
                    // server reply.
                    groupInfo.delGroupSilence(users, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                        }
                    });
                } else {
                    ToastUtil.show("" + msg);
                }
            }
        });
    }

    /**
     * Removing members is not offered on this screen, so this callback does nothing.
     */
    @Override
    public void onKickOut(ClubInfoBean.MemberInfo bean, int position) {

    }


}
