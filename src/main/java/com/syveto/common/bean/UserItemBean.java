/*
 * A plain data holder pairing an int id with an href string; CommonAppConfig.getClubItemById
 * matches on the id.
 */
package com.syveto.common.bean;

/**
 * An item of the app config's club items, looked up by id. JSON keys: id, href (URL).
 */
public class UserItemBean {

    private int id;
    private String href;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
