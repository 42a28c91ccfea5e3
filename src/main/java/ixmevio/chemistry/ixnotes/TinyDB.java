/*
 * Wraps one private SharedPreferences file with typed getters and setters for int, long and
 * boolean values, which other screens use to keep scores, flags and times between launches.
 */
package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over the app's default SharedPreferences. Missing keys read as 0 or false.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        // The file name is the package name plus "_preferences", the same name Android gives an
        // app's default preferences, so both read the same store.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory map at once and writes to disk later, so a get right after
        // a put already sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Unlike getInt and getBoolean, the caller picks the default for a missing key.
     */
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
