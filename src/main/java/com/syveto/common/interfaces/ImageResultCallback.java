/*
 * beforeCamera runs before the camera starts; then onSuccess or onFailure follows.
 */
package com.syveto.common.interfaces;

import java.io.File;

public interface ImageResultCallback {
    void beforeCamera();

    void onSuccess(File file);

    void onFailure();
}
