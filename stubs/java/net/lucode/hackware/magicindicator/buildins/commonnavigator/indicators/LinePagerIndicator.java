package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's LinePagerIndicator: a 3dp line at the bottom under the current
 * title, as wide as the title (by default) or as its text (MODE_WRAP_CONTENT), less xOffset on
 * each side, moving between two titles as the pager scrolls. Drawn in the first colour given.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /**
     * Only MODE_WRAP_CONTENT is defined here; the library also has MODE_MATCH_EDGE and
     * MODE_EXACTLY, the latter drawing a line of a fixed width.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineHeight;
    private int mMode;
    private float mXOffset;
    private float mRoundRadius;
    private List<View> mTitles = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /**
     * Only the first colour is used here; the library's indicator blends between the colours
     * given, one per title, as the pager scrolls.
     */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitles = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPosition < 0 || mPosition >= mTitles.size()) {
            return;
        }
        RectF a = bounds(mTitles.get(mPosition));
        RectF b = mPosition + 1 < mTitles.size() ? bounds(mTitles.get(mPosition + 1)) : a;
        float left = a.left + (b.left - a.left) * mOffset + mXOffset;
        float right = a.right + (b.right - a.right) * mOffset - mXOffset;
        canvas.drawRoundRect(new RectF(left, getHeight() - mLineHeight, right, getHeight()), mRoundRadius, mRoundRadius, mPaint);
    }

    /** The title's (or, in MODE_WRAP_CONTENT, its centred text's) left and right in this view's parent. */
    private RectF bounds(View title) {
        View target = title;
        if (mMode == MODE_WRAP_CONTENT) {
            TextView text = findText(title);
            target = text == null ? title : text;
        }
        float x = 0;
        for (View v = target; v != null && v != getParent(); v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            x += v.getLeft();
        }
        if (target instanceof TextView) {
            TextView text = (TextView) target;
            float w = text.getPaint().measureText(text.getText().toString());
            float center = x + text.getWidth() / 2f;
            return new RectF(center - w / 2, 0, center + w / 2, 0);
        }
        return new RectF(x, 0, x + target.getWidth(), 0);
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
