/*
 * Asks the server through MainHttpUtil.checkLive with the room's uid and opens the room only when
 * the reply code is 0. Any other code shows the server's message as a toast instead. cancel drops
 * the request by its CHECK_LIVE tag.
 */
package com.syveto.main.presenter;

import android.content.Context;

import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.ToastUtil;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.bean.LiveBean;
import com.syveto.main.http.MainHttpUtil;

/**
 * Checks with the server that a room is on air, then opens it in LiveAudienceActivity.
 */
public class CheckLivePresenter {

    private Context mContext;

    public CheckLivePresenter(Context context) {
        mContext = context;
    }

    /**
     * liveBean is final because the callback uses it after this method has returned.
     */
    public void watchLive(final LiveBean liveBean) {
        MainHttpUtil.checkLive(liveBean.uid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    LiveAudienceActivity.forward(mContext, liveBean);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Drops a check still waiting for the server, so no room opens afterwards.
     */
    public void cancel() {
        MainHttpUtil.cancel(MainHttpUtil.CHECK_LIVE);
    }
}
