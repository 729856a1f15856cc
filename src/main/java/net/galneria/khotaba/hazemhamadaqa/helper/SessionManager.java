package net.galneria.khotaba.hazemhamadaqa.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across launches in the app's SharedPreferences, under the keys of
 * SessionKeys.
 */
public class SessionManager {

    private static final String PREF_NAME = "khotaba_session";

    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return pref.getString(key, null);
    }

    /**
     * A null value removes the key, so getString gives null again.
     */
    public void setString(String key, String value) {
        if (value == null) {
            pref.edit().remove(key).apply();
        } else {
            pref.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    /**
     * -1 when nothing is stored under the key.
     */
    public int getInt(String key) {
        return pref.getInt(key, -1);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }
}
