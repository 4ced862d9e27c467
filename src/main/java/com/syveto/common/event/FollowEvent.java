/*
 * A value object whose two fields are set once in the constructor and exposed only through
 * getters, so a posted event cannot change.
 */
package com.syveto.common.event;

/**
 * Posted when the signed-in user follows (isAttention 1) or unfollows (0) toUid.
 */
public class FollowEvent {

    private String mToUid;
    private int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
