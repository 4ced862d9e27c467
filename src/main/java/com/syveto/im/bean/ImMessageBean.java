/*
 * Holds one chat message for the screens. ImMessageUtil.toBean builds it from a JMessage message,
 * and the fields have no setters. content holds the text, a local file path or an address
 * depending on type. duration is used only by voice messages.
 */
package com.syveto.im.bean;

import cn.jpush.im.android.api.model.Message;

/**
 * One chat message as the screens show it, over the IM client's message.
 * type: 1 text, 2 image, 3 voice, 4 location, 5 custom (call record).
 */
public class ImMessageBean {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_LOCATION = 4;
    public static final int TYPE_CUSTOM = 5;

    private String uid;//发送者
    private int type;
    private String content;//文本、图片/语音路径、地址
    private int duration;//语音秒数
    /**
     * The IM client message itself: sendMessage sends it, and ImRoomAdapter reads its conversation
     * target to filter messages.
     */
    private Message rawMessage;

    public ImMessageBean(String uid, int type, String content, int duration, Message rawMessage) {
        this.uid = uid;
        this.type = type;
        this.content = content;
        this.duration = duration;
        this.rawMessage = rawMessage;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getDuration() {
        return duration;
    }

    public Message getRawMessage() {
        return rawMessage;
    }
}
