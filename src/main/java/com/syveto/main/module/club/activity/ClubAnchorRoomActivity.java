/*
 * Shows the club's live rooms in a two-column grid and lets the user ask to open a room. Unlike
 * the other club lists, the adapter is created lazily inside getAdapter, and that is where the
 * activity registers as its item click listener. loadData runs at the end of main and again in
 * every onResume, so the grid reloads each time the screen comes back to the front. The apply
 * button sends applyCreateRoom with a fixed message. It only reports the result in a toast and
 * does not reload the grid.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.custom.ItemDecoration;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ToastUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.bean.LiveBean;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.http.MainHttpUtil;
import com.syveto.main.module.club.adapter.ClubLiveRoomAdapter;

import java.util.List;

/**
 * 主播房间
 */
public class ClubAnchorRoomActivity extends AbsActivity implements OnItemClickListener<LiveBean>, View.OnClickListener {

    private CommonRefreshView mRefreshView;
    private ClubLiveRoomAdapter mAdapter;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubAnchorRoomActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_anchor_room;
    }

    @Override
    protected void main() {
        super.main();
        setTitle("主播房间");
        findViewById(R.id.btn_apply).setOnClickListener(this);
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // The span count of 2 lays the rooms out two per row.
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 5, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setShowNoDataStr(WordUtil.getString(R.string.club_no_anchor_room));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveBean>() {
            @Override
            public RefreshAdapter<LiveBean> getAdapter() {
                // The adapter is built on the first call only, so later calls return the same
                // instance and click listener.
                if (mAdapter == null) {
                    mAdapter = new ClubLiveRoomAdapter(mContext);
                    mAdapter.setOnItemClickListener(ClubAnchorRoomActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Unlike getAgreeRoomList, this forwards the page number p from the refresh view
                // together with the union id.
                MainHttpUtil.getUnionRoom(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), p, callback);
            }

            @Override
            public List<LiveBean> processData(String[] info) {
                // Here info[0] is a JSON object, and the rooms sit in its "list" field. An empty
                // info array returns null rather than an empty list.
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    return JSON.parseArray(obj.getString("list"), LiveBean.class);
                }
                return null;
            }

            @Override
            public void onRefreshSuccess(List<LiveBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<LiveBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // The first load is requested here as well as in onResume below.
        loadData();
    }

    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(LiveBean bean, int position) {

    }

    private void applyRoom(){
        // The request body is a fixed text plus the union id from CommonAppConfig. No input is
        // taken from the user.
        ClubHttpUtil.applyCreateRoom(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), "我想申请开房直播", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    // On code 0 only a toast is shown; the grid is not reloaded, because the
                    // request still needs a manager's review.
                    ToastUtil.show("申请开房成功，请等待管理员审核");
                }else {
                    ToastUtil.show(msg+"");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the grid whenever the activity returns to the foreground, for example after the
        // user comes back from another screen.
        loadData();
        L.e(mTag + "::onResume()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the APPLY_CREATE_ROOM request tag is cancelled here.
        ClubHttpUtil.cancel(ClubHttpConsts.APPLY_CREATE_ROOM);
        L.e(mTag + "::onDestroy()");
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored when canClick() returns false, before the view id is checked.
        if(!canClick()){
            return;
        }
        if(v.getId()==R.id.btn_apply){//申请开房
            applyRoom();
        }
    }
}
