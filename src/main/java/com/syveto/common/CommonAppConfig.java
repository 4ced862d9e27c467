/*
 * Keeps one shared settings object, made on the first getInstance call under a class lock, which
 * other code reads and writes through plain accessors. The uid and token are stored together by
 * setLoginInfo. The profile, club and club items are each set separately, and getClubItemById
 * searches the last list given to setClubItemList.
 */
package com.syveto.common;

import com.syveto.common.bean.UserBean;
import com.syveto.common.bean.UserItemBean;
import com.syveto.common.bean.club.ClubInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings: the server address, the signed-in user and the current club.
 */
public class CommonAppConfig {

    /**
     * HTTP headers sent when pulling a stream.
     */
    public static final Map<String, String> HEADER = new HashMap<>();

    private static CommonAppConfig sInstance;
    /**
     * Read once, when the instance is made: the syveto.host system property if it is set,
     * otherwise the built-in default. setHost replaces it afterwards.
     */
    private String mHost = System.getProperty("syveto.host", "http://localhost:8088");
    private String mUid;
    private String mToken;
    private UserBean mUserBean;
    /**
     * Starts as an empty bean, so getClubInfoBean never returns null before a club is set; its
     * union_id is then 0.
     */
    private ClubInfoBean mClubInfoBean = new ClubInfoBean();
    /**
     * Starts empty, so getClubItemById returns null before setClubItemList is called.
     */
    private List<UserItemBean> mClubItemList = new ArrayList<>();

    public static synchronized CommonAppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CommonAppConfig();
        }
        return sInstance;
    }

    public String getHost() {
        return mHost;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setLoginInfo(String uid, String token) {
        mUid = uid;
        mToken = token;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public UserBean getUserBean() {
        return mUserBean;
    }

    public void setUserBean(UserBean userBean) {
        mUserBean = userBean;
    }

    public ClubInfoBean getClubInfoBean() {
        return mClubInfoBean;
    }

    public void setClubInfoBean(ClubInfoBean clubInfoBean) {
        mClubInfoBean = clubInfoBean;
    }

    /**
     * The club items of the signed-in user's app config (id, href), set with the sign-in.
     */
    public void setClubItemList(List<UserItemBean> list) {
        // Stores the given list itself; the lookup iterates it, so a null list here makes later
        // lookups throw.
        mClubItemList = list;
    }

    /**
     * The club item with that id, or null.
     */
    public UserItemBean getClubItemById(int id) {
        // A linear scan that returns the first item with a matching id; with duplicate ids, the
        // earlier item wins.
        for (UserItemBean bean : mClubItemList) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }
}
