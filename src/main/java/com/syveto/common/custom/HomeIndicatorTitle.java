/*
 * A FrameLayout that sits in a tab strip as the pager title and passes each selection and scroll
 * callback, unchanged, to the wrapped SimplePagerTitleView. The inner view animates itself while
 * the frame can hold extra children.
 */
package com.syveto.common.custom;

import android.content.Context;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title box: holds the title view (plus any extra children) and passes the indicator's
 * callbacks on to the title view.
 */
public class HomeIndicatorTitle extends FrameLayout implements IPagerTitleView {

    private SimplePagerTitleView mTitleView;

    public HomeIndicatorTitle(Context context) {
        super(context);
    }

    /**
     * Must be called before the indicator sends any callback, because every override below uses
     * mTitleView without a null check.
     */
    public void setTitleView(SimplePagerTitleView titleView) {
        mTitleView = titleView;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mTitleView.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        mTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        mTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }
}
