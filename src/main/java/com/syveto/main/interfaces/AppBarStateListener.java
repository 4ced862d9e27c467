/*
 * Turns AppBarLayout scroll offsets into three states and calls the subclass's onStateChanged only
 * when the state changes.
 */
package com.syveto.main.interfaces;

import android.support.design.widget.AppBarLayout;

/**
 * 1. listen app bar layout open or not.
 * 2. 监听app bar layout是否打开
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    public static final int EXPANDED = 1;
    public static final int MIDDLE = 2;
    public static final int COLLAPSED = 3;

    /**
     * Starts at 0, which matches no state constant, so the first offset always triggers a
     * callback.
     */
    private int mCurrentState;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully expanded. With a total scroll range of 300, an offset of -300 or
        // beyond is collapsed and -120 is middle.
        if (0 == verticalOffset) {
            if (mCurrentState != EXPANDED) {
                onStateChanged(appBarLayout, EXPANDED);// 全屏时

            }
            mCurrentState = EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != COLLAPSED) {
                onStateChanged(appBarLayout, COLLAPSED); // 关闭时
            }
            mCurrentState = COLLAPSED;
        } else {
            if (mCurrentState != MIDDLE) {
                onStateChanged(appBarLayout, MIDDLE); // 上移时
            }
            mCurrentState = MIDDLE;
        }
    }

    /**
     * @param state The new state of the listener 回调
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
