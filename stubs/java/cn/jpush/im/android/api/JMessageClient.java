package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JMessage SDK's JMessageClient (the SDK is not served): an in-memory IM service
 * in this process. Users are named by the app's uid; login(uid, ...) makes one the signed-in user
 * on whose behalf everything runs. New groups get ids in order after the seed's.
 * Every callback runs on the main thread; status 0 is success, else 1 (not signed in or not a
 * member), 2 (no such group), 3 (not allowed: owner or keeper only), 4 (silenced).
 * Stand-in entries with no SDK counterpart: getUserInfo(String), receiveGroupMessage (another
 * user's message reaching this device, as the service would deliver it) and reset(seed) (a fresh
 * service with no conversations, receivers or sign-in, holding the replacement server's seed,
 * stubs/server/data.json: its users, nicknamed by user_nicename, and each union's group under its
 * chat_id, owned by its role 1 member, with its members).
 * Event receivers get MessageEvent through their public onEvent method.
 */
public class JMessageClient {
    private static final Map<String, UserInfo> sUsers = new HashMap<>();
    private static final Map<Long, GroupInfo> sGroups = new HashMap<>();
    private static final Map<String, Conversation> sConversations = new HashMap<>();
    private static final List<Object> sReceivers = new ArrayList<>();
    private static long sNextGroupId = 20001;
    private static UserInfo sMe;

