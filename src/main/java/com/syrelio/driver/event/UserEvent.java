package com.syrelio.driver.event;

/**
 * A change of the driver's account (3: the password was set).
 */
public class UserEvent {
    public final int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
