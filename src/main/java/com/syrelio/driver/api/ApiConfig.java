package com.syrelio.driver.api;

/**
 * The backend address that every request is sent to; it can change while the app runs.
 */
public class ApiConfig {
    private static String sHost = "";

    public static void setHost(String host) {
        sHost = host;
    }

    public static String getHost() {
        return sHost;
    }
}
