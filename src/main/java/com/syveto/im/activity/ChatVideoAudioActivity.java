/*
 * Shows a voice or video call screen on top of JMRtcClient. It is started for either the caller or
 * the receiver and picks voice or video from the intent. It plays a ringtone and vibrates until
 * the call connects, is refused or is hung up. callConnected, addLocalSurfaceView and
 * addRemoteSurfaceView are public hooks for call events: they start the per-second duration timer
 * and place the video surfaces. When the caller hangs up, a custom message recording the call
 * type, duration and connection state is sent to the peer through ImMessageUtil.
 */
package com.syveto.im.activity;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.os.CountDownTimer;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.bean.UserBean;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.utils.DateFormatUtil;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ToastUtil;
import com.syveto.im.R;
import com.syveto.im.bean.ImMessageBean;
import com.syveto.im.interfaces.SendMsgResultCallback;
import com.syveto.im.utils.AndroidUtils;
import com.syveto.im.utils.ImMessageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 音视频通话界面
 */
public class ChatVideoAudioActivity extends AbsActivity implements View.OnClickListener {
    protected Button btn_accept;//接听
    protected Button btn_refuse;//取消/挂断
    protected Button btn_silence;//静音
    protected Button btn_free;//免提
    protected ViewGroup surface_containerA;
    protected ViewGroup surface_containerB;
    protected TextView txtUserNameA;//对方用户名称
    protected TextView txtDuration;//通话时长
    protected TextView txtRemind;//提醒
    protected SurfaceView mLocalSurfaceView;
    protected Ringtone mRingtone;

    protected CountDownTimer mTimer;

    protected boolean ifAudioing = false;//语音中为true

    protected boolean isSoundFree = false;//免提状态
    protected boolean ifSender = false;//是否发送邀请为true
    protected int mediaType = 0; //语音通话1  视频通话2

    protected String mToUid = "";
    protected UserBean mUserBean;

    protected long mStartTime = 0;
    protected boolean mConnected = false;
    protected long mTotalSeconds = 0;

    protected ImageView imgA;

