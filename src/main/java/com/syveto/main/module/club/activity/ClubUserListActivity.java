/*
 * Lists the members of the user's club page by page in a CommonRefreshView backed by a
 * ClubUserListAdapter. The screen is opened through forward or through its ARouter route. For each
 * page the DataHelper resolves a union id and calls ClubHttpUtil.getUnionMember. processData then
 * reads the "member" array from the JSON object in the reply's first element. Tapping a row opens
 * that member's home page, and onDestroy cancels requests tagged GET_UNION_MEMBER.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubUserListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the screen with ARouter under this path, so other modules can open it by path instead
 * of by class.
 */
@Route(path = "/main/ClubUserListActivity")
public class ClubUserListActivity extends AbsActivity implements ClubUserListAdapter.ActionListener{

    private CommonRefreshView mRefreshView;
    protected ClubUserListAdapter mAdapter;

    public static void forward(Context context) {
        Intent i = new Intent(context, ClubUserListActivity.class);
        context.startActivity(i);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_user_list;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会成员列表");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mAdapter = new ClubUserListAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.MemberInfo>() {
            @Override
            public RefreshAdapter<ClubInfoBean.MemberInfo> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                int unionId = CommonAppConfig.getInstance().getClubInfoBean().getUnion_id();
                // Falls back to the user's own union id when the stored club info holds 0. For
                // example, a club id of 0 and a user union id of 42 request members of 42, while a
                // club id of 7 requests 7 whatever the user's value is.
                unionId = unionId == 0 ? CommonAppConfig.getInstance().getUserBean().getUnion_id() : unionId;
                // The empty string is passed through unchanged, and p is the page number the
                // refresh view asks for.
                ClubHttpUtil.getUnionMember(unionId, "", p, callback);
            }

            @Override
            public List<ClubInfoBean.MemberInfo> processData(String[] info) {
                List<ClubInfoBean.MemberInfo> list = new ArrayList<>();
                if (info.length > 0){
                    // The first element is parsed as a JSON object, and only its "member" field
                    // becomes list rows; any other fields in it are ignored.
                    JSONObject infoObj = JSONObject.parseObject(info[0]);
                    list = JSON.parseArray(infoObj.getString("member"), ClubInfoBean.MemberInfo.class);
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
        });
        loadData();
    }

    /**
     * Public so that callers can reload; the null check covers calls made before main has created
     * the refresh view.
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any member request tagged GET_UNION_MEMBER that may still be pending when the
        // screen is destroyed.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_MEMBER);
        L.e(mTag + "::" + "onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.MemberInfo bean) {
        if (!canClick()) {
            return;
        }
        // Appending the uid to "" gives the string form that forwardUserHome takes.
        RouteUtil.forwardUserHome(mContext, bean.getUid()+"");
    }

    @Override
    public void onForbidden(ClubInfoBean.MemberInfo bean, int position) {//禁言

    }

    @Override
    public void onKickOut(ClubInfoBean.MemberInfo bean, int position) {//踢出

    }
}
