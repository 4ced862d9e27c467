/*
 * Serves only to hold GameItemInfo, the parsed game-list row whose name is displayed.
 */
package com.syveto.live.bean;

/**
 * Holder of the games of one game type.
 */
public class GameTypeBean {

    /** One game of a type, a row of the game list. */
    public static class GameItemInfo {
        public String name;
    }
}
