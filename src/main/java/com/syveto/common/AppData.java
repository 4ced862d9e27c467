/*
 * Holds one lazily created shared instance, made in getInstance under a class-level lock. The
 * game-type list in it stays null until setGameTypeList is called, and is handed out as the same
 * list reference that was stored.
 */
package com.syveto.common;

import com.syveto.common.bean.GameTypeBean;

import java.util.List;

/**
 * App-wide cache of data loaded once, such as the game types.
 */
public class AppData {

    private static AppData sInstance;
    private List<GameTypeBean> mGameTypeList;

    public static synchronized AppData getInstance() {
        if (sInstance == null) {
            sInstance = new AppData();
        }
        return sInstance;
    }

    public List<GameTypeBean> getGameTypeList() {
        return mGameTypeList;
    }

    public void setGameTypeList(List<GameTypeBean> list) {
        mGameTypeList = list;
    }
}
