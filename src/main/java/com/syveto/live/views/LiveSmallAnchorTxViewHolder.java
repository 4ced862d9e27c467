/*
 * Plays one live or on-demand stream in a small floating window with the Tencent TXLivePlayer, and
 * lets the user move, enlarge and pause it. init builds the player and its cache settings, places
 * the window near the bottom-right of the screen, and wires the touch handlers: the close button
 * pauses and resumes, a tap on the video shows or hides a full-screen toggle, a long press starts
 * a drag, and a drag listener on the window's parent moves it. play works out the stream type from
 * the URL and starts after a short delay, while release stops playback and drops the player and
 * view. The mEndPlay flag, written by play and release and read by onPlayEvent, mutes player
 * callbacks once playback is over.
 */
package com.syveto.live.views;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syveto.common.utils.DpUtil;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ScreenDimenUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.R;
import com.syveto.live.custom.MyFrameLayout3;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Implements ITXLivePlayListener so that mPlayer delivers onPlayEvent and onNetStatus here; the
 * listener is registered in init and removed in release.
 */
public class LiveSmallAnchorTxViewHolder extends AbsLiveLinkMicPlayViewHolder implements ITXLivePlayListener {

    private static final String TAG = "LiveSmallAnchorTxViewHolder";

    /**
     * Created in init and set to null in release; later calls check it for null or check
     * mVideoView, which release clears at the same time.
     */
    private TXLivePlayer mPlayer;
    private TXCloudVideoView mVideoView;

    /**
     * Built in code rather than inflated. Each tap on the video attaches it to mParentView or
     * detaches it, so a null getParent() means it is hidden.
     */
    private View mFullScreenBtn;
    /**
     * True while the window fills its parent; only the full-screen button's click handler changes
     * it.
     */
    private boolean mIsFullScreen=false;


    //记录画中画上一次的位置
    private int mLastX = 0;
    private int mLastY = 0;





    public LiveSmallAnchorTxViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_link_mic_play_tx;
    }


    @Override
    public void init() {
        super.init();
        mVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        //创建player对象
        mPlayer = new TXLivePlayer(mContext);
        //关联player对象与界面view
        mPlayer.setPlayListener(this);
        mPlayer.setPlayerView(mVideoView);
        mPlayer.enableHardwareDecode(true);//开启硬解

        mPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);//角度 0

        mPlayer.setRenderMode(0);//画面渲染模式  0：图像铺满屏幕，不留黑边。

        // Echo cancellation is on, and the player may grow or shrink its cache automatically
        // between 1 and 5 seconds.
        TXLivePlayConfig config = new TXLivePlayConfig();

        config.enableAEC(true);
        config.setAutoAdjustCacheTime(true);//设置自动调整缓存时间
        config.setMaxAutoAdjustCacheTime(5f);//设置最大自动调整缓存时间
        config.setMinAutoAdjustCacheTime(1f);
        mPlayer.setConfig(config);

        mFullScreenBtn = new View(mContext);

        // A 50 dp square pinned to the right edge and vertically centred inside mParentView once
        // it is added there.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DpUtil.dp2px(50),DpUtil.dp2px(50));
        layoutParams.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        mFullScreenBtn.setLayoutParams(layoutParams);
        mFullScreenBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.exo_icon_fullscreen_enter));


        // Full-screen toggle. In landscape the tap does nothing, which leaves the position set by
        // setRenderRotation in place.
        mFullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

                    return;
                }
                // Leaving full screen restores the margins saved on entry, then removes and
                // re-adds the window at index -1, which appends it as the last child so it draws
                // above its siblings.
                if (mIsFullScreen){

                    //已经先全屏了，需要退出全屏
                    mIsFullScreen=false;
                    ((MyFrameLayout3)mParentView).setmRatio(0.25f);

                    FrameLayout.LayoutParams layoutParams1=
                            (FrameLayout.LayoutParams)mParentView.getLayoutParams();

                    layoutParams1.setMargins(mLastX,mLastY,0,0);
                    mParentView.setLayoutParams(layoutParams1);

                    ViewGroup parent = (ViewGroup) mParentView.getParent();
                    if (parent != null) {
                        parent.removeView(mParentView);
                        parent.addView(mParentView, -1,layoutParams1);
                    }
                }else {

                    //全屏
                    mIsFullScreen=true;
                    ((MyFrameLayout3)mParentView).setmRatio(1f);

                    // Entering full screen saves the current margins into mLastX and mLastY before
                    // zeroing them. This is the only place they are written, so exiting returns to
                    // exactly this position.
                    FrameLayout.LayoutParams layoutParams1=
                            (FrameLayout.LayoutParams)mParentView.getLayoutParams();

                    mLastX=layoutParams1.leftMargin;
                    mLastY=layoutParams1.topMargin;

                    layoutParams1.setMargins(0,0,0,0);
                    mParentView.setLayoutParams(layoutParams1);
                    ViewGroup parent = (ViewGroup) mParentView.getParent();
                    if (parent != null) {
                        parent.removeView(mParentView);
                        // Re-adding at index 2 makes the window the third child of its parent
                        // rather than the last, so children after it draw on top. The parent must
                        // then hold at least two other children, or addView rejects the index.
                        parent.addView(mParentView, 2,layoutParams1);

                    }
                }
            }
        });

        //设置位移
        FrameLayout.LayoutParams layoutParams1=
                (FrameLayout.LayoutParams)mParentView.getLayoutParams();

        // Top-left margins that put the window's right edge 10 dp from the screen's right and its
        // bottom 80 dp above the screen's bottom, using its measured size. For example, a 1080 px
        // wide screen, a 270 px wide window and 30 px for 10 dp give a left margin of 780.
        layoutParams1.setMargins(ScreenDimenUtil.getInstance().getScreenWdith()
                -mParentView.getMeasuredWidth()- DpUtil.dp2px(10)
                ,ScreenDimenUtil.getInstance().getScreenHeight()
                -mParentView.getMeasuredHeight()-DpUtil.dp2px(80),0,0);

        //一些属性

        mBtnClose.setVisibility(View.VISIBLE);
        ((ImageView)mBtnClose).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.liveplayer_play_pause_btn));

        // The close button acts as a pause/resume toggle whose icon shows what the next tap will
        // do. setOnCloseListener replaces this handler when it is given a non-null listener.
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()){
                    mPlayer.pause();
                    ((ImageView)mBtnClose).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.liveplayer_play_start_btn));
                }else {
                    mPlayer.resume();
                    ((ImageView)mBtnClose).setImageDrawable(mContext.getResources().getDrawable(R.mipmap.liveplayer_play_pause_btn));

                }
            }
        });

        //播放的点击事件
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the full-screen button between attached and detached; detaching
                // goes through its actual parent rather than assuming mParentView.
                if (mFullScreenBtn.getParent()==null){
                    mParentView.addView(mFullScreenBtn);
                }else {
                    ((ViewGroup)mFullScreenBtn.getParent()).removeView(mFullScreenBtn);
                }

            }
        });

        mVideoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                /**
                 * 我们的画中画是一个布局，
                 * 所以我们试图拖动这个布局，
                 * 我们首先先拖动这个。
                 * 外层布局不能点击，也无法拖动，
                 * 这时候我们在他的上一个层加上这个状态
                 * */
                View.DragShadowBuilder dragShadowBuilder= new View.DragShadowBuilder(mVideoView);
                // Starts a system drag with no clip data and the video as its shadow; the listener
                // on mParentView's parent then moves the window. Returning true consumes the long
                // press, so the tap handler does not also run.
                mParentView.startDrag(null,dragShadowBuilder,null,0);
                return true;
            }
        });


        /**
         *1.我们要设置拖动外层的布局的事件监听器
         * 我们要确定外层的布局
         * */

        View view=(View)mParentView.getParent();
       // Dragging moves the window only if mParentView already has a parent when init runs.
       if (view!=null){

           view.setOnDragListener(new View.OnDragListener() {
               @Override
               public boolean onDrag(View v, DragEvent event) {
                   int ecentAction = event.getAction();

                   // Returning true for every event, including ACTION_DRAG_STARTED, keeps this
                   // view receiving the rest of the drag's events; only location updates change
                   // anything.
                   switch (ecentAction) {
                       case DragEvent.ACTION_DRAG_STARTED:
                           L.e("开始拖拽");
                           break;
                       case DragEvent.ACTION_DROP:
                           L.e("释放拖拽的view");
                           break;
                       case DragEvent.ACTION_DRAG_LOCATION:
                           //得到画中画的坐标位置
                           int x = (int) event.getX() - mParentView.getMeasuredWidth() / 2;
                           int y = (int) event.getY() - mParentView.getMeasuredHeight() / 2;

                           // Clamps the centred position so the window stays on screen, with x
                           // limited to 0..screenWidth-width and y likewise. With a 1080 px screen
                           // and a 270 px window, a finger at x 1000 gives 865, and 865+270
                           // exceeds 1080, so x becomes 810; a finger at x 50 gives -85, which is
                           // clamped to 0.
                           if (x < 0) {
                               x = 0;
                           }
                           if (y < 0) {
                               y = 0;
                           }

                           //判断边界
                           if ((mParentView.getMeasuredWidth() + x) >= ScreenDimenUtil.getInstance().getScreenWdith()) {
                               //就超出边界了
                               x = ScreenDimenUtil.getInstance().getScreenWdith()
                                       - mParentView.getMeasuredWidth();
                           }
                           if ((mParentView.getMeasuredHeight() + y) >= ScreenDimenUtil.getInstance().getScreenHeight()) {
                               //就超出边界了
                               y = ScreenDimenUtil.getInstance().getScreenHeight()
                                       - mParentView.getMeasuredHeight();
                           }


                           /**
                            * 给见画中画外层设置移动后的位置
                            * LayoutParams:在父容器中控制View本身的样式
                            * */
                           FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mParentView.getLayoutParams();
                           // The margins are changed on the live LayoutParams object, so
                           // requestLayout is enough to apply them without calling
                           // setLayoutParams.
                           layoutParams1.setMargins(x, y, 0, 0);
                           mParentView.requestLayout();//通知布局，让其重新进行measure（量出）
                           break;
                       case DragEvent.ACTION_DRAG_ENDED:
                           L.e("结束拖拽");
                           break;
                       default:
                           break;
                   }
                   return true;
               }
           });

       }


    }


    /**
     * A null listener leaves the pause/resume handler from init in place; a non-null one replaces
     * it, and the button then stops toggling playback.
     */
    @Override
    public void setOnCloseListener(View.OnClickListener listener) {
        if (listener!=null){

            mBtnClose.setVisibility(View.VISIBLE);
            mBtnClose.setOnClickListener(listener);
        }
    }

    @Override
    public void play(final String url) {

        // A null or empty URL stops the player and sets mEndPlay, so onPlayEvent ignores any
        // events still arriving.
        if (TextUtils.isEmpty(url)){
            if (mPlayer!=null){
                mPlayer.stopPlay(true);
            }
            mEndPlay=true;
            return;
        }
        // The start is deferred by 500 ms on mHandler. With no handler nothing plays, and release
        // cancels a pending start through removeCallbacksAndMessages.
        if (mHandler!=null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.e(TAG,"play----url--->"+url);
                    int playType=-1;
                    if (url.startsWith("rtmp://")){
                        playType=TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                    }else if(url.contains(".flv")){
                        playType=TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                    }else if(url.contains(".m3u8")){
                        playType=TXLivePlayer.PLAY_TYPE_VOD_HLS;
                    }
                    else if(url.contains(".mp4")){
                        playType=TXLivePlayer.PLAY_TYPE_VOD_MP4;
                    }

                    // An unrecognised URL only shows a toast; mEndPlay and any current playback
                    // are left unchanged.
                    if (playType==-1){
                        ToastUtil.show(R.string.live_play_error_2);
                        return;
                    }
                    mEndPlay=false;
                    if (mPlayer!=null){
                        mPlayer.startPlay(url,playType);
                    }

                }
            },500);
        }

    }


    @Override
    public void release(){

        // mEndPlay is set first so that callbacks raised while stopping are ignored; the listener
        // is then detached and the player dropped.
        mEndPlay=true;
        if (mPlayer!=null){

            mPlayer.stopPlay(false);
            mPlayer.setPlayListener(null);
            mPlayer=null;
        }
        if (mVideoView!=null){
            mVideoView.onDestroy();
            mVideoView=null;
        }
        if (mBtnClose!=null){
            mBtnClose.setOnClickListener(null);
        }
        if (mHandler!=null){
            // Removing all callbacks cancels a delayed start from play, and nulling the handler
            // makes later play calls do nothing.
            mHandler.removeCallbacksAndMessages(null);
            mHandler=null;
        }
        L.e(TAG,"release------->");
    }

    @Override
    public void resume(){
        // Resumes only if pause ran earlier. The mVideoView check stops this from running after
        // release, which clears the view together with mPlayer.
        if (mPaused&&mVideoView!=null){
            mPlayer.resume();
        }
        mPaused=false;
    }


    @Override
    public void pause(){
        // Pauses whenever the view still exists and records that, so a later resume knows to
        // restart the player.
        if (mVideoView!=null){
            mPlayer.pause();
        }
        mPaused=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle hooks delegate to resume and pause, so the player follows the lifecycle
        // calls this holder receives.
        resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //播放器回调
    @Override
    public void onPlayEvent(int event, Bundle bundle) {

        // While mEndPlay is set by release or an empty URL, player events are dropped.
        if (mEndPlay){
            return;
        }
        switch (event){
            case TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND:
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                //播放出错
                ToastUtil.show(WordUtil.getString(R.string.live_play_error));
                break;
            // The loading indicator is shown while buffering and hidden when frames start;
            // visibility is checked first to skip redundant updates.
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                //加载中
                if (mLoading!=null&&mLoading.getVisibility()!=View.VISIBLE){
                    mLoading.setVisibility(View.VISIBLE);
                }
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                //视频流开始播放
                if (mLoading!=null&&mLoading.getVisibility()==View.VISIBLE){
                    mLoading.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }


    @Override
    public void setRenderRotation(int orientation) {
        super.setRenderRotation(orientation);

        // Portrait puts the window back in the bottom-right position used by init. Landscape pins
        // it 30 dp from the left and 120 dp from the top. Any other value leaves the position as it is.
        if (orientation==Configuration.ORIENTATION_PORTRAIT){

            FrameLayout.LayoutParams layoutParams1=
                    (FrameLayout.LayoutParams)mParentView.getLayoutParams();
            layoutParams1.setMargins(ScreenDimenUtil.getInstance().getScreenWdith()
                    -mParentView.getMeasuredWidth()- DpUtil.dp2px(10)
                    ,ScreenDimenUtil.getInstance().getScreenHeight()
                    -mParentView.getMeasuredHeight()-DpUtil.dp2px(80),0,0);
            mParentView.setLayoutParams(layoutParams1);
        } else if (orientation==Configuration.ORIENTATION_LANDSCAPE){
            FrameLayout.LayoutParams layoutParams1=(FrameLayout.LayoutParams)mParentView.getLayoutParams();
           layoutParams1.setMargins(DpUtil.dp2px(30),DpUtil.dp2px(120),0,0);
           mParentView.setLayoutParams(layoutParams1);
        }
    }
}
