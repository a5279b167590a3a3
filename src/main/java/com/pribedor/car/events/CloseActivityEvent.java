/*
 * Empty event object; its type alone carries the meaning to receivers.
 */
package com.pribedor.car.events;

/**
 * 关闭页面  几个activity都关闭
 */

public class CloseActivityEvent {
    public CloseActivityEvent() {
    }
}
