/*
 * Reads and writes ints in the private preferences file "config". putInt uses apply, so the value
 * changes in memory at once while the disk write happens in the background.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

public class SpUtil {

    private static SharedPreferences getSp() {
        return App.get().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }
}
