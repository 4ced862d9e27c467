package cn.jpush.im.android.api.model;

/**
 * Stand-in for the JMessage SDK's UserInfo: a user of the in-memory IM replacement, named by the
 * app's uid, which is also its nickname here.
 */
public class UserInfo {
    private final long mUserId;
    private final String mUserName;

    public UserInfo(long userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public long getUserID() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getNickname() {
        return mUserName;
    }

    @Override
    public String toString() {
        return "UserInfo{" + mUserId + ", " + mUserName + "}";
    }
}
