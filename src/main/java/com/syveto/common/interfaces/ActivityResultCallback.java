/*
 * Callback for a screen started for a result, called only on success.
 */
package com.syveto.common.interfaces;

import android.content.Intent;

public interface ActivityResultCallback {
    /**
     * The result intent of an OK result; null when there was none.
     */
    void onSuccess(Intent intent);
}
