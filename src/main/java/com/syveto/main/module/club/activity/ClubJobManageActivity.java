/*
 * Lists the club's admin roles with their holders and lets the user open a role's settings, view a
 * holder, or remove a holder. The DataHelper fetches the whole admin list in one request and
 * flattens it into rows: for role_1 to role_4 in turn, a header row marked type 1 with its role
 * id, then that role's holders. The list is loaded in main(), again in every onResume(), and after
 * each successful removal. A removal calls the server first and, on code 0, reloads the list and
 * drops the member from the IM group's keepers when the cached group and member are found.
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
import com.alibaba.fastjson.JSONObject;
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
import com.syveto.main.module.club.adapter.ClubUserJobAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会职位管理
 */
public class ClubJobManageActivity extends AbsActivity implements ClubUserJobAdapter.ActionListener {

    /**
     * Holds the flattened header-and-holder rows; this activity is its listener for taps and
     * deletes.
     */
    protected ClubUserJobAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    /**
     * Set by onItemDelete. Its callback reads the deleted bean's own uid, so a second delete
     * before the first reply cannot redirect it.
     */
    protected String mDelUid;  //要删除的Uid

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_job_manage;
    }

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubJobManageActivity.class));
    }

    @Override
    protected void main() {
        super.main();
        setTitle("职位管理");
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubUserJobAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        //公会
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.MemberJobItemInfo>() {
            @Override
            public void loadData(int p, HttpCallback callback) {

                // The page index p is not sent, so every request returns the full admin list for
                // the current union id.
                ClubHttpUtil.getUnionAdminList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), callback);

            }

            @Override
            public List<ClubInfoBean.MemberJobItemInfo> processData(String[] info) {
                // 每个职位(role_1..role_4)先加一行职位标题，再加该职位下的成员
                List<ClubInfoBean.MemberJobItemInfo> list = new ArrayList<>();
                if (info.length > 0) {
                    // The four role keys are read by name from the root object of info[0]; an
                    // empty info array gives an empty list.
                    JSONObject obj = JSON.parseObject(info[0]);
                    ClubInfoBean.MemberJobItemInfo memberInfo;
                    memberInfo = JSON.parseObject(obj.getString("role_1"), ClubInfoBean.MemberJobItemInfo.class);
                    // setType(1) marks a role header and the role id comes from the key's position
                    // (role_1 gives 1). Holder rows keep the type and role_id from their own JSON.
                    memberInfo.setType(1);
                    memberInfo.setRole_id(1);
                    list.add(memberInfo);
                    if (memberInfo.getAdmin() != null && memberInfo.getAdmin().size() > 0) {
                        // The admin entries are written back to JSON and re-parsed so each becomes
                        // a MemberJobItemInfo row. For example, role_1 with two admins and role_2
                        // with none gives header 1, admin, admin, header 2, then roles 3 and 4.
                        list.addAll(JSON.parseArray(JSON.toJSONString(memberInfo.getAdmin()), ClubInfoBean.MemberJobItemInfo.class));
                    }
                    memberInfo = JSON.parseObject(obj.getString("role_2"), ClubInfoBean.MemberJobItemInfo.class);
                    memberInfo.setType(1);
                    memberInfo.setRole_id(2);
                    list.add(memberInfo);
                    if (memberInfo.getAdmin() != null && memberInfo.getAdmin().size() > 0) {
                        list.addAll(JSON.parseArray(JSON.toJSONString(memberInfo.getAdmin()), ClubInfoBean.MemberJobItemInfo.class));
                    }

                    memberInfo = JSON.parseObject(obj.getString("role_3"), ClubInfoBean.MemberJobItemInfo.class);
                    memberInfo.setType(1);
                    memberInfo.setRole_id(3);
                    list.add(memberInfo);
                    if (memberInfo.getAdmin() != null && memberInfo.getAdmin().size() > 0) {
                        list.addAll(JSON.parseArray(JSON.toJSONString(memberInfo.getAdmin()), ClubInfoBean.MemberJobItemInfo.class));
                    }

                    memberInfo = JSON.parseObject(obj.getString("role_4"), ClubInfoBean.MemberJobItemInfo.class);
                    memberInfo.setType(1);
                    memberInfo.setRole_id(4);
                    list.add(memberInfo);
                    if (memberInfo.getAdmin() != null && memberInfo.getAdmin().size() > 0) {
                        list.addAll(JSON.parseArray(JSON.toJSONString(memberInfo.getAdmin()), ClubInfoBean.MemberJobItemInfo.class));
                    }
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean.MemberJobItemInfo> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.MemberJobItemInfo> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

            @Override
            public RefreshAdapter<ClubInfoBean.MemberJobItemInfo> getAdapter() {
                return null;
            }
        });
        loadData();

    }

    //===加载职位列表==============================================================================//
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    //===每次都刷新列表===========================================================================//
    @Override
    protected void onResume() {
        // Reloads on every return to the screen, so changes made in ClubJobSettingActivity appear.
        // On first start, main() and this method each call loadData(), so two loads are started.
        super.onResume();
        loadData();
        L.e(mTag + "::onResume()");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged GET_UNION_MEMBER when the screen closes.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_MEMBER);
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.MemberJobItemInfo bean) {
        if (!canClick()) {
            return;
        }
        // Header rows (type 1) open the role settings screen with that row; any other row opens
        // the holder's user page by uid.
        if (bean.getType() == 1) {
            //职位设置
            ClubJobSettingActivity.forward(mContext, bean);
        } else {
            //打开用户信息
            RouteUtil.forwardUserHome(mContext, "" + bean.getUid());
        }
    }

    @Override
    public void onItemDelete(ClubInfoBean.MemberJobItemInfo bean) {
        // The uid is also kept in a field; the callback below finds the IM group member by this
        // call's own bean.
        mDelUid = "" + bean.getUid();
        ClubHttpUtil.opUnionAdmin(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), bean.getUid(), bean.getRole_id(), 2, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("操作成功");
                    // The list reloads before the IM step, so it refreshes even when the group or
                    // member lookup below ends early.
                    loadData();
                    // The cached IM group is cast to GroupInfo; if it or the member is missing,
                    // only the server-side change and the reload take effect.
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

                    // The IM result is not checked, so the toast reflects only the server reply.
                    groupInfo.removeGroupKeeper(users, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {

                        }
                    });
                } else {
                    // Any non-zero code only shows the server message; the list is not reloaded.
                    ToastUtil.show("" + msg);
                }
            }
        });
    }
}
