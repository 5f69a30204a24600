/*
 * Reads and writes the auth token under one preferences key; AppModule's interceptor reads it
 * again for every request.
 */
package com.qianxx.network;

import com.qianxx.utils.SP;

public class RetrofitRequestTool {
    private static final String KEY_TOKEN = "token";

    public static String getToken(SP sp) {
        return sp.getString(KEY_TOKEN);
    }

    public static void saveToken(SP sp, String token) {
        sp.putString(KEY_TOKEN, token);
    }
}
