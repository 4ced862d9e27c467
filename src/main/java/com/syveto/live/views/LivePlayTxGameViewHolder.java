/*
 * Plays a live game stream in a fixed band near the top of the portrait screen, with a ready card
 * and a toolbar laid over that band. The constructor registers with EventBus and shows the ready
 * container, init builds and configures the TXLivePlayer, and initGamePreView inflates the card
 * and toolbar, wires their buttons and requests match data. Match data comes from the bet-item
 * request or from a GuessGameInfoEvent, and showPreReadyViewData writes it into the card. Player
 * callbacks drive the loading view and replays, and on a resolution change they re-lay the video
 * through setRenderRotation and post a PlayerViedioInitEvent.
 */
package com.syveto.live.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.DpUtil;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ScreenDimenUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.R;
import com.syveto.live.activity.LiveActivity;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.bean.GuessBean;
import com.syveto.live.bean.LiveBean;
import com.syveto.live.event.GuessGameInfoEvent;
import com.syveto.live.event.PlayerViedioInitEvent;
import com.syveto.live.http.LiveHttpUtil;
import com.syveto.live.utils.Constants;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * web 直播-腾讯云视频直播
 */

public class LivePlayTxGameViewHolder extends LivePlayTxViewHolder {

    private static final String TAG = "LivePlayTxGameViewHolder";
    private LinearLayout preReadyView;
    private LinearLayout gamePlayToolView;
    private Button soundBtn;

    private int mCurrentRenderRotation = 270; // 横屏
    private int mStreamWidth = 1280;
    private int mStreamHeight = 720;
    /**
     * Stays true until the first resolution-change event; while it is true the play button starts
     * the stream from mUrl instead of resuming it.
     */
    private boolean ifFirstShow = true;
    /**
     * Mirrors the mute state last passed to mPlayer.setMute and picks the sound button icon.
     */
    private boolean mIfMute = false;
    private ViewGroup mReadyContainer;
    /**
     * mTopMargin is used as raw pixels, while mVideoHeight is in dp and goes through dp2px; on a
     * density-3 screen the band starts 300 px down and is 690 px tall.
     */
    private int mTopMargin = 300;
    private int mVideoHeight = 230;


    public LivePlayTxGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        L.e(TAG,"LivePlayTxGameViewHolder--created");
        // Registration lets guessGameInfoChangeHandler receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Holds both the ready card and the toolbar added later in initGamePreView.
        mReadyContainer= (ViewGroup) findViewById(R.id.readyContainer);
        mReadyContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void init() {
        // Replaces the parent's setup: it looks up the containers and builds a player that renders
        // into mVideoView with hardware decode off, portrait rotation and resolution-fit
        // rendering.
        mRoot = (ViewGroup)findViewById(R.id.root);
        mSmallContainer = (ViewGroup) findViewById(R.id.small_container);
        mLeftContainer = (ViewGroup)findViewById(R.id.left_container);
        mRightContainer = (ViewGroup) findViewById(R.id.right_container);
        mPkContainer =(ViewGroup) findViewById(R.id.pk_container);
        mLoading = findViewById(R.id.loading);
        mCover = (ImageView) findViewById(R.id.cover);
        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        mPlayer = new TXLivePlayer(mContext);
        mPlayer.setPlayListener(this);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.enableHardwareDecode(false);
        mPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mPlayer.setAudioRoute(TXLiveConstants.AUDIO_ROUTE_SPEAKER);
        // The buffer cache adjusts itself between 1 and 5 seconds, and CommonAppConfig.HEADER is
        // sent as request headers.
        TXLivePlayConfig config = new TXLivePlayConfig();
        config.enableAEC(true);//设置是否开启回声消除
        config.setAutoAdjustCacheTime(true);
        config.setMaxAutoAdjustCacheTime(5.0f);
        config.setMinAutoAdjustCacheTime(1);
        config.setHeaders(CommonAppConfig.HEADER);
        mPlayer.setConfig(config);
    }

