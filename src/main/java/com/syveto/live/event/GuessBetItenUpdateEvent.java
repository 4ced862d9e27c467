/*
 * Posted as an EventBus event; param is an Object, so receivers cast it.
 */
package com.syveto.live.event;

/**
 * Bet items changed; param, when set, is a JSONArray of rate changes.
 */
public class GuessBetItenUpdateEvent {

    public Object param;
}
