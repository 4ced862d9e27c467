package com.tencent.rtmp;

import java.util.Map;

/**
 * Stand-in for the Tencent LiteAV player's TXLivePlayConfig: it keeps the player's settings, which
 * a player that renders nothing never reads back.
 */
public class TXLivePlayConfig {
    private boolean mEnableAEC;
    private boolean mAutoAdjustCacheTime;
    private float mMaxAutoAdjustCacheTime;
    private float mMinAutoAdjustCacheTime;
    private Map<String, String> mHeaders;

    public void enableAEC(boolean enable) {
        mEnableAEC = enable;
    }

    public void setAutoAdjustCacheTime(boolean auto) {
        mAutoAdjustCacheTime = auto;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        mMinAutoAdjustCacheTime = seconds;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }
}
