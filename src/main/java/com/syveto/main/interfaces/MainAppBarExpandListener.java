/*
 * Callback that receives one boolean about app bar expansion.
 */
package com.syveto.main.interfaces;

public interface MainAppBarExpandListener {
    void onExpand(boolean expand);
}
