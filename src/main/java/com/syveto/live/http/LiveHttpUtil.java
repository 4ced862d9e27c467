/*
 * Static wrappers over HttpClient. Each one builds a GET, passing the action name twice, adds its
 * params and hands the reply to the caller's HttpCallback.
 */
package com.syveto.live.http;

import com.alibaba.fastjson.JSON;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.http.HttpClient;
import com.syveto.live.bean.GuessBean;

import java.util.List;

/**
 * Live room requests. Every reply is {"code","msg","info":[...]}; each method says what info[0] holds.
 */
public class LiveHttpUtil {

    /** info[0] = {"gameinfo":{gameid,name,host_team,guest_team,host_icon,guest_icon,host_score,guest_score},"option":[{"round":label,"option":[{"title","item":[{name,item_id,sort,rate,result,allow_bet,max_bet}]}]}]} */
    public static void getGuessBetItemList(int gameId, HttpCallback callback) {
        HttpClient.getInstance().get("GetGuessBetItemList", "GetGuessBetItemList")
                .params("game_id", gameId)
                .execute(callback);
    }

    /** param list = JSON array of {gameid,round(0-based index of the round),item_id,coin,rate}; info[0] = {"coin":"new balance"} */
    public static void guessBet(List<GuessBean.GuessBetReqItemInfo> list, HttpCallback callback) {
        // The whole list is serialized to one JSON string and sent as the single list parameter,
        // so two bets become a two-element array.
        HttpClient.getInstance().get("GuessBet", "GuessBet")
                .params("list", JSON.toJSONString(list))
                .execute(callback);
    }

    /** info[0] = JSON array of the games of that type [{name}] (GameTypeBean.GameItemInfo) */
    public static void getGameList(int gameType, int p, HttpCallback callback) {
        HttpClient.getInstance().get("GetGameList", "GetGameList")
                .params("type", gameType)
                .params("p", p)
                .execute(callback);
    }

    /** info[0] = JSON array of game types [{id,name}] (com.syveto.common.bean.GameTypeBean) */
    public static void getGameType(HttpCallback callback) {
        // Takes no parameters.
        HttpClient.getInstance().get("GetGameType", "GetGameType")
                .execute(callback);
    }

    /** User touid's bets; status 0 unsettled, 1 settled; info[0] = {"list":[{bet_coin,rate,title,host_name,guest_name,item,profit}]} */
    public static void guessHistory(String touid, int status, int p, HttpCallback callback) {
        HttpClient.getInstance().get("GuessHistory", "GuessHistory")
                .params("touid", touid)
                .params("status", status)
                .params("p", p)
                .execute(callback);
    }

    /** Rooms where the signed-in user is an admin; info[0] = JSON array of LiveBean [{uid,user_nicename,thumb,pull,anchor_pull,game_id,game:{name,bo},category,if_club}] */
    public static void getAdminRoomList(int p, HttpCallback callback) {
        // LiveAdminRoomActivity calls this once for each page it loads.
        HttpClient.getInstance().get("GetAdminRoomList", "GetAdminRoomList")
                .params("p", p)
                .execute(callback);
    }
}
