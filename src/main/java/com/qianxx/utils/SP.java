/*
 * Wraps the app's private "driver" preferences file with typed getters and setters; a missing key
 * reads as false, "" or the caller's default.
 */
package com.qianxx.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SP {
    private final SharedPreferences mPreferences;

    public SP(Context context) {
        mPreferences = context.getSharedPreferences("driver", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    /**
     * Unlike the other setters this writes with commit, which blocks until stored and returns
     * whether it succeeded; setDeviceIds relies on that result.
     */
    public boolean putString(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }
}
