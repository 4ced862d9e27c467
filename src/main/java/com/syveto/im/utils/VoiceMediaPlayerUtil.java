/*
 * Plays voice files with one MediaPlayer at a time: starting a file releases the previous player,
 * and pause and resume work on the current one. mPaused makes resumePlay act only after a pause
 * made here.
 */
package com.syveto.im.utils;

import android.media.MediaPlayer;

/**
 * Plays voice messages, one at a time.
 */
public class VoiceMediaPlayerUtil {
    private MediaPlayer mPlayer;
    private boolean mPaused;

    public void startPlay(String path) {
        // Releases any running player first, so two voices never play at once.
        stopPlay();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            // prepare blocks until the file is ready; errors are only logged.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pausePlay() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            // Set only when it was really playing, so resume does not restart a finished or
            // unstarted player.
            mPaused = true;
        }
    }

    public void resumePlay() {
        if (mPlayer != null && mPaused) {
            mPaused = false;
            mPlayer.start();
        }
    }

    public void stopPlay() {
        if (mPlayer != null) {
            // Release alone ends playback and frees the player.
            mPlayer.release();
            mPlayer = null;
        }
        mPaused = false;
    }
}
