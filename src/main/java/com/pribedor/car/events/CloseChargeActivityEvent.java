/*
 * Event holding one int, set by the constructor and returned unchanged by getMsgs.
 */
package com.pribedor.car.events;

/**
 * 充值成功  关闭充值页面
 *
 */

public class CloseChargeActivityEvent {
    int msgs;

    public CloseChargeActivityEvent(int msg) {
        this.msgs = msg;
    }

    public int getMsgs() {
        return msgs;
    }
}
