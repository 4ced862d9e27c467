package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent LiteAV player's TXLivePlayer (the SDK and its native code are not
 * served): it renders nothing but keeps its state (type, playing, paused) and reports to its
 * listener on the main thread: begin, first frame and the picture size (VIDEO_WIDTH x VIDEO_HEIGHT)
 * on startPlay, then progress every second while it plays, and for a VOD type (HLS, MP4) the end
 * after VOD_LENGTH_MS.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_HLS = 2;
    public static final int PLAY_TYPE_VOD_MP4 = 3;
    /** How long a VOD stream lasts here. */
    private static final int VOD_LENGTH_MS = 60000;
    /** The picture size of every stream here. */
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private int mType;
    private boolean mStarted;
    private boolean mPaused;
    private int mProgress;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mProgress += 1000;
            Bundle b = new Bundle();
            b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, mProgress);
            report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, b);
            if ((mType == PLAY_TYPE_VOD_HLS || mType == PLAY_TYPE_VOD_MP4) && mProgress >= VOD_LENGTH_MS) {
                mStarted = false;
                report(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /**
     * The view is ignored here; the SDK renders the video into it.
     */
    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * Always true here, without touching any decoder; the SDK reports whether hardware decoding
     * could be switched on.
     */
    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setAudioRoute(int route) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    /** 0, or -1 for an empty url. */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mHandler.removeCallbacksAndMessages(null);
        mType = playType;
        mStarted = true;
        mPaused = false;
        mProgress = 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                report(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, new Bundle());
                Bundle size = new Bundle();
                size.putInt(TXLiveConstants.EVT_PARAM1, VIDEO_WIDTH);
                size.putInt(TXLiveConstants.EVT_PARAM2, VIDEO_HEIGHT);
                report(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, size);
            }
        });
        mHandler.postDelayed(mTick, 1000);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mStarted = false;
        mPaused = false;
        return 0;
    }

    /** Started and not paused. */
    public boolean isPlaying() {
        return mStarted && !mPaused;
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mHandler.removeCallbacks(mTick);
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void setMute(boolean mute) {
    }

    /**
     * Only onPlayEvent is ever called here; onNetStatus, which the SDK calls periodically with
     * network statistics, never is.
     */
    private void report(int event, Bundle param) {
        if (mListener != null) {
            mListener.onPlayEvent(event, param);
        }
    }
}
