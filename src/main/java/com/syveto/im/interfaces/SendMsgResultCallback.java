/*
 * Reports whether one send attempt succeeded; ImMessageUtil passes true when the IM status code is
 * 0.
 */
package com.syveto.im.interfaces;

public interface SendMsgResultCallback {
    void onSendFinish(boolean success);
}
