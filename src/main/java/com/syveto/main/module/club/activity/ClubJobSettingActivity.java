/*
 * Lets a club manager grant or revoke the job passed in through forward for members of the current
 * union. main builds a search box and a paged member list. The list's loadData fetches members
 * filtered by mKey. Each row's toggle reports to onCheckedChanged, which sends a grant or cancel
 * request with the job's role id. A successful reply is mirrored as a group keeper change on the
 * JPush group held in CommonAppConfig's club info, and a failed one puts the toggle back.
 * onDestroy cancels both pending request kinds.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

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
import com.syveto.main.module.club.adapter.ClubUserJobSettingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 公会职位设置
 */

public class ClubJobSettingActivity extends AbsActivity implements ClubUserJobSettingAdapter.ActionListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * onCheckedChanged reads a row index from the toggle's tag and looks the member up in this
     * adapter's list.
     */
    protected ClubUserJobSettingAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    /**
     * Keyword sent with each member page request. Nothing sets it in main, so it stays null until
     * the text watcher, the clear button or search writes it.
     */
    private String mKey;
    private EditText mEditText;
    private View mBtnClear;

    /**
     * The operation the last toggle asked for. The response handler in onCheckedChanged reads its
     * own toggle's operation and position, not these fields.
     */
    private int mOp;// 1授权 2取消
    private int mPosition;
    /**
     * Job being assigned. Its role id goes to the adapter and into every grant or cancel request.
     * main replaces a missing extra with an empty bean so those getRole_id calls have an object to
     * read.
     */
    private ClubInfoBean.MemberJobItemInfo mItemBean;

    /**
     * The job item travels as a Parcelable extra under "MemberJobItemInfo", the same key main
     * reads it back with.
     */
    public static void forward(Context context, ClubInfoBean.MemberJobItemInfo infoBean) {
        Intent intent = new Intent(context, ClubJobSettingActivity.class);
        intent.putExtra("MemberJobItemInfo", infoBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_job_setting;
    }

    @Override
    protected void main() {
        super.main();
        mItemBean = getIntent().getParcelableExtra("MemberJobItemInfo");
        String title = "任命职位";
        // With an item whose job is "X", the title becomes "任命职位(X)". Without one, the plain title
        // stays and an empty bean stands in.
        if (mItemBean != null) {
            title = "任命职位(" + mItemBean.getJob() + ")";
        } else {
            mItemBean = new ClubInfoBean.MemberJobItemInfo();
        }
        setTitle(title);

        mBtnClear = findViewById(R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        mEditText = findViewById(R.id.edit);
        findViewById(R.id.btn_search).setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only mKey and the clear button follow the text here. Unlike the club list,
                // typing does not reload; the list refreshes only through the search button.
                mKey = mEditText.getText().toString().trim();
                // The empty check is on the raw text. Whitespace-only input such as "  " keeps the
                // clear button visible while mKey trims to "".
                if (TextUtils.isEmpty(s)) {
                    mKey = "";
                    if (mBtnClear != null && mBtnClear.getVisibility() == View.VISIBLE) {
                        mBtnClear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mBtnClear != null && mBtnClear.getVisibility() != View.VISIBLE) {
                        mBtnClear.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubUserJobSettingAdapter(mContext);
        mAdapter.setActionListener(this);
        mAdapter.setCheckedListener(this);
        mAdapter.setRoleId(mItemBean.getRole_id());
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.MemberInfo>() {

            @Override
            public RefreshAdapter<ClubInfoBean.MemberInfo> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                ClubInfoBean infoBean = CommonAppConfig.getInstance().getClubInfoBean();
                // Requests page p of the members of the union held in CommonAppConfig's club info,
                // filtered by the current keyword.
                ClubHttpUtil.getUnionMember(infoBean.getUnion_id(), mKey, p, callback);
            }

            @Override
            public List<ClubInfoBean.MemberInfo> processData(String[] info) {
                List<ClubInfoBean.MemberInfo> list = new ArrayList<>();
                // Only info[0] is read. It is an object whose "member" field holds the MemberInfo
                // array, and an empty info array gives an empty list.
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
        // First load runs with mKey still unset, since no text has been entered.
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request kinds this screen issues are cancelled, so a member page or an admin reply
        // is not handled after the screen is gone.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_MEMBER);
        ClubHttpUtil.cancel(ClubHttpConsts.OP_UNION_ADMIN);
        mItemBean = null;
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.MemberInfo infoBean) {
        // The numeric uid is turned into a string by concatenation, e.g. 123 becomes "123".
        RouteUtil.forwardUserHome(mContext, "" + infoBean.getUid());
    }


    /**
     * 搜索
     */
    private void search() {
        String key = mEditText.getText().toString().trim();
        // Any pending member request for the previous keyword is cancelled before the trimmed
        // keyword is stored and the list reloads through initData.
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
            // setText("") also fires onTextChanged, which hides the clear button and empties mKey.
            // The list itself is not reloaded until the next search.
            if (mEditText != null) {
                mEditText.setText("");
                mKey = "";
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        Object tag = buttonView.getTag();
        // A toggle without a tag is ignored, and nothing is sent.
        if (tag != null) {
            final int position = (int) tag;

            // A null entry at that index stops the toggle here, before any request.
            ClubInfoBean.MemberInfo infoBean = mAdapter.getList().get(position);
            if (infoBean == null) {
                return;
            }
            int op = 2; // 1授权 2取消
            if (isChecked) {
                op = 1;
            }
            // Also stored in fields; the response handler below reads these locals, so a second
            // toggle before the reply cannot redirect it.
            mOp = op;
            mPosition = position;
            ClubInfoBean unionInfo = CommonAppConfig.getInstance().getClubInfoBean();
            // The callback captures the final position, isChecked and buttonView, so the reply
            // acts on the toggle that started it.
            ClubHttpUtil.opUnionAdmin(unionInfo.getUnion_id(), infoBean.getUid(), mItemBean.getRole_id(), op, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only code 0 counts as success. The group keeper change then follows the
                    // checked state: add when granted, remove when cancelled.
                    if (code == 0) {
                        ToastUtil.show("操作成功");
                        // The member for the group update is read again from the adapter list at
                        // the captured position when the reply arrives.
                        ClubInfoBean.MemberInfo infoBean = mAdapter.getList().get(position);
                        if (infoBean == null) {
                            return;
                        }
                        if (isChecked) {
                            // 设为群管理员
                            GroupInfo groupInfo = (GroupInfo) CommonAppConfig.getInstance().getClubInfoBean().getGroupInfo();
                            // Without group info, or without the member in the group below, the
                            // server change stands and no group keeper change is made.
                            if (groupInfo == null) {
                                return;
                            }
                            List<UserInfo> list = new ArrayList<>();
                            // The group member is found by the uid as a string, with null as the
                            // second argument.
                            GroupMemberInfo groupMember = groupInfo.getGroupMember("" + infoBean.getUid(), null);
                            if (groupMember == null) {
                                return;
                            }
                            list.add(groupMember.getUserInfo());
                            // The keeper call's result code and message are not used.
                            groupInfo.addGroupKeeper(list, new BasicCallback() { // 设置管理员
                                @Override
                                public void gotResult(int i, String s) {
                                }
                            });
                        } else {
                            // 取消群管理员
                            GroupInfo groupInfo = (GroupInfo) CommonAppConfig.getInstance().getClubInfoBean().getGroupInfo();
                            if (groupInfo == null) {
                                return;
                            }
                            List<UserInfo> list = new ArrayList<>();
                            GroupMemberInfo groupMember = groupInfo.getGroupMember("" + infoBean.getUid(), null);
                            if (groupMember == null) {
                                return;
                            }
                            list.add(groupMember.getUserInfo());
                            groupInfo.removeGroupKeeper(list, new BasicCallback() { // 取消管理员
                                @Override
                                public void gotResult(int i, String s) {
                                }
                            });
                        }
                    } else {
                        // Any non-zero code shows the server's message as a toast, and the toggle
                        // goes back without counting as a user's toggle.
                        ToastUtil.show("" + msg);
                        buttonView.setOnCheckedChangeListener(null);
                        // Without detaching the listener first, setChecked would call
                        // onCheckedChanged again and send a second request with the opposite op.
                        buttonView.setChecked(!isChecked);
                        buttonView.setOnCheckedChangeListener(ClubJobSettingActivity.this);
                    }
                }
            });
        }
    }
}
