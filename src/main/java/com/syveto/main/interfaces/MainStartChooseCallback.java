/*
 * Callback with four no-argument methods, one per start choice.
 */
package com.syveto.main.interfaces;

public interface MainStartChooseCallback {
    void onGameLive();

    void onVideoClick();

    void onLiveClick();

    void onGameMatchLive();

}
