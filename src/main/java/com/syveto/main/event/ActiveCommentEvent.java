/*
 * Pairs an active's id with its comment count in one object. The constructor sets both values, and
 * the setters let either one be changed later, so a reader gets whatever was set last.
 */
package com.syveto.main.event;

/**
 * 动态评论数量变化 时更新
 */
public class ActiveCommentEvent {
    private String mActiveId;
    private int mCommentNum;

    public ActiveCommentEvent(String activeId, int commentNum) {
        mActiveId = activeId;
        mCommentNum = commentNum;
    }

    public String getActiveId() {
        return mActiveId;
    }

    public void setActiveId(String activeId) {
        mActiveId = activeId;
    }

    public int getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
    }
}
