/*
 * Callbacks the chat room raises to its host: closing, popup height changes, the image, camera,
 * location and voice buttons, and a ViewGroup the host supplies.
 */
package com.syveto.im.interfaces;

import android.view.ViewGroup;

/**
 * What the chat room asks of its host screen.
 */
public interface ChatRoomActionListener {
    void onCloseClick();

    void onPopupWindowChanged(int h);

    void onChooseImageClick();

    void onCameraClick();

    void onVoiceInputClick();

    void onLocationClick();

    void onVoiceClick();

    ViewGroup getImageParentView();
}
