package cn.jiguang.jmrtc.api;

import android.content.Context;
import android.view.SurfaceView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JMRTC SDK's JMRtcClient (the SDK is not served): a call engine with no media.
 * initEngine registers the listener. receiveInvite (a stand-in entry) delivers an incoming call as
 * the device would; accept, refuse and hangup answer their callback (status 0, else 1 when there is
 * no such call) and then raise the events that follow: connected and member joined, or
 * disconnected. Everything arrives on the main thread.
 */
public class JMRtcClient {
    public enum DisconnectReason { hangup, refuse }

    private static JMRtcClient sInstance;
    private JMRtcListener mListener;
    private JMRtcSession mSession;
    private boolean mConnected;
    private Context mContext;

    public static JMRtcClient getInstance() {
        if (sInstance == null) {
            sInstance = new JMRtcClient();
        }
        return sInstance;
    }

    public void initEngine(final JMRtcListener listener) {
        mListener = listener;
        JMessageClient.post(new Runnable() {
            @Override
            public void run() {
                listener.onEngineInitComplete(0, "");
            }
        });
    }

    /**
     * Stand-in entry: user inviterUserName calls this device (mediaType 1 voice, 2 video). Returns
     * the new session, or null when a call is already going on.
     */
    public static JMRtcSession receiveInvite(Context context, String inviterUserName, int mediaType) {
        final JMRtcClient c = getInstance();
        if (c.mSession != null) {
            return null;
        }
        c.mContext = context;
        c.mConnected = false;
        final JMRtcSession s = new JMRtcSession(JMessageClient.getUserInfo(inviterUserName),
                mediaType == 2 ? JMRtcSession.MediaType.VIDEO : JMRtcSession.MediaType.AUDIO);
        c.mSession = s;
        JMessageClient.post(new Runnable() {
            @Override
            public void run() {
                if (c.mListener != null) {
                    c.mListener.onCallInviteReceived(s);
                }
            }
        });
        return s;
    }

    public void accept(BasicCallback callback) {
        final JMRtcSession s = mConnected ? null : mSession;
        answer(callback, s != null);
        if (s == null) {
            return;
        }
        mConnected = true;
        JMessageClient.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCallConnected(s, new SurfaceView(mContext));
                    mListener.onCallMemberJoin(s.mInviter, new SurfaceView(mContext));
                }
            }
        });
    }

    public void refuse(BasicCallback callback) {
        end(callback, mSession != null && !mConnected, DisconnectReason.refuse);
    }

    public void hangup(BasicCallback callback) {
        end(callback, mSession != null, DisconnectReason.hangup);
    }

    private void end(BasicCallback callback, boolean ok, final DisconnectReason reason) {
        answer(callback, ok);
        if (!ok) {
            return;
        }
        mSession = null;
        mConnected = false;
        JMessageClient.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCallDisconnected(reason);
                }
            }
        });
    }

    private void answer(BasicCallback callback, boolean ok) {
        JMessageClient.answer(callback, ok ? 0 : 1, ok ? "" : "no such call");
    }
}