    protected boolean isVirating = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as a service or
     * receiver handling an incoming call.
     */
    public static void forward(Context context, boolean ifSender, int mediaType, String touid, UserBean userBean) {
        Intent intent = new Intent(context, ChatVideoAudioActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ifSender", ifSender);
        intent.putExtra("mediaType", mediaType);
        intent.putExtra("toUid", touid);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chat_video_audio;
    }

    @Override
    protected void main() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btn_accept = (Button) findViewById(R.id.btn_accept);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_silence = (Button) findViewById(R.id.btn_silence);
        btn_free = (Button) findViewById(R.id.btn_free);
        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_silence.setOnClickListener(this);
        btn_free.setOnClickListener(this);
        surface_containerA = (ViewGroup) findViewById(R.id.surface_containerA);
        surface_containerB = (ViewGroup) findViewById(R.id.surface_containerB);
        txtUserNameA = (TextView) findViewById(R.id.txtUserNameA);
        // The name first shows the local user's nickname. The peer's name replaces it when a
        // UserBean is supplied, and again when the remote stream arrives.
        txtUserNameA.setText("" + CommonAppConfig.getInstance().getUserBean().getUserNiceName());
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        txtDuration.setText("");
        txtRemind = (TextView) findViewById(R.id.txtRemind);


        Intent intent = getIntent();
        ifSender = intent.getBooleanExtra("ifSender", false);
        // Runs before mediaType is read. It depends only on the sender flag and hides the accept
        // button.
        if (ifSender) {
            callFromStatus();
        }
        mediaType = intent.getIntExtra("mediaType", 0);
        if (mediaType == 1) {
            txtRemind.setText("邀请语音通话");
        } else if (mediaType == 2) {
            txtRemind.setText("邀请视频通话");
        }
        mToUid = "" + intent.getStringExtra("toUid");
        mStartTime = System.currentTimeMillis();
        // The CountDownTimer counts up, not down. Each 1000 ms tick adds one second, so after 65
        // ticks the label formats 65000 ms. The long total keeps onFinish from being reached in a
        // normal call.
        mTimer = new CountDownTimer(1000000000, 1000) {
            public void onTick(long millisUntilFinished) {
                mTotalSeconds++;
                txtDuration.setText(DateFormatUtil.getSecondFormat(mTotalSeconds * 1000));

            }

            public void onFinish() {
            }
        };

        imgA = (ImageView) findViewById(R.id.imgA);
        mUserBean = intent.getParcelableExtra("userBean");
        if (mUserBean != null) {
            ImgLoader.display(mContext, mUserBean.getAvatar(), imgA);
            txtUserNameA.setText("" + mUserBean.getUserNiceName());
        }

        mRingtone = AndroidUtils.getRingtoneDefault();
        mRingtone.play();
        isVirating = true;
        // Vibration starts together with the ringtone. isVirating records it so closeRing cancels
        // it only once.
        AndroidUtils.vibrate(this, new long[]{1000, 1000, 1000, 1000}, 0);
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();

        surface_containerA.removeAllViews();
        surface_containerB.removeAllViews();

        // The timer and ringtone are used here without null checks, so both must have been created
        // in main().
        mTimer.cancel();
        mTimer = null;

        closeRing();
        mRingtone = null;
        mLocalSurfaceView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void release() {
    }

    private void closeRing() {
        if (mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        // The flag is cleared first, so a later closeRing call, for example from onDestroy after a
        // hang-up, skips the cancel.
        if (isVirating) {
            isVirating = false;
            AndroidUtils.virateCancle(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_accept) {
            acceptCall();
        } else if (id == R.id.btn_refuse) {
            // The caller, or anyone whose call was accepted or connected, hangs up. An unanswered
            // incoming call is refused instead.
            if (ifAudioing) {
                hangUp();
            } else {
                refuseCall();
            }
        }


        // Toggles the speakerphone and swaps the button icon to match the new state.
        if (id == R.id.btn_free) {
            if (isSoundFree) {
                AndroidUtils.CloseSpeaker();
                isSoundFree = false;

                btn_free.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_handsfree_disable));
            } else {
                AndroidUtils.OpenSpeaker();
                isSoundFree = true;
                btn_free.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_handsfree_enable));
            }
        }
    }

    public void callConnected() {
        btn_accept.setVisibility(View.GONE);
        findViewById(R.id.space_2).setVisibility(View.GONE);
        // Marks the call active so the refuse button now hangs up instead of refusing.
        ifAudioing = true;

        mStartTime = System.currentTimeMillis();
        mConnected = true;
        mTimer.start();
        // The tick counter is zeroed here, so the displayed duration counts from connection, not
        // from screen open.
        mTotalSeconds = 0;

        closeRing();

        txtRemind.setText("");
    }

    public void addLocalSurfaceView(SurfaceView sv) {
        // Only video calls keep the local preview. It is attached to container B once the remote
        // view arrives.
        if (mediaType != 2) {
            return;
        }
        sv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLocalSurfaceView = sv;
    }

    public void addRemoteSurfaceView(SurfaceView sv, UserInfo userInfo) {
        txtUserNameA.setText("" + userInfo.getNickname());
        // The peer id is taken from the remote user, so the call record from hangUp is sent to
        // that account.
        mToUid = userInfo.getUserName();

        if (mediaType != 2) {
            return;
        }
        sv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The remote video fills container A and the stored local preview goes into container B.
        surface_containerA.addView(sv);
        if (mLocalSurfaceView != null) {
            surface_containerB.addView(mLocalSurfaceView);
        }


        if (mediaType == 1) {//语音

        } else if (mediaType == 2) {//视频
            // In a video call the avatar and name block is hidden so the video shows unobstructed.
            findViewById(R.id.userLayout).setVisibility(View.GONE);
        }
    }

    /**
     * On the caller side there is nothing to accept, so the accept button and its spacer are
     * hidden. Setting ifAudioing makes the refuse button hang up.
     */
    public void callFromStatus() {
        btn_accept.setVisibility(View.GONE);
        findViewById(R.id.space_2).setVisibility(View.GONE);
        ifAudioing = true;
    }

    private void acceptCall() {
        JMRtcClient.getInstance().accept(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                L.e(mTag, "accept call!. code = " + status + " msg = " + desc);
                // Runs whatever status is returned. The result is only logged, and afterward the
                // refuse button hangs up.
                ifAudioing = true;
                txtRemind.setText("");
            }
        });
    }

    private void refuseCall() {
        closeRing();
        JMRtcClient.getInstance().refuse(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                L.e(mTag, "refuse call!. code = " + status + " msg = " + desc);
            }
        });
        // The screen closes immediately, without waiting for the refuse callback.
        finish();
    }

    /**
     * @Description: 挂断
     */
    public void hangUp() {
        closeRing();
        JMRtcClient.getInstance().hangup(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                L.e(mTag, "hangup call!. code = " + status + " msg = " + desc);
            }
        });

        // Only the caller sends the call record, so one message is produced per call.
        if (!ifSender) {
            return;
        }
        // This is milliseconds since connection, or 0 if it never connected.
        // For example, connected at 10000 and hung up at 75000 gives "65000".
        long duration = mConnected ? System.currentTimeMillis() - mStartTime : 0;
        Map<String, String> map = new HashMap<String, String>();
        // customType 1 tags the message as a call record. subtype carries the media type, 1 for
        // voice and 2 for video.
        map.put("customType", "1");
        map.put("subtype", "" + mediaType);
        map.put("duration", "" + duration);
        map.put("isConneted", mConnected ? "1" : "0");
        sendCustomMsg(map);
    }

    public void sendCustomMsg(Map<? extends String, ? extends String> map) {
        ImMessageBean customMessage = ImMessageUtil.getInstance().createCustomMessage(mToUid, map);
        // A null message from createCustomMessage shows a send-failure toast and nothing is sent.
        if (customMessage == null) {
            ToastUtil.show(R.string.im_msg_send_failed);
            return;
        }
        // The send result is ignored, so a failed delivery shows nothing to the user.
        ImMessageUtil.getInstance().sendMessage(mToUid, customMessage, new SendMsgResultCallback() {
            @Override
            public void onSendFinish(boolean success) {

            }
        });
    }

}
