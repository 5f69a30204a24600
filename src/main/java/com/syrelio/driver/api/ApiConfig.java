/*
 * Holds the API host for the whole process; AppModule's interceptor reads it on every request.
 */
package com.syrelio.driver.api;

public class ApiConfig {
    private static String sHost = "";

    public static void setHost(String host) {
        sHost = host;
    }

    public static String getHost() {
        return sHost;
    }
}
