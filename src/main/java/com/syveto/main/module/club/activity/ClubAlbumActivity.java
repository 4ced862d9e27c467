/*
 * Shows the club's albums in a two-column paged grid, loading each page through ClubHttpUtil for
 * the union id held in CommonAppConfig. CommonRefreshView drives loading through the DataHelper
 * set in main, which builds the adapter lazily and parses the first info string as a JSON album
 * array. A long press flips every album's delete flag. onItemDelete, reached through the adapter's
 * action listener, asks for confirmation and removes the row after a success code. The list
 * reloads on each onResume.
 */
package com.syveto.main.module.club.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.custom.ItemDecoration;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.DialogUitl;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ToastUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubAlbumListAdapter;

import java.util.List;

/**
 * 公会管理-相册管理
 */
public class ClubAlbumActivity extends AbsActivity implements OnItemClickListener<ClubInfoBean.ClubAlbumInfoBean>
        , View.OnClickListener, ClubAlbumListAdapter.ActionListener {


    /**
     * Grid list that pages the albums. It is set in main and used by loadData, which does nothing
     * until it is assigned.
     */
    private CommonRefreshView mRefreshView;
    /**
     * Created lazily by the data helper. The item callbacks also use it to read and flag the
     * current list.
     */
    private ClubAlbumListAdapter mAdapter;
    /**
     * Album and position of the latest delete request, set by onItemDelete and read later by its
     * confirm and reply callbacks.
     */
    protected ClubInfoBean.ClubAlbumInfoBean mDeleteBean;
    protected int mDeletePosition;

    /**
     * 跳转到当前页面
     *
     * @param context
     */
    public static void forward(Context context) {
        Intent intent = new Intent(context, ClubAlbumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_album_list;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("\u516c\u4f1a\u76f8\u518c");
        findViewById(R.id.btn_create).setOnClickListener(this);

        // Role ids of 5 or more hide the create button; any lower id shows it.
        if (CommonAppConfig.getInstance().getClubInfoBean().getRole_id() >= 5) {
            findViewById(R.id.btn_create).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_create).setVisibility(View.VISIBLE);
        }
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // Two columns, vertical, not reversed. The decoration only adds item offsets and draws no
        // divider.
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.ClubAlbumInfoBean>() {


            @Override
            public RefreshAdapter<ClubInfoBean.ClubAlbumInfoBean> getAdapter() {
                // Built once on the first request and reused on every later refresh.
                if (mAdapter == null) {
                    mAdapter = new ClubAlbumListAdapter(mContext);
                    mAdapter.setActionListener(ClubAlbumActivity.this); // 删除相册
                    mAdapter.setOnItemClickListener(ClubAlbumActivity.this); // 点击进入相册详情
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Asks for page p of the albums of the union stored in the current club info,
                // reporting through the refresh view's callback.
                ClubHttpUtil.getUnionAlbumList(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(),
                        p, callback);
            }

            @Override
            public List<ClubInfoBean.ClubAlbumInfoBean> processData(String[] info) {
                // Only info[0] is parsed, as a JSON array of albums; an empty info array yields
                // null.
                if (info.length > 0) {
                    return JSON.parseArray(info[0], ClubInfoBean.ClubAlbumInfoBean.class);
                }
                return null;

            }

            // The four result hooks are empty, so nothing extra happens after a refresh or
            // load-more.
            @Override
            public void onRefreshSuccess(List<ClubInfoBean.ClubAlbumInfoBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.ClubAlbumInfoBean> list, int listCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }

        });

        // First load, placed after the helper is set because loadData needs mRefreshView.
        loadData();
    }


    /**
     * 后台加载数据
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so albums created or removed on other screens show when
        // returning here.
        loadData();
        L.e(mTag + "::onResume()");

    }

    @Override
    protected void onDestroy() {
        // Cancels the list and delete requests by their tags before the base teardown.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_ALBUM_LIST);
        ClubHttpUtil.cancel(ClubHttpConsts.DEL_UNION_ALBUM);
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }

    /**
     * 点击列表项时回调
     *
     * @param bean
     * @param position
     */
    @Override
    public void onItemClick(ClubInfoBean.ClubAlbumInfoBean bean, int position) {

        // Opens the detail screen first. The flags below are cleared only when the tapped album
        // was in delete mode.
        ClubAlbumDetailActivity.forward(mContext, bean.getId());
        if (!bean.isIs_delete()) {
            return;
        }

        // 退出删除状态
        List<ClubInfoBean.ClubAlbumInfoBean> list = mAdapter.getList();
        for (ClubInfoBean.ClubAlbumInfoBean data : list) { // 如果该列表项处于删除状态则更新为非删除状态
            if (data.isIs_delete()) {
                data.setIs_delete(false);
            }
        }
    }


    /**
     * 创建相册
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // canClick rejects a second tap that comes too soon.
        if (!canClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_create) {
            ClubAlbumCreateActivity.forward(mContext);
        }
    }

    /**
     * 删除相册
     *
     * @param bean
     * @param position
     */
    @Override
    public void onItemDelete(ClubInfoBean.ClubAlbumInfoBean bean, int position) {
        // Stored so the dialog and HTTP callbacks, which run later, can read them.
        mDeleteBean = bean;
        mDeletePosition = position;
        String content = "\u662f\u5426\u5220\u9664\u76f8\u518c[" +
                mDeleteBean.getName() + "]";
        DialogUitl.showSimpleDarkDialog(mContext, "\u5220\u9664\u76f8\u518c", content,
                true,
                new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // Runs only after confirm, deleting by album id within the current union.
                        ClubHttpUtil.delUnionAlbum(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(),
                                mDeleteBean.getId(),
                                new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] info) {
                                        // Code 0 removes the row at mDeletePosition without
                                        // reloading; any other code shows the server message.
                                        if (code == 0) {
                                            ToastUtil.show("\u5220\u9664\u76f8\u518c\u6210\u529f\uff01");
                                            mAdapter.removeItem(mDeletePosition);
                                        } else {
                                            // 返回message
                                            ToastUtil.show(msg);

                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * 长按列表项时切换删除按钮的显示
     *
     * @param bean
     * @param position
     */
    @Override
    public void onLongClick(ClubInfoBean.ClubAlbumInfoBean bean, int position) {

        // Example: flags [true, false, false] become [false, true, true]. One full notify then
        // redraws every row, since any of them may change.
        List<ClubInfoBean.ClubAlbumInfoBean> list = mAdapter.getList();
        for (ClubInfoBean.ClubAlbumInfoBean data : list) { // 每一项的删除状态取反
            if (data.isIs_delete()) {
                data.setIs_delete(false);
                continue;
            }
            data.setIs_delete(true);
        }
        mAdapter.notifyDataSetChanged();
    }


}
