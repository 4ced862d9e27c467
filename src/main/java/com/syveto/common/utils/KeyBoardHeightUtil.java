/*
 * Registered as a global layout listener between start and release. Each layout pass measures the
 * gap below the visible frame and reports only when it changes.
 */
package com.syveto.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.syveto.common.interfaces.KeyBoardHeightChangeListener;

/**
 * Watches the visible part of the window to tell the soft keyboard's height (0 when hidden);
 * each change is reported with state 1 (shown) or 0 (hidden).
 */
public class KeyBoardHeightUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    private View mContentView;
    private KeyBoardHeightChangeListener mListener;
    private final Rect mRect = new Rect();
    private int mKeyboardHeight;

    public KeyBoardHeightUtil(Context context, View contentView, KeyBoardHeightChangeListener listener) {
        mContentView = contentView;
        mListener = listener;
    }

    public void start() {
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void release() {
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Nulling the listener stops reports even if a layout pass is already queued.
        mListener = null;
    }

    public boolean isSoftInputShowed() {
        return mKeyboardHeight > 0;
    }

    @Override
    public void onGlobalLayout() {
        mContentView.getWindowVisibleDisplayFrame(mRect);
        // Root height 2000 and visible bottom 1200 give a keyboard of 800 px. At density 3, a gap
        // under 300 px counts as no keyboard.
        int height = mContentView.getRootView().getHeight() - mRect.bottom;
        if (height < DpUtil.dp2px(100)) {
            height = 0;
        }
        // Reporting only on change keeps repeated layout passes from repeating the same state.
        if (height != mKeyboardHeight) {
            mKeyboardHeight = height;
            if (mListener != null) {
                mListener.onKeyBoardHeightChanged(height > 0 ? 1 : 0, height);
            }
        }
    }
}
