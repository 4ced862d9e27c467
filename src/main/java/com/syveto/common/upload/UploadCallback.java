/*
 * Receives the beans back once, with success false if any step failed.
 */
package com.syveto.common.upload;

import java.util.List;

public interface UploadCallback {
    void onFinish(List<UploadBean> list, boolean success);
}
