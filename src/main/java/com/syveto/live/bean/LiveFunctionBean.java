/*
 * Describes one live function entry as three ints, an id, an icon and a name, all set by the
 * constructor and each replaceable through its setter; the name is an int, not text.
 */
package com.syveto.live.bean;

public class LiveFunctionBean {

    private int mID;
    private int mIcon;
    private int mName;

    public LiveFunctionBean(int ID, int icon, int name) {
        this.mID = ID;
        this.mIcon = icon;
        this.mName = name;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        this.mID = ID;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        this.mIcon = icon;
    }

    public int getName() {
        return mName;
    }

    public void setName(int name) {
        this.mName = name;
    }

}
