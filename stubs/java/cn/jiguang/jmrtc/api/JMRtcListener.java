package cn.jiguang.jmrtc.api;

import android.view.SurfaceView;

import java.util.List;

import cn.jpush.im.android.api.model.UserInfo;

/**
 * Stand-in for the JMRTC SDK's JMRtcListener (the SDK is not served): the call events, each a
 * no-op to override. It declares nothing else, so anonymous subclasses see their outer names.
 */
public class JMRtcListener {
    public void onEngineInitComplete(int code, String msg) {
    }

    public void onCallOutgoing(JMRtcSession callSession) {
    }

    public void onCallInviteReceived(JMRtcSession callSession) {
    }

    public void onCallOtherUserInvited(UserInfo from, List<UserInfo> invited, JMRtcSession callSession) {
    }

    public void onCallConnected(JMRtcSession callSession, SurfaceView localSurfaceView) {
    }

    public void onCallMemberJoin(UserInfo joinedUser, SurfaceView remoteSurfaceView) {
    }

    public void onPermissionNotGranted(String[] permissions) {
    }

    public void onCallMemberOffline(UserInfo leftUser, JMRtcClient.DisconnectReason reason) {
    }

    public void onCallDisconnected(JMRtcClient.DisconnectReason reason) {
    }

    public void onCallError(int errorCode, String desc) {
    }

    public void onRemoteVideoMuted(UserInfo remoteUser, boolean isMuted) {
    }
}
