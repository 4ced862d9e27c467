package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JMessage SDK's GroupInfo: a group of the in-memory IM replacement with its
 * members, keepers (set by the owner) and silenced members (set by the owner or a keeper, until a
 * time). Results reach the callbacks on the main thread; status 0 is success.
 */
public class GroupInfo {
    private final String mName;
    private final Map<String, GroupMemberInfo> mMembers = new LinkedHashMap<>();
    private final Map<String, Long> mSilentUntil = new HashMap<>();

    public GroupInfo(String name, UserInfo owner) {
        mName = name;
        mMembers.put(owner.getUserName(), new GroupMemberInfo(owner, GroupMemberInfo.Type.group_owner));
    }

    public String getGroupName() {
        return mName;
    }

    public String getGroupOwner() {
        for (GroupMemberInfo m : mMembers.values()) {
            if (m.mType == GroupMemberInfo.Type.group_owner) {
                return m.getUserInfo().getUserName();
            }
        }
        return null;
    }

    public List<GroupMemberInfo> getGroupMembers() {
        return new ArrayList<>(mMembers.values());
    }

    public GroupMemberInfo getGroupMember(String userName, String appKey) {
        // appKey is ignored here and in isKeepSilence, whereas the SDK uses it for a member from
        // another app.
        return mMembers.get(userName);
    }

    public boolean isKeepSilence(String userName, String appKey) {
        Long until = mSilentUntil.get(userName);
        return until != null && until > System.currentTimeMillis();
    }

    /** Adds a member (used by JMessageClient). */
    public void addMember(UserInfo user) {
        if (!mMembers.containsKey(user.getUserName())) {
            mMembers.put(user.getUserName(), new GroupMemberInfo(user, GroupMemberInfo.Type.group_member));
        }
    }

    /** Removes a member (used by JMessageClient); a leaving owner hands the group to the next member. */
    public void removeMember(String userName) {
        GroupMemberInfo m = mMembers.remove(userName);
        mSilentUntil.remove(userName);
        if (m != null && m.mType == GroupMemberInfo.Type.group_owner && !mMembers.isEmpty()) {
            mMembers.values().iterator().next().mType = GroupMemberInfo.Type.group_owner;
        }
    }

    public void addGroupSilenceWithTime(List<UserInfo> users, long millis, BasicCallback callback) {
        int status = check(users, true);
        if (status == 0) {
            for (UserInfo u : users) {
                mSilentUntil.put(u.getUserName(), System.currentTimeMillis() + millis);
            }
        }
        answer(callback, status);
    }

    public void delGroupSilence(List<UserInfo> users, BasicCallback callback) {
        int status = check(users, true);
        if (status == 0) {
            for (UserInfo u : users) {
                mSilentUntil.remove(u.getUserName());
            }
        }
        answer(callback, status);
    }

    public void addGroupKeeper(List<UserInfo> users, BasicCallback callback) {
        setKeeper(users, GroupMemberInfo.Type.group_keeper, callback);
    }

    public void removeGroupKeeper(List<UserInfo> users, BasicCallback callback) {
        setKeeper(users, GroupMemberInfo.Type.group_member, callback);
    }

    private void setKeeper(List<UserInfo> users, GroupMemberInfo.Type type, BasicCallback callback) {
        int status = check(users, false);
        if (status == 0) {
            for (UserInfo u : users) {
                mMembers.get(u.getUserName()).mType = type;
            }
        }
        answer(callback, status);
    }

    /**
     * 0 when the signed-in user is the owner (or, if keepers may, a keeper) and every user is a
     * member other than the owner; else 1 (not allowed) or 2 (not a member).
     */
    private int check(List<UserInfo> users, boolean keepersMay) {
        UserInfo me = JMessageClient.getMyInfo();
        GroupMemberInfo self = me == null ? null : mMembers.get(me.getUserName());
        if (self == null || self.mType == GroupMemberInfo.Type.group_member
                || (!keepersMay && self.mType != GroupMemberInfo.Type.group_owner)) {
            return 1;
        }
        for (UserInfo u : users) {
            GroupMemberInfo m = mMembers.get(u.getUserName());
            if (m == null || m.mType == GroupMemberInfo.Type.group_owner) {
                return 2;
            }
        }
        return 0;
    }

    private static void answer(BasicCallback callback, int status) {
        JMessageClient.answer(callback, status, status == 0 ? "" : status == 1 ? "no permission" : "not a member");
    }
}
