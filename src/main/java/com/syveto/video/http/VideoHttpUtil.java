/*
 * Cancels pending requests carrying a given tag by delegating to the shared HttpClient instance.
 */
package com.syveto.video.http;

import com.syveto.common.http.HttpClient;

public class VideoHttpUtil {

    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }
}
