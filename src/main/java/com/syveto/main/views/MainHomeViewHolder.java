/*
 * Builds a four-tab home screen on a pager, where each tab's title is a styled text view plus a
 * small corner icon, and each tab's content holder is created lazily the first time its page is
 * loaded. init() allocates the icon array, runs the parent setup and requests the game type list,
 * storing the parsed list in AppData. loadPageData creates or reuses the child holder for a
 * position, asks it to load, then shows only that position's icon. Positions 0 to 3 map to the
 * live, sports, follow and video holders and to the four titles from getTitles.
 */
package com.syveto.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.syveto.common.AppData;
import com.syveto.common.bean.GameTypeBean;
import com.syveto.common.custom.HomeIndicatorTitle;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.DpUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.http.LiveHttpUtil;
import com.syveto.main.R;
import com.syveto.main.custom.ColorSizeTransitionPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页
 */

public class MainHomeViewHolder extends AbsMainHomeParentViewHolder {

    private MainHomeLiveViewHolder mLiveViewHolder;
    private MainHomeSportsViewHolder mSportsViewHolder;
    private MainHomeFollowViewHolder mFollowViewHolder;
    private MainHomeVideoViewHolder mVideoViewHolder;
    /**
     * Corner icons, one slot per tab, filled by getIndicatorTitleView and toggled by loadPageData;
     * the toggle loop skips null slots.
     */
    private ImageView[] mIcons;

    public MainHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    public void init() {
        // Allocated before super.init() because getIndicatorTitleView indexes mIcons with no null
        // check. If the parent's setup builds the titles, assigning the array afterwards would
        // leave it null at that point.
        mIcons= new ImageView[4];
        super.init();
        //获取游戏类型
        LiveHttpUtil.getGameType(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 is parsed, reading info[0] as a JSON array of GameTypeBean. On any
                // other code, or a null parse result, the game type list in AppData is left as it
                // was.
                if (code == 0) {
                    List<GameTypeBean> list = JSON.parseArray(info[0],GameTypeBean.class);
                    if (list!=null){
                        AppData.getInstance().setGameTypeList(list);
                    }
                }
            }
        });

    }

    @Override
    protected void loadPageData(int position) {
        // Without the holder array no page can be cached or shown, so nothing happens, not even
        // the icon update.
        if (mViewHolders == null) {
            return;
        }
        AbsMainHomeChildViewHolder vh = mViewHolders[position];
        // A holder is built only once per position, on the first visit, and only if the parent has
        // a container at that index. Later visits reuse mViewHolders[position] and just call
        // loadData again.
        if (vh == null && mViewList != null && position < mViewList.size()) {
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }
            if (position == 0) {
                mLiveViewHolder = new MainHomeLiveViewHolder(mContext, container);
                vh = mLiveViewHolder;
            }else if (position == 1) {
                mSportsViewHolder = new MainHomeSportsViewHolder(mContext, container);
                vh = mSportsViewHolder;
            }
            else if (position == 2) {
                mFollowViewHolder = new MainHomeFollowViewHolder(mContext, container);
                vh = mFollowViewHolder;
            }
            else if (position == 3) {
                mVideoViewHolder = new MainHomeVideoViewHolder(mContext, container);
                vh = mVideoViewHolder;
            }
            // A position above 3 matches no branch, so vh stays null and the method returns
            // without caching anything or updating icons.
            if (vh == null) {
                return;
            }
            // The holder is cached before it is attached and subscribed, so the next call for this
            // position skips construction.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        // vh can still be null here when the container list is null or too short. In that case
        // loading is skipped, but the icons are still toggled.
        if (vh != null) {
            vh.loadData();
        }

        //顶部小图标显示与隐藏
        if (mIcons!=null) {
            int length = mIcons.length;
            for (int i = 0; i < length; i++) {
                ImageView icon = mIcons[i];
                if (icon != null) {
                    // Example: position 2 makes icon 2 visible and sets icons 0, 1 and 3 to
                    // INVISIBLE, which keeps their space in the title frame. Visibility is only
                    // set when it actually changes.
                    if (i == position) {
                        if (icon.getVisibility() != View.VISIBLE) {
                            icon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (icon.getVisibility() == View.VISIBLE) {
                            icon.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String[] getTitles() {
        // The order must match the position branches in loadPageData and the count from
        // getPageCount.
        return new String[]{WordUtil.getString(R.string.recommend), WordUtil.getString(R.string.sports), WordUtil.getString(R.string.follow), WordUtil.getString(R.string.video)};
    }


    @Override
    protected IPagerTitleView getIndicatorTitleView(Context context, final String[] titles, final int position) {
        // Each title is a frame holding the transition text view and, the first time it is built,
        // a corner icon. The text grows from 18 to 28 and changes from white to black when
        // selected.
        HomeIndicatorTitle indicatorTitle = new HomeIndicatorTitle(mContext);
        SimplePagerTitleView titleView=new ColorSizeTransitionPagerTitleView(context);
        titleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
        titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.white));
        titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.black));
        titleView.setText(titles[position]);
        titleView.setTextSize(18);
        ((ColorSizeTransitionPagerTitleView) titleView).setNormalSize(18);
        ((ColorSizeTransitionPagerTitleView) titleView).setSelectedSize(28);
        titleView.getPaint().setFakeBoldText(true);

        indicatorTitle.addView(titleView);
        indicatorTitle.setTitleView(titleView);
        indicatorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    // position is captured as final, so each title switches the pager to its own
                    // page.
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        // The icon is created only once per position. If this title is built again, the existing
        // ImageView is not added to the new frame, so the new title has no icon.
        if (mIcons[position]==null){
            ImageView imageView=new ImageView(mContext);
            int w = DpUtil.dp2px(14);
            // A 14 dp square, 5 dp from the top, pinned to the right edge of the title frame.
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(w,w);
            params.topMargin = DpUtil.dp2px(5);
            params.gravity = Gravity.RIGHT;
            imageView.setLayoutParams(params);
            if (position ==0){
                imageView.setImageResource(R.mipmap.icon_home_top_follow);
            } else if (position ==1){
                imageView.setImageResource(R.mipmap.icon_home_top_live);
            }else if (position ==2){
                imageView.setImageResource(R.mipmap.icon_home_top_video);
            }else if (position ==3){
                imageView.setImageResource(R.mipmap.icon_home_top_near);
            }
            // Starts hidden; loadPageData reveals the one for the current page.
            imageView.setVisibility(View.INVISIBLE);
            mIcons[position]=imageView;
            indicatorTitle.addView(imageView);

        }

        return indicatorTitle;
    }

    @Override
    protected int getPageCount() {
        // Must equal the number of titles and the size of mIcons. A larger count would index past
        // the four-slot icon array in getIndicatorTitleView.
        return 4;
    }

}
