/*
 * Wraps the given object unchanged; param is untyped, so receivers cast it.
 */
package com.syveto.live.event;

/**
 * The guess list loaded its game info; param is a GuessBean.GuessGameInfo.
 */
public class GuessGameInfoEvent {

    public Object param;

    public GuessGameInfoEvent(Object param) {
        this.param = param;
    }
}
