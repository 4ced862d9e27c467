/*
 * Keeps one process-wide handler for real-time call events from JMRtcClient and routes them to the
 * call screen. The listener records the current session on outgoing, incoming, other-invite and
 * connected events. An incoming invite opens ChatVideoAudioActivity once the inviter's profile is
 * fetched from the app's server. Remote video views are cached by user id when members join, so
 * later mute events can hide or show them. Other UI steps act only when ChatVideoAudioActivity is
 * the current activity, and are otherwise just logged.
 */
package com.syveto.im.views;

import android.app.Activity;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.SurfaceView;
import android.view.View;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppContext;
import com.syveto.common.bean.UserBean;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.ActivityUtil;
import com.syveto.common.utils.L;
import com.syveto.im.activity.ChatVideoAudioActivity;
import com.syveto.im.http.ImHttpUtil;
import com.syveto.im.utils.AndroidUtils;

import java.util.Arrays;
import java.util.List;

public class JmrtcInit {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static JmrtcInit _instance = null;
    protected String mTag = "JmrtcInit";
    /**
     * Holds the latest session seen by the outgoing, invite, other-invite and connected callbacks.
     */
    private JMRtcSession session;
    /**
     * Becomes true once checkPermission returns without throwing, and is never reset here.
     */
    boolean requestPermissionSended = false;
    /**
     * Holds remote video views keyed by user id, filled by onCallMemberJoin and read by
     * onRemoteVideoMuted; a user who joins again replaces the earlier view.
     */
    LongSparseArray<SurfaceView> surfaceViewCache = new LongSparseArray<>();

