/*
 * Plain public fields that fastjson fills from server JSON whose keys match the field names; the
 * few getters and setters only read or write those fields.
 */
package com.syveto.live.bean;

/**
 * One live room as the server sends it (fastjson target). pull is the room's game stream,
 * anchor_pull the anchor's own camera stream; game_id selects the guess items of the room's game.
 */
public class LiveBean {

    public String uid;
    public String user_nicename;
    public String thumb;
    public String pull;
    public String anchor_pull;
    /**
     * Returned by getGameId and handed to the guess dialog as gameId.
     */
    public int game_id;
    public GameInfo game;
    public int category;
    public int if_club;

    public String getUserNiceName() {
        return user_nicename;
    }

    public int getGameId() {
        return game_id;
    }

    public GameInfo getGame() {
        return game;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setIfClub(int ifClub) {
        this.if_club = ifClub;
    }

    /** The room's game: name and "best of" count. */
    public static class GameInfo {
        public String name;
        /**
         * Kept as the server's string; it is not parsed into a number.
         */
        public String bo;
    }
}
