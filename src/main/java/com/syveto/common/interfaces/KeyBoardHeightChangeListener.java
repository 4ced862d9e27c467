/*
 * Receives keyboard height changes, with state 1 for shown and 0 for hidden.
 */
package com.syveto.common.interfaces;

public interface KeyBoardHeightChangeListener {
    void onKeyBoardHeightChanged(int state, int keyboardHeight);

    boolean isSoftInputShowed();
}
