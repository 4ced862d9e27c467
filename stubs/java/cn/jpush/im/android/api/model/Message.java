package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

/**
 * Stand-in for the JMessage SDK's Message: one message of a conversation of the in-memory IM
 * replacement.
 */
public class Message {
    private static int sNextId = 1;
    private final int mId = sNextId++;
    private final Conversation mConversation;
    private final UserInfo mFrom;
    private final MessageContent mContent;
    private BasicCallback mOnSendComplete;

    /** A message from the user to the conversation; it is kept there at once. */
    public Message(Conversation conversation, UserInfo from, MessageContent content) {
        mConversation = conversation;
        mFrom = from;
        mContent = content;
        conversation.mMessages.add(this);
    }

    public int getId() {
        return mId;
    }

    public MessageContent getContent() {
        return mContent;
    }

    public ContentType getContentType() {
        return mContent.getContentType();
    }

    public UserInfo getFromUser() {
        return mFrom;
    }

    public Conversation getConversation() {
        return mConversation;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        mOnSendComplete = callback;
    }

    /** Called by JMessageClient.sendMessage; a message that failed to send leaves its conversation. */
    public void onSendComplete(int status, String desc) {
        // A failed send removes the message from its conversation here; in the JMessage SDK it
        // stays there with a send-failed status and can be sent again.
        if (status != 0) {
            mConversation.mMessages.remove(this);
        }
        if (mOnSendComplete != null) {
            JMessageClient.answer(mOnSendComplete, status, desc);
        }
    }
}
