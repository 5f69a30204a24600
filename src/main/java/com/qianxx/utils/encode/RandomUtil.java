package com.qianxx.utils.encode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class RandomUtil {

    private static final String SALT_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The protocol's field encoding: four random characters put before the text, the whole in
     * Base64 (no wrap), so the same value never goes out twice alike. The server drops the four
     * characters after decoding.
     */
    public static String RandomEncrypt(String text) {
        StringBuilder salted = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            salted.append(SALT_CHARS.charAt(RANDOM.nextInt(SALT_CHARS.length())));
        }
        salted.append(text == null ? "" : text);
        return Base64.encodeToString(salted.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
