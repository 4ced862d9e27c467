package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (the library is not served): the refresh
 * list's footer line, the same centred text in the accent colour as the header stand-in.
 */
public class ClassicsFooter extends ClassicsHeader {
    /**
     * Here the footer is only a centred TextView with no text until one is set, and it extends the
     * header; the library's footer is its own layout that shows an arrow, progress and status
     * text.
     */
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
