/*
 * Immutable user event holding one int type code set at construction.
 */
package com.syrelio.driver.event;

public class UserEvent {
    public final int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
