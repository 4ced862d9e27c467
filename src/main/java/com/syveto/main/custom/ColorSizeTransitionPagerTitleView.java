/*
 * Adds a text size to the colour-blending tab title that follows the same pager callbacks.
 * onSelected and onDeselected snap to the selected or normal size. onEnter and onLeave interpolate
 * linearly by the scroll fraction. Both sizes must be set through the setters before the pager
 * moves, because every callback reads them.
 */
package com.syveto.main.custom;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A tab title that blends its colour and its text size (sp) between normal and selected as the
 * pager scrolls.
 */
public class ColorSizeTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Both sizes start at 0, so a size left unset sizes the text 0 in the callbacks that use it.
     */
    private int mNormalSize;
    private int mSelectedSize;

    public ColorSizeTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setNormalSize(int normalSize) {
        mNormalSize = normalSize;
    }

    public void setSelectedSize(int selectedSize) {
        mSelectedSize = selectedSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTextSize(mSelectedSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTextSize(mNormalSize);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Example: normal 14, selected 18 and enterPercent 0.5 give 14 + 4 × 0.5 = 16; at 1 the
        // size reaches 18.
        setTextSize(mNormalSize + (mSelectedSize - mNormalSize) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Example: with the same sizes, leavePercent 0.25 gives 18 − 4 × 0.25 = 17; at 1 the size
        // reaches the normal 14.
        setTextSize(mSelectedSize + (mNormalSize - mSelectedSize) * leavePercent);
    }
}
