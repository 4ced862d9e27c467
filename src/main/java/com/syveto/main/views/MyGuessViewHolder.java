/*
 * Shows a user's guess history as a paged, pull-to-refresh list split by two status tabs,
 * unsettled and settled. init() wires the refresh view to a data helper that fetches pages through
 * LiveHttpUtil.guessHistory with the user id and the current mStatus, and parses each response's
 * list field. Tapping a tab writes its index into mStatus, moves the indicator and restarts the
 * list, so the tab index is the status sent to the server. The first loadData call triggers the
 * initial fetch, and release cancels requests under the GuessHistory tag.
 */
package com.syveto.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.custom.HomeIndicatorTitle;
import com.syveto.common.custom.ItemDecoration;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.DpUtil;
import com.syveto.live.bean.GuessResultBean;
import com.syveto.live.http.LiveHttpUtil;
import com.syveto.live.views.AbsUserHomeViewHolder;
import com.syveto.main.R;
import com.syveto.main.adapter.MyGuessAdapter;
import com.syveto.video.http.VideoHttpUtil;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的竞猜记录
 */

public class MyGuessViewHolder extends AbsUserHomeViewHolder implements OnItemClickListener<GuessResultBean> {

    private MagicIndicator mIndicator;
    private CommonRefreshView mRefreshView;
    private MyGuessAdapter mAdapter;
    private String mToUid;
    private String mKey;
    /**
     * Status sent with every page request: 0 for the first tab, 1 for the second. It starts at 0,
     * so the first fetch shows the unsettled tab.
     */
    private int  mStatus=0;


    public MyGuessViewHolder(Context context, ViewGroup parentView, String toUid) {
        super(context, parentView, toUid);
    }

    @Override
    protected void processArguments(Object... args) {
        // The first extra argument is taken as the target user id; a value that is not a String
        // would throw ClassCastException.
        mToUid = (String) args[0];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_my_guess_home;
    }

    @Override
    public void init() {
        // With no user id the view is left unconfigured, and mRefreshView and mIndicator stay
        // null. loadData checks for that null before fetching.
        if (TextUtils.isEmpty(mToUid)) {
            return;
        }
        mKey = "videoUser_" + hashCode();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        // A one-column vertical grid, which lays out as a plain list. The decoration only adds
        // spacing and draws nothing.
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        ItemDecoration itemDecoration = new ItemDecoration(mContext, 0, 2, 0);
        itemDecoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(itemDecoration);
        mRefreshView.setLoadMoreEnable(true);
        ClassicsHeader header = mRefreshView.getmHeader();
        ClassicsFooter footer = mRefreshView.getFooter();
        // The pull header and load-more footer both use white as their accent colour.
        int accentColor = ContextCompat.getColor(mContext, com.syveto.common.R.color.white);
        header.setAccentColor(accentColor);
        footer.setAccentColor(accentColor);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<GuessResultBean>() {
            @Override
            public RefreshAdapter<GuessResultBean> getAdapter() {
                // The adapter is created lazily once and reused across refreshes and tab switches.
                // Item clicks are routed to this holder's onItemClick.
                if (mAdapter == null) {
                    mAdapter = new MyGuessAdapter(mContext);
                    mAdapter.setOnItemClickListener(MyGuessViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by the refresh view. mStatus is read at call time,
                // so a tab click changes what the next initData fetches.
                LiveHttpUtil.guessHistory(mToUid, mStatus, p, callback);
            }

            @Override
            public List<GuessResultBean> processData(String[] info) {
                // Expects info[0] to be a JSON object whose list field holds an array of
                // GuessResultBean.
                JSONObject obj = JSON.parseObject(info[0]);
                return JSON.parseArray(obj.getString("list"), GuessResultBean.class);
            }

            @Override
            public void onRefreshSuccess(List<GuessResultBean> list, int listCount) {


            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<GuessResultBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // The tab order defines the status values: index 0 is unsettled and index 1 is settled.
        String[] titles = {"未结算","已结算"};
        setCommonNavAdapter(titles);
    }

    public void setCommonNavAdapter(final String[] titles) {
        // No pager is attached to this navigator; the indicator is driven by hand from the title
        // click handler.
        CommonNavigator navigator = new CommonNavigator(mContext);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return getIndicatorTitleView(context, titles, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline wraps the text width, is shifted 2 dp left, and has 2 dp rounded
                // corners in the global colour.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DpUtil.dp2px(-2));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, com.syveto.live.R.color.global));
                return indicator;
            }
        });
        mIndicator.setNavigator(navigator);
    }

    protected IPagerTitleView getIndicatorTitleView(Context context, String[] tabStringArray, final int index) {
        HomeIndicatorTitle indicatorTitle = new HomeIndicatorTitle(mContext);
        SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView.setNormalColor(ContextCompat.getColor(mContext, com.syveto.live.R.color.gray3));
        titleView.setSelectedColor(ContextCompat.getColor(mContext, com.syveto.live.R.color.yellow2));
        titleView.setText(tabStringArray[index]);
        titleView.setTextSize(12);
        titleView.getPaint().setFakeBoldText(true);
        indicatorTitle.addView(titleView);
        indicatorTitle.setTitleView(titleView);
        indicatorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pager to follow, onPageSelected and onPageScrolled with offset 0 move
                // the highlight and underline to the tapped tab. initData then restarts the list
                // with the new status. Tapping the tab that is already selected reloads it as
                // well.
                mStatus = index;
                mIndicator.onPageSelected(index);
                mIndicator.onPageScrolled(index,0f,0);
                mRefreshView.initData();
            }
        });
        return indicatorTitle;
    }

    @Override
    public void loadData() {
        // The list is fetched only on the first load. Later refreshes come from tab clicks or
        // pulling the list. With an empty user id init() set nothing up, so there is nothing to load.
        if (isFirstLoadData() && mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void release() {
        // Cancels pending requests registered under the GuessHistory tag when this view is
        // released.
        VideoHttpUtil.cancel("GuessHistory");
    }


    @Override
    public void onItemClick(GuessResultBean bean, int position) {
        if (mRefreshView != null) {
            mRefreshView.getPageCount();
        }
    }
}
