/*
 * Callback that receives one boolean telling whether the offset moved up.
 */
package com.syveto.main.interfaces;

public interface MainAppBarLayoutListener {
    void onOffsetChangedDirection(boolean up);
}
