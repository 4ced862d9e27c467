package cn.jpush.im.android.api.model;

/** Stand-in for the JMessage SDK's GroupMemberInfo: a member of a group and its rank there. */
public class GroupMemberInfo {
    public enum Type { group_owner, group_keeper, group_member }

    private final UserInfo mUser;
    Type mType;

    GroupMemberInfo(UserInfo user, Type type) {
        mUser = user;
        mType = type;
    }

    public UserInfo getUserInfo() {
        return mUser;
    }

    public Type getType() {
        return mType;
    }
}
