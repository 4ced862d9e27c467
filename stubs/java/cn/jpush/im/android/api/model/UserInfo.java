package cn.jpush.im.android.api.model;

/**
 * Stand-in for the JMessage SDK's UserInfo: a user of the in-memory IM replacement, named by the
 * app's uid.
 */
public class UserInfo {
    private final long mUserId;
    private final String mUserName;
    private final String mNickname;

    public UserInfo(long userId, String userName, String nickname) {
        mUserId = userId;
        mUserName = userName;
        mNickname = nickname;
    }

    public long getUserID() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getNickname() {
        return mNickname;
    }

    @Override
    public String toString() {
        return "UserInfo{" + mUserId + ", " + mUserName + "}";
    }
}
