/*
 * Event carrying one string from its constructor, returned as given by getCartype; null is
 * accepted.
 */
package com.pribedor.car.events;

/**
 * 有新的未读的消息
 */

public class HasNewMessagesEvent {
    String cartype;

    public HasNewMessagesEvent(String type) {
        this.cartype = type;
    }

    public String getCartype() {
        return cartype;
    }
}
