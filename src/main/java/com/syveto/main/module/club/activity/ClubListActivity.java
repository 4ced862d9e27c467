/*
 * Shows a paged, searchable list of clubs and opens a club's info screen on tap. Every text change
 * runs search, which cancels the pending list request and reloads with the trimmed keyword. The
 * refresh view's helper fetches page p through getUnionList and parses info[0] as an array of
 * ClubInfoBean. onDestroy cancels any list request still pending.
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

import com.alibaba.fastjson.JSON;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 公会列表 页面
 */

public class ClubListActivity extends AbsActivity implements View.OnClickListener, ClubListAdapter.ActionListener {
    protected ClubListAdapter mAdapter;
    private CommonRefreshView mRefreshView;
    /**
     * Set to "" in main before the first load, because loadData sends "" + mKey, and a null key
     * would be sent as the text "null".
     */
    private String mKey;
    private EditText mEditText;
    private View mBtnClear;

    public static void forward(Context context) {
        Intent intent = new Intent(context, ClubListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_list;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("公会列表");
        mKey = "";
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
                // The keyword follows the trimmed text, and the clear button is visible only while
                // the raw text is non-empty.
                mKey = mEditText.getText().toString().trim();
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
                // Each keystroke reloads. search cancels the previous GET_UNION_LIST request
                // first, so only the latest keyword's request stays pending.
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new ClubListAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean>() {

            @Override
            public RefreshAdapter<ClubInfoBean> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Sends the page number p and the keyword as a string along with the constant
                // first argument.
                ClubHttpUtil.getUnionList(1, "" + mKey, p, callback);
            }

            @Override
            public List<ClubInfoBean> processData(String[] info) {
                List<ClubInfoBean> list = new ArrayList<>();
                if (info.length > 0) {
                    // Here info[0] is the array itself, not an object that wraps it.
                    list = JSON.parseArray(info[0], ClubInfoBean.class);
                }
                return list;
            }


            @Override
            public void onRefreshSuccess(List<ClubInfoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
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


    /**
     * 搜索
     */
    private void search() {
        String key = mEditText.getText().toString().trim();
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_LIST);
        mKey = key;
        mRefreshView.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_LIST);
        L.e(mTag + "::onDestroy()");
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
                // setText("") fires the watcher, which runs search with an empty keyword and
                // reloads the unfiltered list.
                mEditText.setText("");
                mKey = "";
            }
        }
    }

    @Override
    public void onItemClick(ClubInfoBean infoBean) {
        // Taps refused by canClick do nothing. Otherwise the tapped club's bean is passed on to
        // its info screen.
        if (canClick()) {
            ClubInfoActivity.forward(mContext, infoBean);
        }
    }
}
