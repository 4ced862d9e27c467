/*
 * Holds only the deleted active's id, which is fixed at construction because there is no setter.
 */
package com.syveto.main.event;

/**
 * 动态删除时
 */
public class ActiveDeleteEvent {
    private String mActiveId;

    public ActiveDeleteEvent(String activeId) {
        mActiveId = activeId;
    }

    public String getActiveId() {
        return mActiveId;
    }
}
