package net.galneria.khotaba.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Prayer settings kept in SharedPreferences; per-location values live under keys made from a
 * format and the location slot index.
 */
public class AppSettings implements Constants {
    private final SharedPreferences mPrefs;

    private AppSettings(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * A thin wrapper, so a new one each time reads the same stored values.
     */
    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    public String getKeyFor(String format, int index) {
        return String.format(Locale.ENGLISH, format, index);
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void set(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void setAlarmFor(int index, boolean value) {
        set(getKeyFor(KEY_IS_ALARM_SET, index), value);
    }

    public boolean isAlarmSetFor(int index) {
        return getBoolean(getKeyFor(KEY_IS_ALARM_SET, index));
    }

    public void setCalcMethodFor(int index, int method) {
        set(getKeyFor(KEY_CALC_METHOD, index), method);
    }

    /**
     * Unset gives 5, the Egyptian General Authority of Survey.
     */
    public int getCalcMethodFor(int index) {
        return mPrefs.getInt(getKeyFor(KEY_CALC_METHOD, index), 5);
    }

    public void setHighLatitudeAdjustmentMethodFor(int index, int method) {
        set(getKeyFor(KEY_HIGH_LATITUDE_ADJUSTMENT_METHOD, index), method);
    }

    public int getHighLatitudeAdjustmentMethodFor(int index) {
        return mPrefs.getInt(getKeyFor(KEY_HIGH_LATITUDE_ADJUSTMENT_METHOD, index), 0);
    }

    // Coordinates are kept as the bits of the double, so they come back exactly.
    public void setLatFor(int index, double lat) {
        mPrefs.edit().putLong(getKeyFor(KEY_LAT, index), Double.doubleToRawLongBits(lat)).apply();
    }

    public double getLatFor(int index) {
        return Double.longBitsToDouble(mPrefs.getLong(getKeyFor(KEY_LAT, index), 0));
    }

    public void setLngFor(int index, double lng) {
        mPrefs.edit().putLong(getKeyFor(KEY_LNG, index), Double.doubleToRawLongBits(lng)).apply();
    }

    public double getLngFor(int index) {
        return Double.longBitsToDouble(mPrefs.getLong(getKeyFor(KEY_LNG, index), 0));
    }
}