    public static void reset(JSONObject seed) {
        sUsers.clear();
        sGroups.clear();
        sConversations.clear();
        sReceivers.clear();
        sNextGroupId = 20001;
        sMe = null;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            sUsers.put(u.getString("id"), new UserInfo(sUsers.size() + 1, u.getString("id"), u.getString("user_nicename")));
        }
        for (Object o : seed.getJSONArray("unions")) {
            JSONObject union = (JSONObject) o;
            long id = union.getLongValue("chat_id");
            GroupInfo g = null;
            List<UserInfo> members = new ArrayList<>();
            for (Object m : seed.getJSONArray("members")) {
                JSONObject member = (JSONObject) m;
                if (member.getIntValue("union_id") == union.getIntValue("union_id")) {
                    UserInfo user = getUserInfo(member.getString("uid"));
                    if (member.getIntValue("role_id") == 1) {
                        g = new GroupInfo(union.getString("name"), user);
                    } else {
                        members.add(user);
                    }
                }
            }
            for (UserInfo user : members) {
                g.addMember(user);
            }
            sGroups.put(id, g);
            sNextGroupId = Math.max(sNextGroupId, id + 1);
        }
    }

    public static UserInfo getUserInfo(String userName) {
        UserInfo u = sUsers.get(userName);
        if (u == null) {
            u = new UserInfo(sUsers.size() + 1, userName, userName);
            sUsers.put(userName, u);
        }
        return u;
    }

    /**
     * Any name signs in with any password and always gets status 0, whereas the SDK's login checks
     * the credentials with the server and can fail.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        sMe = getUserInfo(userName);
        if (callback != null) {
            answer(callback, 0);
        }
    }

    public static UserInfo getMyInfo() {
        return sMe;
    }

    public static void createGroup(String groupName, String groupDesc, final CreateGroupCallback callback) {
        // groupDesc is dropped here, whereas the SDK keeps it as the group's description.
        final long id = sMe == null ? 0 : sNextGroupId++;
        if (sMe != null) {
            sGroups.put(id, new GroupInfo(groupName, sMe));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(id == 0 ? 1 : 0, id == 0 ? "not signed in" : "", id);
            }
        });
    }

    public static void getGroupInfo(long groupId, final GetGroupInfoCallback callback) {
        final GroupInfo g = sGroups.get(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(g == null ? 2 : 0, g == null ? "no such group" : "", g);
            }
        });
    }

    public static void getGroupMembers(long groupId, final RequestCallback<List<GroupMemberInfo>> callback) {
        final GroupInfo g = sGroups.get(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(g == null ? 2 : 0, g == null ? "no such group" : "", g == null ? null : g.getGroupMembers());
            }
        });
    }

    public static void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        GroupInfo g = sGroups.get(groupId);
        int status = status(g, false);
        if (status == 0) {
            for (String name : userNames) {
                g.addMember(getUserInfo(name));
            }
        }
        answer(callback, status);
    }

    public static void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        GroupInfo g = sGroups.get(groupId);
        int status = status(g, true);
        if (status == 0 && userNames.contains(g.getGroupOwner())) {
            status = 3;
        }
        if (status == 0) {
            for (String name : userNames) {
                g.removeMember(name);
            }
        }
        answer(callback, status);
    }

    public static void exitGroup(long groupId, BasicCallback callback) {
        GroupInfo g = sGroups.get(groupId);
        int status = status(g, false);
        if (status == 0) {
            g.removeMember(sMe.getUserName());
        }
        answer(callback, status);
    }

    public static void adminDissolveGroup(long groupId, BasicCallback callback) {
        GroupInfo g = sGroups.get(groupId);
        int status = status(g, false);
        if (status == 0 && !sMe.getUserName().equals(g.getGroupOwner())) {
            status = 3;
        }
        if (status == 0) {
            sGroups.remove(groupId);
            sConversations.remove("g" + groupId);
        }
        answer(callback, status);
    }

    /** The group's conversation on this device, made on first use. */
    public static Conversation getGroupConversation(long groupId) {
        // The SDK's getter gives null for a conversation not yet created; this stub creates it
        // instead.
        return conversation(ConversationType.group, "" + groupId);
    }

    /** The conversation with that user on this device, made on first use. */
    public static Conversation getSingleConversation(String userName, String appKey) {
        // appKey is ignored here, whereas the SDK uses it to name a user of another app, with null
        // or empty meaning this app.
        return conversation(ConversationType.single, userName);
    }

    private static Conversation conversation(ConversationType type, String target) {
        String key = (type == ConversationType.group ? "g" : "s") + target;
        Conversation c = sConversations.get(key);
        if (c == null) {
            c = new Conversation(type, target);
            sConversations.put(key, c);
        }
        return c;
    }

    /** Sends a message made by a Conversation; a group message needs a member who is not silenced. */
    public static void sendMessage(Message message) {
        int status = sMe == null || !sMe.getUserName().equals(message.getFromUser().getUserName()) ? 1 : 0;
        if (status == 0 && message.getConversation().getType() == ConversationType.group) {
            status = sendStatus(Long.parseLong(message.getConversation().getTargetId()), message.getFromUser().getUserName());
        }
        message.onSendComplete(status, status == 0 ? "" : "not sent");
    }

    /**
     * Stand-in entry: a message that another member sends to the group reaches this device, unread,
     * and goes to the event receivers. Null (nothing delivered) when the sender may not send there.
     */
    public static Message receiveGroupMessage(long groupId, String fromUserName, MessageContent content) {
        if (sendStatus(groupId, fromUserName) != 0) {
            return null;
        }
        Message message = new Message(getGroupConversation(groupId), getUserInfo(fromUserName), content);
        final MessageEvent event = new MessageEvent(message);
        for (final Object receiver : new ArrayList<>(sReceivers)) {
            post(new Runnable() {
                @Override
                public void run() {
                    deliver(receiver, event);
                }
            });
        }
        return message;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!sReceivers.contains(receiver)) {
            sReceivers.add(receiver);
        }
    }

    private static void deliver(Object receiver, MessageEvent event) {
        try {
            // Events go only to a public onEvent(MessageEvent), always on the main thread, whereas
            // the SDK runs onEvent off the main thread and has onEventMainThread for the main
            // thread.
            receiver.getClass().getMethod("onEvent", MessageEvent.class).invoke(receiver, event);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int sendStatus(long groupId, String userName) {
        GroupInfo g = sGroups.get(groupId);
        if (g == null) {
            return 2;
        }
        if (g.getGroupMember(userName, null) == null) {
            return 1;
        }
        return g.isKeepSilence(userName, null) ? 4 : 0;
    }

    /** 0 when the group exists and the signed-in user is a member (and, if manage, its owner or a keeper). */
    private static int status(GroupInfo g, boolean manage) {
        if (g == null) {
            return 2;
        }
        GroupMemberInfo self = sMe == null ? null : g.getGroupMember(sMe.getUserName(), null);
        if (self == null) {
            return 1;
        }
        return manage && self.getType() == GroupMemberInfo.Type.group_member ? 3 : 0;
    }

    private static void answer(BasicCallback callback, int status) {
        answer(callback, status, status == 0 ? "" : "failed (" + status + ")");
    }

    /** Stand-in helper, also for the other stand-ins: the callback's answer, on the main thread. */
    public static void answer(final BasicCallback callback, final int status, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(status, desc);
            }
        });
    }

    /** Stand-in helper, also for the other stand-ins: runs r on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
