package com.syveto.im.bean;

import com.syveto.common.bean.UserBean;

/**
 * A member's server profile plus the last message the member sent in the room.
 */
public class ImUserBean extends UserBean {
    private String lastMessage;

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
