/*
 * Subclasses must implement onSuccess. onError does nothing unless overridden, so failures a
 * caller ignores pass without notice.
 */
package com.syveto.common.http;

/**
 * Reply of one request, delivered on the main thread. code 0 is success; info holds one JSON text
 * per element of the reply's "info" array.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int code, String msg, String[] info);

    /**
     * Network failure or an unreadable reply.
     */
    public void onError() {
    }
}
