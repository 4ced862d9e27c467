/*
 * Hosts the guess pages in a ViewPager under a MagicIndicator tab row and forwards app bar changes
 * to two optional listeners. One tab and one empty FrameLayout are made per title from getTitles.
 * A page's view holder is created the first time loadPageData runs for it, then reused, and its
 * data reloads on every selection. The app bar reports expanded or not through one listener and
 * the direction of each offset change through the other.
 */
package com.syveto.live.views;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syveto.common.adapter.ViewPagerAdapter;
import com.syveto.common.custom.HomeIndicatorTitle;
import com.syveto.common.utils.DpUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.common.views.AbsViewHolder;
import com.syveto.live.R;
import com.syveto.main.interfaces.AppBarStateListener;
import com.syveto.live.interfaces.LiveAppBarLayoutListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GuessHomeViewHolder extends AbsViewHolder implements LiveAppBarLayoutListener {

    protected MagicIndicator mIndicator;
    protected ViewPager mViewPager;
    protected List<FrameLayout> mViewList;
    /**
     * One slot per page, filled lazily; a null slot means that page has not been built yet.
     */
    protected AbsGuessViewHolder[] mViewHolders;
    private TextView mRedPoint;
    private boolean mPaused;
    private AppBarLayout mAppBarLayout;
    /**
     * Receives offset direction; this and mAppBarExpandListener are called only when set.
     */
    private LiveAppBarLayoutListener mAppBarLayoutListener;
    private LiveAppBarLayoutListener mAppBarExpandListener;
    /**
     * Holds the last holder built by loadPageData, whatever its position.
     */
    private GuessHomeAllViewHolder mAllViewHolder;
    /**
     * Previous vertical offset, used to tell the direction of the next change.
     */
    private int mAppLayoutOffestY;

    public GuessHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_guess_home;
    }

    @Override
    public void init() {

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int state) {
                // EXPANDED is reported as expanded. MIDDLE and COLLAPSED are reported as not
                // expanded, and any other state is ignored.
                switch (state) {
                    case EXPANDED:
                        if (mAppBarExpandListener != null) {
                            mAppBarExpandListener.onExpand(true);
                        }
                        break;
                    case MIDDLE:
                    case COLLAPSED:
                        if (mAppBarExpandListener != null) {
                            mAppBarExpandListener.onExpand(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout offsets are 0 when fully expanded and grow more negative as it
                // collapses. A rise such as -40 to -20 reports false, a fall such as -20 to -40
                // reports true, and an equal offset reports nothing. The stored offset is updated
                // only while a listener is set.
                if (mAppBarLayoutListener != null) {
                    if (verticalOffset > mAppLayoutOffestY) {
                        mAppBarLayoutListener.onOffsetChangedDirection(false);
                    } else if (verticalOffset < mAppLayoutOffestY) {
                        mAppBarLayoutListener.onOffsetChangedDirection(true);
                    }
                    mAppLayoutOffestY = verticalOffset;
                }
            }
        });

        mViewList = new ArrayList<>();
        // Page count follows the title array, so overriding getTitles changes tabs and pages
        // together; the default gives one page.
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsGuessViewHolder[pageCount];
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // With more than one page every container stays attached, so built holders are not torn
        // down while swiping.
        if (pageCount > 1) {
            mViewPager.setOffscreenPageLimit(pageCount - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each selection reloads that page's data, not only the first one.
                loadPageData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        final String[] titles = getTitles();
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return getIndicatorTitleView(context, titles, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The line's width follows the title's content width rather than the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setXOffset(DpUtil.dp2px(5));
                linePagerIndicator.setRoundRadius(DpUtil.dp2px(2));
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, R.color.global));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Ties the indicator to pager scrolling and selection; tab clicks go through
        // setCurrentItem in the title view.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    protected int getPageCount() {
        return getTitles().length;
    }

    protected String[] getTitles() {
        return new String[]{WordUtil.getString(R.string.guess_bet_all)};
    }

    protected void loadPageData(int position) {
        // Guards against calls before init has built the arrays.
        if (mViewHolders == null) {
            return;
        }
        AbsGuessViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }

            // Positions 0 to 3 each get a GuessHomeAllViewHolder; any other position builds
            // nothing and returns without loading.
            if (position == 0) {
                mAllViewHolder = new GuessHomeAllViewHolder(mContext, container);

                vh = mAllViewHolder;

            } else if (position == 1) {
                mAllViewHolder = new GuessHomeAllViewHolder(mContext, container);
                vh = mAllViewHolder;
            } else if (position == 2) {
                mAllViewHolder = new GuessHomeAllViewHolder(mContext, container);
                vh = mAllViewHolder;

            } else if (position == 3) {
                mAllViewHolder = new GuessHomeAllViewHolder(mContext, container);
                vh = mAllViewHolder;

            }

            if (vh == null) {
                return;
            }
            // Stored before attaching, so later selections skip construction and only reload; the
            // holder is added to its container and follows the activity lifecycle.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();

        }
        if (vh != null) {
            vh.loadData();
        }
    }

    protected IPagerTitleView getIndicatorTitleView(Context context, final String[] titles, final int index) {
        // The colour-fading title is wrapped in HomeIndicatorTitle, and the wrapper, not the inner
        // view, takes clicks and is returned.
        HomeIndicatorTitle indicatorTitle = new HomeIndicatorTitle(mContext);
        SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray1));
        titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.textColor));
        titleView.setText(titles[index]);
        titleView.setTextSize(18);
        titleView.getPaint().setFakeBoldText(true);//字体加粗
        indicatorTitle.addView(titleView);
        indicatorTitle.setTitleView(titleView);
        indicatorTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return indicatorTitle;
    }

    @Override
    public void onOffsetChangedDirection(boolean top) {

    }

    @Override
    public void onExpand(boolean expand) {

    }
}
