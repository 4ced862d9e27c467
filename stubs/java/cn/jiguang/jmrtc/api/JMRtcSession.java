/*
 * getInviterUserInfo posts status 0 with the inviter given at construction; toString needs that
 * inviter to be non-null.
 */
package cn.jiguang.jmrtc.api;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;

/** Stand-in for the JMRTC SDK's JMRtcSession: one call, its media type and who invited. */
public class JMRtcSession {
    /** Media type codes: 1 voice, 2 video. */
    public enum MediaType {
        AUDIO(1), VIDEO(2);

        private final int mCode;

        MediaType(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }

    final UserInfo mInviter;
    private final MediaType mMediaType;

    public JMRtcSession(UserInfo inviter, MediaType mediaType) {
        mInviter = inviter;
        mMediaType = mediaType;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public void getInviterUserInfo(final RequestCallback<UserInfo> callback) {
        JMessageClient.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "", mInviter);
            }
        });
    }

    @Override
    public String toString() {
        return "JMRtcSession{" + mMediaType + ", inviter " + mInviter.getUserName() + "}";
    }
}
