package com.tencent.rtmp;

import java.util.Map;

/** Stand-in for the Tencent LiteAV player's TXLivePlayConfig: it keeps the values it is given. */
public class TXLivePlayConfig {
    boolean mEnableAec;
    boolean mAutoAdjustCacheTime;
    float mMaxAutoAdjustCacheTime;
    float mMinAutoAdjustCacheTime;
    Map<String, String> mHeaders;

    public void enableAEC(boolean enable) {
        mEnableAec = enable;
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
