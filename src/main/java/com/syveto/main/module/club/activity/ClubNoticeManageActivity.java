/*
 * Lists the current union's notices page by page and lets the manager open one, pin or unpin it,
 * or go to the publish screen. The data helper builds its adapter lazily, fetches each page by
 * union id, and parses the first info element directly as a notice array. The list loads in main()
 * and again in every onResume(), so it is fresh after returning from publishing.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubNoticeListAdapter;

import java.util.List;

/**
 * 公告 管理
 */
public class ClubNoticeManageActivity extends AbsActivity implements ClubNoticeListAdapter.ActionListener, View.OnClickListener {

    /**
     * Created on the first getAdapter() call, not in main(). It stays null until the refresh view
     * asks for it, which is why onSetTop checks it.
     */
    private ClubNoticeListAdapter mAdapter;
    private CommonRefreshView mRefreshView;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubNoticeManageActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_notice_manage;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("\u516c\u544a\u7ba1\u7406");
        findViewById(R.id.btn_send_notice).setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findViewById(com.syveto.im.R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.ClubNoticeInfoBean>() {
            @Override
            public RefreshAdapter<ClubInfoBean.ClubNoticeInfoBean> getAdapter() {
                // Lazy creation makes every getAdapter() call return the same instance, so the
                // listener set here survives each refresh.
                if (mAdapter == null) {
                    mAdapter = new ClubNoticeListAdapter(mContext);
                    mAdapter.setActionListener(ClubNoticeManageActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number from the refresh view; the union id comes from the shared
                // ClubInfoBean on each call.
                ClubHttpUtil.getUnionNoticeList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);
            }

            @Override
            public List<ClubInfoBean.ClubNoticeInfoBean> processData(String[] info) {
                // Unlike the member list, info[0] is itself the JSON array, with no wrapping
                // object around it.
                return JSON.parseArray(info[0], ClubInfoBean.ClubNoticeInfoBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean.ClubNoticeInfoBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.ClubNoticeInfoBean> loadItemList, int loadItemCount) {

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

    /**
     * Runs after main() on first start, and again on return from ClubNoticeSendActivity or
     * ClubNoticeInfoActivity, reloading from page one each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.ClubNoticeInfoBean bean) {
        ClubNoticeInfoActivity.forward(mContext, bean);
    }

    @Override
    public void onItemDelete(ClubInfoBean.ClubNoticeInfoBean bean, int position) {
        ClubHttpUtil.delUnionNotice(bean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

            }
        });
    }

    @Override
    public void onSetTop(ClubInfoBean.ClubNoticeInfoBean bean, int is_top) {
        // The bean's flag changes before the request is sent; the list redraw follows only when
        // the server answers code 0.
        bean.setIs_top(is_top);
        ClubHttpUtil.opUnionNotice(bean.getId(), is_top, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        // Only the publish button is wired to this handler; list rows call back through the
        // adapter's ActionListener instead.
        if (v.getId() == R.id.btn_send_notice) {
            ClubNoticeSendActivity.forward(mContext);
        }
    }
}
