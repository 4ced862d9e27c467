/*
 * Wraps a TXLivePlayer around one stream url. setUrl stores the url, play picks the player type
 * from the url's form, replay stops and restarts the stored url, and release marks the holder
 * ended and detaches the listener. The subclass must create mPlayer and mCover in init before any
 * of these run.
 */
package com.syveto.live.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syveto.common.views.AbsViewHolder;
import com.syveto.live.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The room's stream player. Subclasses bind the views and the player in init(); the host sets the
 * stream with setUrl.
 */
public abstract class LivePlayTxViewHolder extends AbsViewHolder implements ITXLivePlayListener {

    protected ViewGroup mRoot;
    protected ViewGroup mSmallContainer;
    protected ViewGroup mLeftContainer;
    protected ViewGroup mRightContainer;
    protected ViewGroup mPkContainer;
    protected View mLoading;
    protected ImageView mCover;
    protected TXCloudVideoView mVideoView;
    protected TXLivePlayer mPlayer;
    protected String mUrl;
    protected boolean mEnd;
    protected int mVideoLastProgress;
    protected boolean mChangeToLeft;
    protected boolean mChangeToAnchorLinkMic;

    public LivePlayTxViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_play_tx;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void initGamePreView() {
    }

    protected void hideCover() {
        mCover.setVisibility(View.INVISIBLE);
    }

    protected void play(String url) {
        int type = url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP
                : url.contains(".m3u8") ? TXLivePlayer.PLAY_TYPE_VOD_HLS
                : url.contains(".mp4") ? TXLivePlayer.PLAY_TYPE_VOD_MP4 : TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        mPlayer.startPlay(url, type);
    }

    /** Restarts the stream, as after a stall or its end. */
    protected void replay() {
        // Progress tracking starts again from 0 along with the restarted stream.
        mVideoLastProgress = 0;
        // The false argument keeps the last frame on screen while the stream restarts.
        mPlayer.stopPlay(false);
        play(mUrl);
    }

    public void setRenderRotation(int orientation) {
    }

    public void release() {
        // mEnd is set before stopping, so code that reads it during teardown sees the holder as
        // finished.
        mEnd = true;
        mPlayer.stopPlay(false);
        // Clearing the listener stops further player callbacks from reaching this holder.
        mPlayer.setPlayListener(null);
    }
}
