/*
 * Wraps the JMessage IM client for the chat screens: login, group creation, history, message
 * creation and sending. Messages are made in two steps: a create method builds a JMessage message
 * in the group conversation and wraps it with toBean, then sendMessage sends the raw message.
 * Incoming messages arrive through onEvent and go out on EventBus as ImMessageBean objects.
 * loginImClient must run first, both to sign in and to receive events. Several methods take
 * arguments they do not use.
 */
package com.syveto.im.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.interfaces.CommonCallback;
import com.syveto.im.bean.ImMessageBean;
import com.syveto.im.bean.ImUserBean;
import com.syveto.im.interfaces.SendMsgResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * Chat messages over the IM client (JMessage). IM user names are the app's uids.
 */
public class ImMessageUtil {
    private static ImMessageUtil sInstance;

    /**
     * Lazily created on first use; all callers share the same instance and its event registration.
     */
    public static ImMessageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ImMessageUtil();
        }
        return sInstance;
    }

    /**
     * Signs the IM client in as the signed-in user and receives its messages from then on.
     */
    public void loginImClient() {
        // The callback is null, so a failed login is not reported here.
        JMessageClient.login(CommonAppConfig.getInstance().getUid(), CommonAppConfig.getInstance().getToken(), null);
        // JMessage delivers events by calling this object's onEvent methods.
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * A message reached this device: it goes to the open chat rooms.
     */
    public void onEvent(MessageEvent event) {
        // Subscribers receive an ImMessageBean; ImRoomAdapter.insertItem then keeps only the open
        // conversation's messages.
        EventBus.getDefault().post(toBean(event.getMessage()));
    }

    public void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        JMessageClient.createGroup(groupName, groupDesc, callback);
    }

    /**
     * Reads the whole history synchronously on the calling thread, then posts the callback to the
     * main thread, so the callback never runs before this method returns.
     */
    public void getGroupChatMessageList(long groupId, final CommonCallback<List<ImMessageBean>> callback) {
        final List<ImMessageBean> list = new ArrayList<>();
        for (Message m : JMessageClient.getGroupConversation(groupId).getAllMessage()) {
            list.add(toBean(m));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.callback(list);
            }
        });
    }

    public void markGroupAllMessagesAsRead(long groupId, boolean b) {
        // Resets the group conversation's unread counter locally.
        JMessageClient.getGroupConversation(groupId).resetUnreadCount();
    }

    /**
     * No screen shows a member's last message, so the profiles go back as they are.
     */
    public List<ImUserBean> getLastMsgInfoList(List<ImUserBean> users) {
        return users;
    }

    /**
     * The last message stays in the conversation, where the next opening finds it; nothing else keeps a copy.
     */
    public void refreshLastMessage(long groupId, ImMessageBean last) {
    }

    public ImMessageBean createGroupTextMessage(long groupId, String content) {
        // Creates the message in the conversation without sending it; sendMessage sends it.
        return toBean(JMessageClient.getGroupConversation(groupId).createSendTextMessage(content));
    }

    public ImMessageBean createImageMessage(long groupId, String path) {
        // Any exception while building the message, such as a missing file, returns null, which
        // callers must check.
        try {
            return toBean(JMessageClient.getGroupConversation(groupId).createSendImageMessage(new File(path)));
        } catch (Exception e) {
            return null;
        }
    }

    public ImMessageBean createLocationMessage(long groupId, double lat, double lng, int scale, String address) {
        return toBean(JMessageClient.getGroupConversation(groupId).createLocationMessage(lat, lng, scale, address));
    }

    public ImMessageBean createVoiceMessage(long groupId, File voiceFile, long duration) {
        try {
            // Converts ms to whole seconds by truncation, e.g. 5999 ms becomes 5.
            return toBean(JMessageClient.getGroupConversation(groupId).createSendVoiceMessage(voiceFile, (int) (duration / 1000)));
        } catch (Exception e) {
            return null;
        }
    }

    public ImMessageBean createCustomMessage(String toUid, Map<? extends String, ? extends String> map) {
        // Unlike the other create methods, this one builds a one-to-one conversation with toUid,
        // not a group one.
        return toBean(Conversation.createSingleConversation(toUid, null).createSendCustomMessage(map));
    }

    /**
     * Sends a message made by one of the create methods; the result arrives on the main thread.
     */
    public void sendMessage(String toUid, ImMessageBean bean, final SendMsgResultCallback callback) {
        Message message = bean.getRawMessage();
        // The callback is attached before sending so that the result of this send reaches it.
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // JMessage reports success as status 0; any other code counts as a failure.
                callback.onSendFinish(status == 0);
            }
        });
        JMessageClient.sendMessage(message);
    }

    /**
     * Maps a JMessage message to the app's type codes; a null message gives null.
     */
    private ImMessageBean toBean(Message m) {
        if (m == null) {
            return null;
        }
        MessageContent c = m.getContent();
        // The sender's IM user name is used as the app uid.
        String uid = m.getFromUser().getUserName();
        switch (m.getContentType()) {
            case text:
                return new ImMessageBean(uid, ImMessageBean.TYPE_TEXT, ((TextContent) c).getText(), 0, m);
            case image:
                // Image and voice messages carry the local file path, which the adapter loads or
                // plays.
                return new ImMessageBean(uid, ImMessageBean.TYPE_IMAGE, ((ImageContent) c).getLocalPath(), 0, m);
            case voice:
                return new ImMessageBean(uid, ImMessageBean.TYPE_VOICE, ((VoiceContent) c).getLocalPath(), ((VoiceContent) c).getDuration(), m);
            case location:
                return new ImMessageBean(uid, ImMessageBean.TYPE_LOCATION, ((LocationContent) c).getAddress(), 0, m);
            default:
                // Every other content type is read as custom content and stored as the JSON of its
                // string values.
                return new ImMessageBean(uid, ImMessageBean.TYPE_CUSTOM, JSON.toJSONString(((CustomContent) c).getAllStringValues()), 0, m);
        }
    }
}
