/*
 * Shares the room bean with subclasses, which fill mLiveBean; getLiveBen returns it as is, null
 * until then.
 */
package com.syveto.live.activity;

import com.syveto.common.activity.AbsActivity;
import com.syveto.live.bean.LiveBean;

/**
 * A live room screen; mLiveBean is the room shown.
 */
public abstract class LiveActivity extends AbsActivity {

    protected LiveBean mLiveBean;

    public LiveBean getLiveBen() {
        return mLiveBean;
    }
}