    public static JmrtcInit getInstance() {
        if (_instance == null) {
            _instance = new JmrtcInit();
        }
        return _instance;
    }
    /**
     * Each UI step below goes through ActivityUtil.getCurrentActivity and acts only when that
     * activity is ChatVideoAudioActivity, so events that arrive while another screen is in front
     * change nothing visible.
     */
    public JMRtcListener jmRtcListener = new JMRtcListener() {
        @Override
        public void onEngineInitComplete(int code, String msg) {
            super.onEngineInitComplete(code, msg);
        }

        //会话生成
        @Override
        public void onCallOutgoing(JMRtcSession session) {
            super.onCallOutgoing(session);
            L.e(mTag, "onCallOutgoing invoked!. session = " + session);
            JmrtcInit.this.session = session;
        }

        //收到邀请
        @Override
        public void onCallInviteReceived(JMRtcSession session) {
            super.onCallInviteReceived(session);
            L.e(mTag, "onCallInviteReceived invoked!. session = " + session);
            JmrtcInit.this.session = session;
            // Invite handling chains two lookups: the inviter from the call SDK, then that user
            // name as an id for the app's profile request; a nonzero code, a null inviter or an
            // empty result at either step means no call screen opens.
            session.getInviterUserInfo(new RequestCallback<UserInfo>() {
                              @Override
                              public void gotResult(int code, String msg, UserInfo userInfo) {
                                  L.e(mTag, "onCallInviteReceived(),code = " + code + " msg = " + msg);
                                  if (code == 0) {
                                      if (userInfo != null) {
                                          ImHttpUtil.getImUserInfo(userInfo.getUserName()+"", new HttpCallback() {
                                              @Override
                                              public void onSuccess(int code, String msg, String[] info) {
                                                  if (code == 0) {
                                                      // Arrays.toString wraps the returned JSON object
                                                      // strings into one array string for fastjson, and
                                                      // only the first parsed user is used.
                                                      List<UserBean> list = JSON.parseArray(Arrays.toString(info), UserBean.class);
                                                      if (list.size() <= 0) {
                                                          return;
                                                      }
                                                      // The media type is read from the session passed in,
                                                      // which a hang-up meanwhile does not clear. The
                                                      // application context is used because no activity is
                                                      // guaranteed to be showing.
                                                      ChatVideoAudioActivity.forward(CommonAppContext.sInstance.getApplicationContext(),
                                                              false,session.getMediaType().getCode(),"", list.get(0));

                                                  }
                                              }
                                          });
                                      }
                                  }
                              }
                          }
            );
        }

        //其他人被邀请
        @Override
        public void onCallOtherUserInvited(UserInfo userInfo, List<UserInfo> list, JMRtcSession session) {
            super.onCallOtherUserInvited(userInfo, list, session);
            L.e(mTag, "onCallOtherUserInvited invoked!. session = " + session + " from user = " + userInfo + " invited user = " + list);
            JmrtcInit.this.session = session;
        }

        //本地用户joinroom成功
        @Override
        public void onCallConnected(JMRtcSession session, SurfaceView localSerfaceView) {
            super.onCallConnected(session, localSerfaceView);
            L.e(mTag, "onCallConnected invoked!. session = " + session + " localSerfaceView = " + localSerfaceView);
            JmrtcInit.this.session = session;
            // callConnected runs before the local preview is added.
            Activity activity = ActivityUtil.getCurrentActivity();
            if (activity instanceof ChatVideoAudioActivity) {
                ((ChatVideoAudioActivity) activity).callConnected();
                ((ChatVideoAudioActivity) activity).addLocalSurfaceView(localSerfaceView);
            }
        }

        //有成员加入
        @Override
        public void onCallMemberJoin(UserInfo joinedUser, SurfaceView remoteSerfaceView) {
            super.onCallMemberJoin(joinedUser, remoteSerfaceView);
            L.e(mTag, "onCallMemberJoin invoked!. joined user  = "
                    + joinedUser + " remoteSerfaceView = " + remoteSerfaceView);
            // The view is cached before the activity check, so a later mute event still finds it
            // even if the call screen was not in front at join time.
            surfaceViewCache.put(joinedUser.getUserID(), remoteSerfaceView);
            Activity activity = ActivityUtil.getCurrentActivity();
            if (activity instanceof ChatVideoAudioActivity) {
                ((ChatVideoAudioActivity) activity).addRemoteSurfaceView(remoteSerfaceView, joinedUser);
            }
        }

        //缺少权限时操作
        @Override
        public void onPermissionNotGranted(String[] permissionArray) {
            L.e(mTag, "[onPermissionNotGranted] permission = " + permissionArray.length);
            // Unlike the other callbacks this one does not call super; the check runs against the
            // application context, and an exception there is printed and leaves
            // requestPermissionSended false.
            try {
                AndroidUtils.checkPermission(CommonAppContext.sInstance.getApplicationContext(), permissionArray);
                requestPermissionSended = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //成员离开
        @Override
        public void onCallMemberOffline(UserInfo leaveUser, JMRtcClient.DisconnectReason reason) {
            super.onCallMemberOffline(leaveUser, reason);
            L.e(mTag, "onCallMemberOffline invoked!. leave user = " + leaveUser + " reason = " + reason);
            // Any one member going offline ends the call on this side, because the screen hangs up
            // and finishes.
            Activity activity = ActivityUtil.getCurrentActivity();
            if (activity instanceof ChatVideoAudioActivity) {
                ((ChatVideoAudioActivity) activity).hangUp();
                activity.finish();
            }
        }

        //本地通话断开
        @Override
        public void onCallDisconnected(JMRtcClient.DisconnectReason reason) {
            super.onCallDisconnected(reason);
            Log.d(mTag, "onCallDisconnected invoked!. reason = " + reason);
            session = null;
            // The call screen is closed when it is the current activity; onCallError does the same
            // after logging.
            Activity activity = ActivityUtil.getCurrentActivity();
            if (activity instanceof ChatVideoAudioActivity) {
                activity.finish();
            }
        }

        //异常回调
        @Override
        public void onCallError(int errorCode, String message) {
            super.onCallError(errorCode, message);
            L.e(mTag, "onCallError invoked!. errCode = " + errorCode + " desc = " + message);
            session = null;
            Activity activity = ActivityUtil.getCurrentActivity();
            if (activity instanceof ChatVideoAudioActivity) {
                activity.finish();
            }
        }

        //远端视频关闭回调
        @Override
        public void onRemoteVideoMuted(UserInfo remoteUser, boolean isMuted) {
            super.onRemoteVideoMuted(remoteUser, isMuted);
            L.e(mTag, "onRemoteVideoMuted invoked!. remote user = " + remoteUser + " isMuted = " + isMuted);
            // Muted hides the remote view with GONE and unmuted shows it again; an unknown user id
            // gives null and nothing changes.
            SurfaceView surface = surfaceViewCache.get(remoteUser.getUserID());
            if (surface != null) {
                surface.setVisibility(isMuted ? View.GONE : View.VISIBLE);
            }
        }
    };

}
