/*
 * Static wrapper over the private "config" preferences file. init must run before putInt or
 * getInt, because sp stays null until then.
 */
package com.galvolin.clzy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences; init is called once by MyApp.
 */
public class SharePreUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but getInt sees the new value at once.
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // A key never stored reads as 0.
        return sp.getInt(key, 0);
    }
}
