package com.syrelio.driver.socket;

/**
 * A push from the platform: ORDER_OFFER, ORDER_REASSIGN, or 5000 / 6001 for the mine page.
 */
public class SocketPushContent {
    public static final int ORDER_OFFER = 1001;
    public static final int ORDER_REASSIGN = 1002;

    public int type;
    public Data data;

    public static class Data {
        public String orderUuid;
        public boolean isAssign;
        public String title;
        public String content;
    }
}
