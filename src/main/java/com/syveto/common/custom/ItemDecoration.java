package com.syveto.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syveto.common.utils.DpUtil;

/**
 * Spacing between items (dp): a divider of the given color drawn in the bottom gap, unless only
 * offsets are wanted.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHorizontal;
    private final int mVertical;
    private boolean mOnlyOffsets;

    public ItemDecoration(Context context, int color, int horizontalDp, int verticalDp) {
        mPaint.setColor(color);
        mHorizontal = DpUtil.dp2px(horizontalDp);
        mVertical = DpUtil.dp2px(verticalDp);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlyOffsets = onlySetItemOffsetsButNoDraw;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHorizontal, mVertical, mHorizontal, mVertical);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlyOffsets) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mVertical, mPaint);
        }
    }
}
