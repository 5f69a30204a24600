package com.syrelio.driver.event;

/**
 * A push for the mine page, by its push type (5000 message, 6001 invite).
 */
public class MsgEvent {
    public final int type;

    public MsgEvent(int type) {
        this.type = type;
    }
}
