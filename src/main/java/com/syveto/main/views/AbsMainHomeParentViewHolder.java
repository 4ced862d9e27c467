/*
 * Sets up a ViewPager of empty FrameLayout containers and a MagicIndicator title bar bound to it.
 * The page count, titles, title views and page creation are left to the subclass. Every page
 * change calls loadPageData with the new position, and init also calls it once for page 0.
 * mViewHolders starts with one null slot per page for the subclass to fill.
 */
package com.syveto.main.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syveto.common.adapter.ViewPagerAdapter;
import com.syveto.common.views.AbsViewHolder;
import com.syveto.main.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * A pager of pages with a title indicator. Each page has a FrameLayout container; its holder is
 * built by the subclass in loadPageData on the first visit.
 */
public abstract class AbsMainHomeParentViewHolder extends AbsViewHolder {

    protected ViewPager mViewPager;
    protected List<FrameLayout> mViewList;
    protected AbsMainHomeChildViewHolder[] mViewHolders;

    public AbsMainHomeParentViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        int pageCount = getPageCount();
        mViewList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            // MATCH_PARENT in both directions makes a page's content fill the pager.
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsMainHomeChildViewHolder[pageCount];
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps every page alive once it is built. For example, 3 pages give a limit of 2, so no
        // page is destroyed when moving from the first page to the last. ViewPager treats limits
        // below 1 as 1, which is why a single page skips the call.
        if (pageCount > 1) {
            mViewPager.setOffscreenPageLimit(pageCount - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
            }
        });
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        // The indicator counts titles while the pager counts the getPageCount containers. Both
        // must have the same length for tab i to match page i.
        final String[] titles = getTitles();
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
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The line under the selected title is drawn in R.color.black and sized to the
                // width of the title.
                indicator.setColors(ContextCompat.getColor(mContext, R.color.black));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding the two makes the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // The pager reports no selection for its first page, so page 0 is loaded here.
        loadPageData(0);
    }

    protected abstract void loadPageData(int position);

    protected abstract String[] getTitles();

    protected abstract IPagerTitleView getIndicatorTitleView(Context context, String[] titles, int position);

    protected abstract int getPageCount();
}
