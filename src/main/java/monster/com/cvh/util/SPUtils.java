/*
 * Reads and writes single string, int and boolean values in one private SharedPreferences file
 * named "config". Each call opens the file by name and writes are committed with apply().
 */
package monster.com.cvh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class SPUtils {
    /** 保存的文件名 */
    private static final String FILE_NAME = "config";

    /**
     * Every method goes through here, so all keys share one file; the tests also read "config"
     * directly, so they depend on this name.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after returns the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key is absent; reading a key stored as another type throws
        // ClassCastException.
        return getSp(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void removeBykey(Context context, String key) {
        // Removing a missing key is harmless.
        getSp(context).edit().remove(key).apply();
    }
}
