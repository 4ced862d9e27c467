/*
 * Signals a successful registration by its type alone and carries no data.
 */
package com.syveto.main.event;

/**
 * 注册成功
 */
public class RegSuccessEvent {

    public RegSuccessEvent() {

    }
}
