/*
 * Holds a single integer type, fixed when the event is built.
 */
package com.syrelio.driver.event;

public class MsgEvent {
    public final int type;

    public MsgEvent(int type) {
        this.type = type;
    }
}
