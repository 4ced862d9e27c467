/*
 * Lists the members of the user's current union in a paged refresh view in manage mode, filters
 * them by a keyword typed into a search box, and lets the manager open a member's home, kick a
 * member out or ban one. Each text change and the search button go through search(), which cancels
 * any pending member request, stores the trimmed keyword in mKey and restarts paging. The data
 * helper's loadData then sends mKey with the union id taken from the app-wide ClubInfoBean. Kick
 * and ban call the server first and, only on code 0, mirror the change in the IM group and update
 * the adapter in place.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;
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
import com.syveto.main.module.club.adapter.ClubUserListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会成员管理
 */
public class ClubMemberManageActivity extends AbsActivity implements ClubUserListAdapter.ActionListener, View.OnClickListener {


    /**
     * Built once in main() with manage mode on and this activity as its action listener; the
     * kick-out and ban callbacks edit its rows directly.
     */
    protected ClubUserListAdapter mAdapter;
    private EditText mEditText;
    private View mBtnClear;
    /**
     * Search keyword sent with every page request: "" when the box is empty, otherwise the trimmed
     * text. onTextChanged, search() and the clear button keep it in step with the box.
     */
    private String mKey;
    private CommonRefreshView mRefreshView;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubMemberManageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_member_manage;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("\u6210\u5458\u7ba1\u7406");
        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.edit);
        findViewById(R.id.btn_search).setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // mKey is re-read from the whole box on every change, so input "  ab " gives "ab".
                mKey = mEditText.getText().toString().trim();
                // The test uses the untrimmed text, so whitespace-only input still shows the clear
                // button while mKey becomes "" after trimming.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (mBtnClear != null && mBtnClear.getVisibility() != View.VISIBLE) {
                        mBtnClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    mKey = "";
                    if (mBtnClear != null && mBtnClear.getVisibility() == View.VISIBLE) {
                        // INVISIBLE rather than GONE keeps the button's space in the layout, so
                        // the box does not shift when it hides.
                        mBtnClear.setVisibility(View.INVISIBLE);
                    }
                }
                // Runs on every keystroke, so each change cancels the previous member request and
                // reloads from the first page; emptying the box reloads the unfiltered list.
                search();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubUserListAdapter(mContext);
        mAdapter.setActionListener(this);
        mAdapter.setIsManage(true);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        // The helper only supplies paging data, because the adapter is already attached through
        // setRecyclerViewAdapter above; its four result hooks are left empty.
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.MemberInfo>() {
            @Override
            public RefreshAdapter<ClubInfoBean.MemberInfo> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number chosen by the refresh view. The union id is read from the
                // shared ClubInfoBean on each call, so it follows whichever club is current at
                // that moment.
                ClubHttpUtil.getUnionMember(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), mKey, p, callback);
            }

            @Override
            public List<ClubInfoBean.MemberInfo> processData(String[] info) {
                // An empty info array yields an empty list; otherwise the first element is parsed
                // as an object and its "member" field as the MemberInfo array.
                List<ClubInfoBean.MemberInfo> list = new ArrayList<>();
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    list = JSON.parseArray(obj.getString("member"), ClubInfoBean.MemberInfo.class);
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
        // The first load must come after setDataHelper, because initData() fetches through that
        // helper.
        loadData();
    }

    /**
     * The null check covers calls made before main() has found the refresh view.
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged GET_UNION_MEMBER, the same tag search() cancels, so an in-flight
        // member page is dropped along with the screen.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_MEMBER);
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.MemberInfo bean) {
        if (!canClick()) {
            return;
        }
        // The numeric uid becomes a string by concatenation with "".
        RouteUtil.forwardUserHome(mContext, "" + bean.getUid());
    }

    @Override
    public void onKickOut(ClubInfoBean.MemberInfo bean, int position) {
        // On code 0 the user is also removed from the IM group and the member's row is dropped
        // locally without a reload. The IM result is not checked.
        ClubHttpUtil.kickoutUnion(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), bean.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("\u8e22\u51fa\u6210\u529f");
                    List<String> list = new ArrayList<>();
                    // The IM call takes a list of strings, so the uid is concatenated into one.
                    list.add("" + bean.getUid());
                    JMessageClient.removeGroupMembers(CommonAppConfig.getInstance().getClubInfoBean().getChat_id(), list, new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {

                        }
                    });
                    mAdapter.removeItem(bean);
                } else {
                    ToastUtil.show("" + msg);
                }
            }
        });
    }

    @Override
    public void onForbidden(ClubInfoBean.MemberInfo bean, int position) {
        if (!canClick()) {
            return;
        }
        // The ban flag is set on the bean only on code 0, just before the row is redrawn.
        ClubHttpUtil.banUnionMember(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), bean.getUid(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("\u7981\u8a00\u6210\u529f");
                    bean.setBan(1);
                    mAdapter.notifyItemChanged(position);
                    // 设置群内禁言
                    GroupInfo groupInfo = (GroupInfo) CommonAppConfig.getInstance().getClubInfoBean().getGroupInfo();
                    if (groupInfo == null) {
                        return;
                    }

                    List<UserInfo> list = new ArrayList<>();
                    // Looks the member up by uid string in the group object. If the user is not
                    // found, no IM silence is applied, but the server ban stays.
                    GroupMemberInfo groupMember = groupInfo.getGroupMember("" + bean.getUid(), null);
                    if (groupMember == null) {
                        return;
                    }
                    list.add(groupMember.getUserInfo());

                    // 60*60*24*30 = 2,592,000 is computed as an int and fits. Multiplying by 1000L
                    // widens it to the long 2,592,000,000, which is thirty days in milliseconds
                    // and would not fit in an int.
                    groupInfo.addGroupSilenceWithTime(list, 60 * 60 * 24 * 30 * 1000L, new BasicCallback() {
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
     * Reads the box again instead of relying on mKey. It cancels the pending member request so a
     * page for the previous keyword is not awaited, then restarts paging from the first page.
     */
    private void search() {
        String key = mEditText.getText().toString().trim();
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_MEMBER);
        mKey = key;
        mRefreshView.initData();
    }


    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_search) {
            search();
        } else if (id == R.id.btn_clear) {
            if (mEditText != null) {
                // Setting "" fires onTextChanged, which hides the clear button and calls search(),
                // so the list reloads unfiltered.
                mEditText.setText("");
                mKey = "";
            }
        }
    }
}
