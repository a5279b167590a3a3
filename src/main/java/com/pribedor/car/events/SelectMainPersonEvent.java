/*
 * Carries no data; its type alone signals a main-person selection.
 */
package com.pribedor.car.events;

/**
 * 选择主车人
 */

public class SelectMainPersonEvent {
    public SelectMainPersonEvent() {
    }
}
