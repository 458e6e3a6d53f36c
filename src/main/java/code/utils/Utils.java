/*
 * Reads and writes string values in the private "game_data" preferences file, which it opens
 * through MainActivity.Inst on each call.
 */
package code.utils;

import android.content.Context;
import android.content.SharedPreferences;

import code.MainActivity;

/**
 * String values kept in the app's SharedPreferences. MainActivity.Inst must already be assigned.
 */
public class Utils {
    private static final String SP_NAME = "game_data";

    private static SharedPreferences getSp() {
        return MainActivity.Inst.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getData(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static void saveData(String key, String value) {
        // apply writes to disk in the background; a getData call made right after still sees the
        // new value in memory.
        getSp().edit().putString(key, value).apply();
    }
}
