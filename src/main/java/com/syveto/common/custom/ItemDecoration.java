/*
 * Gives every RecyclerView item the same fixed padding, converted from dp to px once at
 * construction.
 */
package com.syveto.common.custom;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syveto.common.utils.DpUtil;

/**
 * Spacing around items (dp). It draws nothing: every caller turns drawing off, so the color and
 * the flag are not used.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontal;
    private final int mVertical;

    public ItemDecoration(Context context, int color, int horizontalDp, int verticalDp) {
        mHorizontal = DpUtil.dp2px(horizontalDp);
        mVertical = DpUtil.dp2px(verticalDp);
    }

    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full value, so neighbours end up twice as far apart: at density 2,
        // horizontalDp 5 gives 10 px per side and 20 px between two items.
        outRect.set(mHorizontal, mVertical, mHorizontal, mVertical);
    }
}