    @Override
    public void initGamePreView() {
        // Pauses a stream that is already running so playback waits for the play button.
        if(mPlayer .isPlaying()){
            mPlayer.pause();
        }

        hideCover();

        // Inflated against mParentView for layout params but not attached, then added to
        // mReadyContainer with explicit band-sized params.
        preReadyView=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.view_live_game_play_ready,mParentView,false);
        mReadyContainer.addView(preReadyView);
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ScreenDimenUtil.getInstance().getScreenWdith(), DpUtil.dp2px(mVideoHeight), Gravity.TOP);
        cardParams.topMargin=mTopMargin;
        preReadyView.setLayoutParams(cardParams);
        // Stores how far down the screen the band reaches, as a fraction; for example (300 + 690)
        // / 1920 gives about 0.516.
        LiveAudienceActivity.VideoVerticalMargin=(float)(cardParams.topMargin+cardParams.height)/ScreenDimenUtil.getInstance().getScreenHeight();

        // The toolbar is inflated now but only added to the container on the first play press.
        gamePlayToolView=(LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.view_live_game_toolbar,mParentView,false);

        Button playBtn=preReadyView.findViewById(R.id.playBtn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles: a press while playing pauses; otherwise it starts or
                // resumes, hides the card and shows the toolbar.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }else {
                    if (ifFirstShow){
                        play(mUrl);
                    }else {
                        mPlayer.resume();
                    }
                    preReadyView.setVisibility(View.GONE);
                    // The parent check keeps the toolbar from being added twice on later presses.
                    // It sits 30 dp tall directly under the band, so its top margin is 300 +
                    // dp2px(230).
                    if (gamePlayToolView.getParent()==null){
                        mReadyContainer.addView(gamePlayToolView);
                        FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(ScreenDimenUtil.getInstance().getScreenWdith(), DpUtil.dp2px(30), Gravity.TOP);
                        toolbarParams.topMargin=mTopMargin+DpUtil.dp2px(mVideoHeight);
                        gamePlayToolView.setLayoutParams(toolbarParams);
                    }
                }
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In landscape the activity toggles its own UI; in portrait a tap shows or hides
                // the toolbar.
                int orientation=mContext.getResources().getConfiguration().orientation;
                if (orientation== Configuration.ORIENTATION_LANDSCAPE){
                    ((LiveAudienceActivity)mContext).showAndHideUI();
                    return;
                }
                if (gamePlayToolView==null)return;
                if (gamePlayToolView.getVisibility()==View.VISIBLE){
                    gamePlayToolView.setVisibility(View.INVISIBLE);
                }else {
                    gamePlayToolView.setVisibility(View.VISIBLE);
                }
            }
        });
        // A game id of zero or below falls back to 1 for the bet-item request.
        int gameId=((LiveActivity)mContext).getLiveBen().getGameId();
        LiveHttpUtil.getGuessBetItemList(gameId<=0?1:gameId,new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is read; its "gameinfo" string is parsed into a
                // GuessGameInfo and shown on the card.
                if (code==0&&info.length>0){
                    JSONObject object= JSON.parseObject(info[0]);
                    GuessBean.GuessGameInfo guessGameInfo=JSON.parseObject(object.getString("gameinfo"),GuessBean.GuessGameInfo.class);
                    showPreReadyViewData(guessGameInfo);
                }
            }
        });

        // Closing shows the card again and pauses the player, so the next play press resumes once
        // ifFirstShow is false.
        Button closeBtn=gamePlayToolView.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preReadyView.setVisibility(View.VISIBLE);
                mPlayer.pause();
                gamePlayToolView.setVisibility(View.INVISIBLE);

            }
        });
        // Fullscreen is handed to the activity and the toolbar is hidden.
        Button fullscreenBtn=gamePlayToolView.findViewById(R.id.fullscreenBtn);
        fullscreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveAudienceActivity)mContext).initRenderRotationButton();
                gamePlayToolView.setVisibility(View.INVISIBLE);
            }
        });
        soundBtn=gamePlayToolView.findViewById(R.id.soundBtn);
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the icon, then applies the new state to the player.
                if (mIfMute){
                    mIfMute=false;
                    soundBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_sound_open));
                }else {
                    mIfMute=true;
                    soundBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_sound_close));
                }
            mPlayer.setMute(mIfMute);

            }
        });
    }

    /**
     * Runs on the main thread because it writes to views; it relies on initGamePreView having
     * inflated preReadyView, and a null payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guessGameInfoChangeHandler(GuessGameInfoEvent event)
    {
        GuessBean.GuessGameInfo info=(GuessBean.GuessGameInfo)event.param;
        if (info==null)return;
        showPreReadyViewData(info);
    }

    /**
     * Fills scores, team names and icons. The title starts as info.name, but when the activity's
     * LiveBean has game info, the title shows that game's name and the subtitle shows "/ " plus
     * its bo value.
     */
    private void showPreReadyViewData(GuessBean.GuessGameInfo info){
        TextView txtScoreA=preReadyView.findViewById(R.id.txtScoreA);
        txtScoreA.setText(info.host_score+"");

        TextView txtScoreB=preReadyView.findViewById(R.id.txtScoreB);
        txtScoreB.setText(info.guest_score+"");


        View teamA=preReadyView.findViewById(R.id.teamA);
        View teamB=preReadyView.findViewById(R.id.teamB);
        TextView tvTeamNameA=teamA.findViewById(R.id.txtTeamName);
        TextView tvTeamNameB=teamB.findViewById(R.id.txtTeamName);
        tvTeamNameA.setText(info.host_team+"");
        tvTeamNameB.setText(info.guest_team+"");

        TextView tvTitle=preReadyView.findViewById(R.id.txtTitle);
        TextView tvTitle1=preReadyView.findViewById(R.id.txtTitle1);
        ImageView ivTeamIconA=teamA.findViewById(R.id.teamIcon);
        ImageView ivTeamIconB=teamB.findViewById(R.id.teamIcon);
        ImgLoader.display(mContext,info.host_icon,ivTeamIconA);
        ImgLoader.display(mContext,info.guest_icon,ivTeamIconB);

        tvTitle.setText(info.name+"");
        // Clearing the subtitle first keeps an earlier value from staying when no game info is
        // present.
        tvTitle1.setText("");
        LiveBean.GameInfo gameInfo=((LiveAudienceActivity)mContext).getLiveBen().getGame();
        if (gameInfo!=null){
            tvTitle.setText(gameInfo.name+"");
            tvTitle1.setText("/ "+gameInfo.bo);
        }
    }



    // 播放器回调
    @Override
    public void onPlayEvent(int e, Bundle bundle) {
        // Once mEnd is set, all player events are ignored.
        if (mEnd) {
            return;
        }
        switch (e) {
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME: // 视频文件发送第一个I帧
                hideCover();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN: //播放开始
                if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
                    mLoading.setVisibility(View.INVISIBLE);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS://播放进度
                // A stall counts as two progress events with the same millisecond value; for
                // example 4000 followed by 4000 triggers a replay.
                int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                if (mVideoLastProgress == progress) {
                    replay();
                } else {
                    mVideoLastProgress = progress;
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END://播放结束
                replay();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING: //loading事件
                if (mLoading != null && mLoading.getVisibility() != View.VISIBLE) {
                    mLoading.setVisibility(View.VISIBLE);
                    // The loading view is moved 200 dp down and centred horizontally so it sits
                    // over the video band rather than the whole screen.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLoading.getLayoutParams();
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    layoutParams.setMargins(0, DpUtil.dp2px(200), 0, 0);
                    mLoading.setLayoutParams(layoutParams);
                }
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT: //网络断连
            case TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND: //播放文件不存在
                ToastUtil.show(WordUtil.getString(R.string.live_play_error));
                break;

            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION: //分辨率变化
                // Resolution changes are ignored while mChangeToLeft or mChangeToAnchorLinkMic is
                // set.
                if (mChangeToLeft || mChangeToAnchorLinkMic) return;
                int width = bundle.getInt(TXLiveConstants.EVT_PARAM1, 0);
                int height = bundle.getInt(TXLiveConstants.EVT_PARAM2, 0);
                mStreamWidth = width;
                mStreamHeight = height;
                L.e(TAG,"流---width----->"+width);
                L.e(TAG,"流---height----->"+height);
                // Re-applies the layout for the current orientation before other listeners hear
                // that the video is ready.
                setRenderRotation(mContext.getResources().getConfiguration().orientation);
                EventBus.getDefault().post(new PlayerViedioInitEvent());

                // After the first resolution change the play button resumes instead of calling
                // play again.
                if (ifFirstShow){
                    ifFirstShow=false;
                }
                break;

        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void setRenderRotation(int orientation) {
        // The parent's rotation handling runs first and this layout then overrides it; a missing
        // player skips the layout.
        super.setRenderRotation(orientation);
        if (mPlayer==null)return;
        if (orientation== Configuration.ORIENTATION_PORTRAIT){
            // Portrait keeps the video in the band, full width and 230 dp tall at mTopMargin, and
            // refreshes VideoVerticalMargin to match.
            int[] screenSize= Constants.getScreenDispaly(mContext);
            int screenWidth= screenSize[0];
            int screenHeight= screenSize[1];
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth, DpUtil.dp2px(mVideoHeight), Gravity.TOP);
            videoParams.topMargin=mTopMargin;
            mVideoView.setLayoutParams(videoParams);
            LiveAudienceActivity.VideoVerticalMargin=(float)(videoParams.topMargin+videoParams.height)/screenHeight;
        }else if (orientation==Configuration.ORIENTATION_LANDSCAPE){

            int[] screenSize= Constants.getScreenDispaly(mContext);
            int screenWidth= screenSize[0];
            int screenHeight= screenSize[1];
            // Landscape fills the whole screen with no margin.
            FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(screenWidth,screenHeight);
            mVideoView.setLayoutParams(videoParams);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregistering before release stops events from reaching this holder after teardown.
        EventBus.getDefault().unregister(this);
        release();
        super.onDestroy();
    }

    @Override
    public void release() {
        super.release();
    }

}
