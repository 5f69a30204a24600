/*
 * Reports whether the device looks rooted or emulated, using Build constants and the presence of
 * known su binaries or a superuser package. Both checks are static and keep no state, so they can
 * be called in any order and at any time.
 */
package com.syrelio.driver.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};

    /**
     * Returns true at the first positive sign: a test-keys build tag, then any listed path that
     * exists. The null check keeps builds with no tags from throwing.
     */
    public static boolean isRoot() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any one fingerprint, model, manufacturer or hardware marker matches; the brand and
     * device markers count only when both start with "generic".
     */
    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
