package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Stand-in for MagicIndicator's IPagerIndicator: the mark under the titles. It is given the title
 * views (laid out beside it in the navigator) and follows the pager's scroll.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Receives the title views themselves here; the library's method takes a list of PositionData
     * measured from them.
     */
    void onPositionDataProvide(List<View> titleViews);
}
