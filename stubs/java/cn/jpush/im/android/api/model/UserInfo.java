package cn.jpush.im.android.api.model;

/**
 * Stand-in for the JMessage SDK's UserInfo: a user of the in-memory IM replacement, named by the
 * app's uid. The nickname is the user name until one is set.
 */
public class UserInfo {
    private final long mUserId;
    private final String mUserName;
    private String mNickname;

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
        return mNickname == null ? mUserName : mNickname;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    @Override
    public String toString() {
        return "UserInfo{" + mUserId + ", " + mUserName + ", " + getNickname() + "}";
    }
}
