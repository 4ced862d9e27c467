/*
 * Ignores the sizes the parent offers and always measures to an exact fraction of the display.
 */
package com.syveto.live.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout sized as a ratio of the screen: mRatio of its width and of its height.
 */
public class MyFrameLayout3 extends FrameLayout {

    private float mRatio = 0.25f;

    public MyFrameLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmRatio(float ratio) {
        mRatio = ratio;
        // Asks for a new layout so the changed ratio applies at the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1080x1920 display with the default 0.25 gives 270x480; any fraction is
        // dropped by the int cast.
        int w = (int) (getResources().getDisplayMetrics().widthPixels * mRatio);
        int h = (int) (getResources().getDisplayMetrics().heightPixels * mRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }
}
