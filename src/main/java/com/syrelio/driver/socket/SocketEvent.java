package com.syrelio.driver.socket;

/**
 * An event of the push connection or of an order: STATE with status 1 (connected) or 0, or an
 * order event such as 108 (paid by the driver).
 */
public class SocketEvent {
    public static final int STATE = 1;

    public final int type;
    public final int status;
    public final String code;
    public final String orderUuid;

    public SocketEvent(int type, int status, String code, String orderUuid) {
        this.type = type;
        this.status = status;
        this.code = code;
        this.orderUuid = orderUuid;
    }
}
