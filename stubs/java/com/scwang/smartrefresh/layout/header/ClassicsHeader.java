package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (the library is not served): the refresh
 * list's header line, a centred text whose colour is the accent colour.
 */
public class ClassicsHeader extends TextView {
    /**
     * Here the header is only a centred empty TextView; the library's header also shows an arrow,
     * progress and the last update time, and setAccentColor colours those too.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public ClassicsHeader setAccentColor(int accentColor) {
        setTextColor(accentColor);
        return this;
    }
}
