/*
 * Shows a club's member ranking, with the top three members in fixed avatar and name slots above a
 * paged list of everyone else. main() binds the views, attaches a ClubUserRankAdapter to a
 * CommonRefreshView and installs a DataHelper. The helper's loadData calls
 * ClubHttpUtil.getMemberRank for the current club's union id, and its processData parses the
 * reply. On page one the parsed members are split: the first three go into mTopList and are drawn
 * by setData, and the rest are returned to the list. Later pages go to the list unchanged. Tapping
 * a slot or a list row opens that member's home page through RouteUtil.
 */
package com.syveto.main.module.club.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.L;
import com.syveto.common.utils.RouteUtil;
import com.syveto.main.R;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.adapter.ClubUserRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubRankActivity extends AbsActivity implements ClubUserRankAdapter.ActionListener, View.OnClickListener {

    private CommonRefreshView mRefreshView;
    protected ClubUserRankAdapter mAdapter;
    /**
     * Holds at most three members from the latest first page, in rank order; setData and onClick
     * read it by index, so index 0 always belongs to slot 1.
     */
    protected List<ClubInfoBean.MemberRankItemInfo> mTopList = new ArrayList<>();
    protected ImageView mAvatar1;
    protected ImageView mAvatar2;
    protected ImageView mAvatar3;
    protected TextView mName1;
    protected TextView mName2;
    protected TextView mName3;

    public static void forward(Context context) {
        Intent i = new Intent(context, ClubRankActivity.class);
        context.startActivity(i);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_rank;
    }

    @Override
    protected void main() {
        super.main();
        ((TextView) findViewById(R.id.titleView)).setText("排行榜");
        mAvatar1 = (ImageView) findViewById(R.id.avatar1);
        mAvatar2 = (ImageView) findViewById(R.id.avatar2);
        mAvatar3 = (ImageView) findViewById(R.id.avatar3);
        mAvatar1.setOnClickListener(this);
        mAvatar2.setOnClickListener(this);
        mAvatar3.setOnClickListener(this);
        mName1 = (TextView) findViewById(R.id.name1);
        mName2 = (TextView) findViewById(R.id.name2);
        mName3 = (TextView) findViewById(R.id.name3);
        // Names start blank so that slots without a member show nothing, because setData writes
        // only the slots it has a member for.
        mName1.setText("");
        mName2.setText("");
        mName3.setText("");
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mAdapter = new ClubUserRankAdapter(mContext);
        mAdapter.setActionListener(this);
        mRefreshView.setRecyclerViewAdapter(mAdapter);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<ClubInfoBean.MemberRankItemInfo>() {
            private int mPage; // the page last asked for; only page 1 holds the top three

            @Override
            public RefreshAdapter<ClubInfoBean.MemberRankItemInfo> getAdapter() {
                return null;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The union id is read from the stored club info each time a page is requested;
                // the constant 1 is passed through to getMemberRank unchanged.
                int unionId = CommonAppConfig.getInstance().getClubInfoBean().getUnion_id();
                mPage = p;
                ClubHttpUtil.getMemberRank(unionId, 1, p, callback);
            }

            @Override
            public List<ClubInfoBean.MemberRankItemInfo> processData(String[] info) {
                if (mPage > 1) {// later pages go to the list whole
                    return info.length > 0 ? JSON.parseArray(info[0], ClubInfoBean.MemberRankItemInfo.class)
                            : new ArrayList<ClubInfoBean.MemberRankItemInfo>();
                }
                // Cleared before parsing so that a refresh replaces the top three instead of
                // adding to them; it stays empty when the reply has no element.
                mTopList.clear();
                List<ClubInfoBean.MemberRankItemInfo> topList = new ArrayList<>();
                List<ClubInfoBean.MemberRankItemInfo> list = new ArrayList<>();
                if (info.length > 0) {//tops 前三
                    List<ClubInfoBean.MemberRankItemInfo> memberList = JSON.parseArray(info[0], ClubInfoBean.MemberRankItemInfo.class);
                    // Example: ten members on page one give three top entries and seven list rows;
                    // two members give two top entries and an empty list, so two slots fill while
                    // the list stays empty.
                    if (memberList.size() > 3) {
                        topList = (memberList.subList(0, 3));
                        list.addAll(memberList.subList(3, memberList.size()));
                    }else {
                        topList = memberList;
                    }
                    mTopList.addAll(topList);
                    // setData runs inside processData, so the slots are updated as soon as page
                    // one is parsed, before the list receives its rows.
                    setData();
                }
                return list;
            }

            @Override
            public void onRefreshSuccess(List<ClubInfoBean.MemberRankItemInfo> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ClubInfoBean.MemberRankItemInfo> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        // Starts the first load through the refresh view's DataHelper.
        loadData();
    }

    /**
     * Public so that callers can reload; it does nothing when called before main has created the
     * refresh view.
     */
    public void loadData() {
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    private void setData() {
        if (mTopList.size() > 0) {
            // Concatenating with "" turns a null nickname into the text "null" instead of
            // throwing.
            mName1.setText("" + mTopList.get(0).getNickname());
            ImgLoader.display(mContext, mTopList.get(0).getAvatar(), mAvatar1);
        }
        if (mTopList.size() > 1) {
            mName2.setText("" + mTopList.get(1).getNickname());
            ImgLoader.display(mContext, mTopList.get(1).getAvatar(), mAvatar2);
        }
        if (mTopList.size() > 2) {
            mName3.setText("" + mTopList.get(2).getNickname());
            ImgLoader.display(mContext, mTopList.get(2).getAvatar(), mAvatar3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any rank request tagged GET_MEMBER_RANK that may still be pending when the
        // screen is destroyed.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_MEMBER_RANK);
        mTopList.clear();
        mTopList = null;
        L.e(mTag + "::" + "onDestroy()");
    }

    @Override
    public void onItemClick(ClubInfoBean.MemberInfo bean) {
        if (!canClick()) {
            return;
        }
        RouteUtil.forwardUserHome(mContext, bean.getUid()+"");
    }

    @Override
    public void onClick(View view) {
        if (!canClick()) {
            return;
        }
        // Starts as an empty placeholder; a tap on a slot with no member keeps it, and the uid
        // check below then decides whether to navigate. Rank items can be assigned here because
        // MemberRankItemInfo is a MemberInfo.
        ClubInfoBean.MemberInfo item =new ClubInfoBean.MemberInfo();
        int id = view.getId();
        if (id == R.id.avatar1) {
            if (mTopList.size() > 0){
                item = mTopList.get(0);
            }
        } else if (id == R.id.avatar2) {
            if (mTopList.size() > 1){
                item = mTopList.get(1);
            }
        } else if (id == R.id.avatar3) {
            if (mTopList.size() > 2){
                item = mTopList.get(2);
            }
        }
        // Only a positive uid opens a user home page.
        if (item.getUid() > 0) {
            RouteUtil.forwardUserHome(mContext, item.getUid() + "");
        }


    }
}
