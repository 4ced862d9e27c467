package com.syveto.live.interfaces;

import com.syveto.main.interfaces.MainAppBarExpandListener;
import com.syveto.main.interfaces.MainAppBarLayoutListener;

/**
 * Both app-bar callbacks: offset direction and expanded state.
 */
public interface LiveAppBarLayoutListener extends MainAppBarLayoutListener, MainAppBarExpandListener {
}
