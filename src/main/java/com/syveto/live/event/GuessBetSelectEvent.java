/*
 * Filled through setters before posting; mType selects one of the three actions, and receivers
 * cast mParam to the item.
 */
package com.syveto.live.event;

/**
 * A bet item selection: type 1 select, 2 unselect, 3 close the bet slip; param is the item.
 */
public class GuessBetSelectEvent {

    private int mType;
    private Object mParam;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Object getParam() {
        return mParam;
    }

    public void setParam(Object param) {
        mParam = param;
    }
}
