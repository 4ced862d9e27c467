/*
 * Sends the main module's two requests through the shared HttpClient. Each uses its action
 * constant as both action and tag, and the reply goes only to the given callback.
 */
package com.syveto.main.http;

import com.syveto.common.http.HttpCallback;
import com.syveto.common.http.HttpClient;

/**
 * Requests of the main module.
 */
public class MainHttpUtil {

    /**
     * Both constants double as tags, so cancel(GET_UNION_ROOM) or cancel(CHECK_LIVE) stops the
     * pending calls of that action.
     */
    public static final String GET_UNION_ROOM = "GetUnionRoom";
    public static final String CHECK_LIVE = "CheckLive";

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** The union's live rooms (action "GetUnionRoom"). info[0] = {"list":[LiveBean]}. */
    public static void getUnionRoom(int unionId, int p, HttpCallback callback) {
        HttpClient.getInstance().get(GET_UNION_ROOM, GET_UNION_ROOM)
                .params("union_id", unionId)
                .params("p", p)
                .execute(callback);
    }

    /** Whether the room of anchor liveuid is on air (action "CheckLive"): code 0 yes, else msg says why. info: unused. */
    public static void checkLive(String liveUid, HttpCallback callback) {
        // liveUid is sent as a String under "liveuid", while ClubHttpUtil sends member ids as
        // ints.
        HttpClient.getInstance().get(CHECK_LIVE, CHECK_LIVE)
                .params("liveuid", liveUid)
                .execute(callback);
    }
}
