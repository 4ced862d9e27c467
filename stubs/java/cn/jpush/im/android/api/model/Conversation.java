package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;

/**
 * Stand-in for the JMessage SDK's Conversation: the messages of one group or one user on this
 * device. createSend* keep the new message here from the signed-in user (null when no one is
 * signed in); JMessageClient.sendMessage then sends it.
 */
public class Conversation {
    private final ConversationType mType;
    private final String mTargetId;
    final List<Message> mMessages = new ArrayList<>();

    public Conversation(ConversationType type, String targetId) {
        mType = type;
        mTargetId = targetId;
    }

    public static Conversation createSingleConversation(String userName, String appKey) {
        // appKey is ignored; in the SDK it picks another app's user.
        return JMessageClient.getSingleConversation(userName, appKey);
    }

    public ConversationType getType() {
        return mType;
    }

    /** The group id as text, or the other user's name. */
    public String getTargetId() {
        return mTargetId;
    }

    public List<Message> getAllMessage() {
        return new ArrayList<>(mMessages);
    }

    /** Nothing here counts unread messages, so there is nothing to reset. */
    public boolean resetUnreadCount() {
        return true;
    }

    private Message createSendMessage(MessageContent content) {
        UserInfo me = JMessageClient.getMyInfo();
        return me == null ? null : new Message(this, me, content);
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage(new TextContent(text));
    }

    public Message createSendImageMessage(File file) throws FileNotFoundException {
        return createSendMessage(new ImageContent(file));
    }

    public Message createSendVoiceMessage(File file, int duration) throws FileNotFoundException {
        return createSendMessage(new VoiceContent(file, duration));
    }

    public Message createLocationMessage(double latitude, double longitude, int scale, String address) {
        return createSendMessage(new LocationContent(latitude, longitude, scale, address));
    }

    public Message createSendCustomMessage(Map<? extends String, ? extends String> values) {
        CustomContent content = new CustomContent();
        content.setAllValues(values);
        return createSendMessage(content);
    }
}
