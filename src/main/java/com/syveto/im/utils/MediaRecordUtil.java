/*
 * Records microphone audio as AMR narrowband into a file and measures the length with the uptime
 * clock. startRecord and stopRecord must be called in pairs on one instance; stopRecord releases
 * the recorder.
 */
package com.syveto.im.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

/**
 * Records voice messages (AMR) into a file.
 */
public class MediaRecordUtil {
    private MediaRecorder mRecorder;
    private long mStartTime;

    public void startRecord(String path) {
        try {
            // A new recorder for each recording; failures below are only logged.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(path);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when starting failed, so stopRecord still returns a time span.
        mStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Returns the recorded length in ms, 0 when nothing was recording.
     */
    public long stopRecord() {
        // 0 when stopRecord runs without a prior start, or a second time.
        if (mRecorder == null) {
            return 0;
        }
        try {
            // MediaRecorder.stop throws when the recording was too short to hold data; the error
            // is only logged.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.release();
        // Cleared so that a second stop returns 0.
        mRecorder = null;
        // uptimeMillis does not go backwards, e.g. started at 1000 and stopped at 4200 gives 3200
        // ms.
        return SystemClock.uptimeMillis() - mStartTime;
    }
}
