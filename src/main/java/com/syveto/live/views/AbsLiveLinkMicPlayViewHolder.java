/*
 * init binds the close button and loading view and creates a Handler on the thread that runs init,
 * normally the UI thread. Subclasses supply play, pause, resume and the close listener. onDestroy
 * calls release, so lifecycle teardown and an explicit release share one path.
 */
package com.syveto.live.views;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.syveto.common.views.AbsViewHolder;
import com.syveto.live.R;

/**
 * A small player window inside a MyFrameLayout3 (mParentView), with a play/pause button and a
 * loading view.
 */
public abstract class AbsLiveLinkMicPlayViewHolder extends AbsViewHolder {

    protected View mBtnClose;
    protected View mLoading;
    protected boolean mEndPlay;
    protected boolean mPaused;
    protected Handler mHandler;

    public AbsLiveLinkMicPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        mBtnClose = findViewById(R.id.btn_close);
        mLoading = findViewById(R.id.loading);
        // The Handler is bound to the looper of the calling thread, so work posted through it runs
        // there.
        mHandler = new Handler();
    }

    public abstract void setOnCloseListener(View.OnClickListener listener);

    public abstract void play(String url);

    public abstract void resume();

    public abstract void pause();

    /**
     * Does nothing by default; only players that handle rotation override it.
     */
    public void setRenderRotation(int rotation) {
    }

    @Override
    public void onDestroy() {
        release();
    }
}
