package net.galneria.khotaba.util;

/**
 * Shared names for the prayer settings and the prayer alarm.
 */
public interface Constants {
    // AppSettings key formats; getKeyFor fills them with the location slot index.
    String KEY_IS_ALARM_SET = "is_alarm_set_for_%d";
    String KEY_CALC_METHOD = "calc_method_for_%d";
    String KEY_HIGH_LATITUDE_ADJUSTMENT_METHOD = "high_latitude_adjustment_method_for_%d";
    String KEY_LAT = "lat_for_%d";
    String KEY_LNG = "lng_for_%d";

    // Extras of the prayer alarm intent.
    String EXTRA_PRAYER_NAME = "prayer_name";
    String EXTRA_PRAYER_TIME = "prayer_time";
}
