package com.syveto.live.event;

/**
 * A bet amount on the slip changed.
 */
public class GuessBetNumChangeEvent {
}
