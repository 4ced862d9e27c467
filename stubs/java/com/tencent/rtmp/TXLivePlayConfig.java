package com.tencent.rtmp;

import java.util.Map;

/**
 * Stand-in for the Tencent LiteAV player's TXLivePlayConfig: it takes the player's settings, which
 * a player that renders nothing has no use for.
 */
public class TXLivePlayConfig {
    /**
     * Each setter here ignores its argument; the SDK's config keeps them, and the player applies
     * them to echo cancellation, cache time and the stream's request headers.
     */
    public void enableAEC(boolean enable) {
    }

    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setHeaders(Map<String, String> headers) {
    }
}
