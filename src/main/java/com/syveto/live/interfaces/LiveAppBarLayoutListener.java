package com.syveto.live.interfaces;

/**
 * Both app-bar callbacks: offset direction and expanded state.
 */
public interface LiveAppBarLayoutListener extends MainAppBarLayoutListener, MainAppBarExpandListener {
}
