/*
 * Thin GET wrappers over the shared HttpClient; the raw response goes to the caller's HttpCallback
 * without parsing here.
 */
package com.syveto.im.http;

import com.syveto.common.http.HttpCallback;
import com.syveto.common.http.HttpClient;

/**
 * Requests of the chat screens. Every info element is one JSON object.
 */
public class ImHttpUtil {

    /**
     * Profiles of the given users (uids = comma-joined user ids): each info[i] is one UserBean object
     * (id, user_nicename, avatar, ...), one per known id; unknown ids are left out.
     */
    public static void getImUserInfo(String uids, HttpCallback callback) {
        // Sends one parameter, uids, and hands the response to the callback unchanged.
        HttpClient.getInstance().get("GetImUserInfo", "GetImUserInfo")
                .params("uids", uids)
                .execute(callback);
    }

    /**
     * Club task list, page p (from 1): each info[i] is one ClubInfoBean.ClubTaskInfoBean object; empty past the last page.
     */
    public static void getSystemMessageList(int p, HttpCallback callback) {
        // Page numbers below 1 are passed to the server as they are.
        HttpClient.getInstance().get("GetSystemMessageList", "GetSystemMessageList")
                .params("p", p)
                .execute(callback);
    }
}
