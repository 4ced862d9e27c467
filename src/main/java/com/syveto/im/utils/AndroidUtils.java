/*
 * Static helpers for permissions, speakerphone routing, ringtones and vibration, each reaching
 * system services through a passed-in context or activity or through the shared CommonAppContext
 * instance. The speaker helpers share one saved volume: OpenSpeaker records the voice-call stream
 * level before maxing it, and CloseSpeaker writes that level back.
 */
package com.syveto.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.syveto.common.CommonAppContext;

import java.lang.reflect.Method;

public class AndroidUtils {
    public static final String TAG = "AndroidUtils";

    /**
     * Stops at the first permission the package lacks, logging it and returning false. An empty
     * array returns true.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        boolean result = true;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int len = permissions.length;
        for (int i = 0; i < len; i++) {
            if (PackageManager.PERMISSION_GRANTED != packageManager.checkPermission(permissions[i], packageName)) {
                result = false;
                Log.w(TAG, "required permission not granted . permission = " + permissions[i]);
                break;
            }
        }
        return result;
    }
    /**
     * Calls Activity.requestPermissions through reflection with request code 0, so the activity's
     * result callback receives code 0. Before Android M it shows a toast instead of requesting.
     */
    public static void requestPermission(Activity activity, String[] permissions) throws Exception {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class clazz = Class.forName("android.app.Activity");
            Method method = clazz.getMethod("requestPermissions", new Class[]{String[].class, int.class});
            method.invoke(activity, permissions, 0);
        } else {
            Toast.makeText(activity, "缺少必要权限，请检查Manifest文件，并在设置中打开对应权限", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches to in-call mode and saves the current voice-call volume before routing to the
     * speaker. The volume is raised to the stream maximum only when the speaker was off; the saved
     * level is overwritten on every call either way.
     */
    public static void OpenSpeaker() {
        try {
            AudioManager audioManager = (AudioManager)CommonAppContext.sInstance.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if(!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stays 0 until OpenSpeaker runs, so calling CloseSpeaker first restores a voice-call volume
     * of 0.
     */
    private static int currVolume;

    /**
     * Does nothing unless the speaker is on. When it is, it turns the speaker off and writes back
     * the level OpenSpeaker saved.
     */
    public static void CloseSpeaker() {
        try {
            AudioManager audioManager = (AudioManager)CommonAppContext.sInstance.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if(audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得系统默认铃声
     */
    public static Ringtone getRingtoneDefault(){
        Uri defUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        return RingtoneManager.getRingtone(CommonAppContext.sInstance.getApplicationContext(), defUri);
    }

    /**
     * 获得随机播放铃声
     */
    public static Ringtone getShufflePlayback(){
        RingtoneManager manager = new RingtoneManager(CommonAppContext.sInstance.getApplicationContext());
        Cursor cursor = manager.getCursor();
        int total = cursor.getCount();
        // Picks an index in the range 0 to total minus 1. For example, with 5 ringtones and a
        // random value of 0.99, the index is 4.
        Ringtone rt = manager.getRingtone((int) (Math.random() * total));
        // The manager's context is no activity, so nothing else closes its cursor.
        cursor.close();
        return rt;
    }

    /**
     * 以毫秒为时长振动手机
     */
    public static void vibrate(Activity activity , long milliseconds){
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * @param pattern 长整数数组，pattern[0]表示不振动时间，pattern[1]表示振动时间，pattern[2]表示不振动时间，pattern[3]表示振动时间，如此循环
     * @param repeat 为-1则不重复，非-1代表从pattern的该下标处开始重复
     */
    public static void vibrate(Activity activity , long[] pattern , int repeat){
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Passing a repeat of -1 plays the pattern once; any other value loops from that index
        // until cancelled.
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 取消震动
     */
    public static void virateCancle(Activity activity){
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Stops any vibration in progress, including a repeating pattern started by the method
        // above.
        vibrator.cancel();
    }
}
