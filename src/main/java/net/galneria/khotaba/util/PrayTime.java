package net.galneria.khotaba.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer times of one day computed from the sun's position: declination and equation of time
 * from the day's Julian date, then the times at which the sun reaches each prayer's angle.
 */
public class PrayTime {
    private final double lat;
    private final double jDate;

    private PrayTime(double lat, double jDate) {
        this.lat = lat;
        this.jDate = jDate;
    }

    /**
     * The day's times keyed "Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha", in that order,
     * for the calculation method and high-latitude rule stored for index, in the device's time
     * zone: "HH:mm" on a 24-hour device, else "hh:mm am" / "hh:mm pm".
     */
    public static LinkedHashMap<String, String> getPrayerTimesByDate(Context context, Context activityContext, Calendar date,
                                                                     int index, double lat, double lng) {
        AppSettings settings = AppSettings.getInstance(context);
        double[] angles = anglesFor(settings.getCalcMethodFor(index));
        int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH) + 1, day = date.get(Calendar.DAY_OF_MONTH);
        // The zone offset at that day's noon, so summer time counts on the days it applies.
        long noon = new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis();
        double timeZone = TimeZone.getDefault().getOffset(noon) / 3600000.0;

        PrayTime p = new PrayTime(lat, julianDate(year, month, day) - lng / (15 * 24.0));
        // First guesses (hour of day / 24) for the sun's position at each time.
        double[] times = {
                p.sunAngleTime(angles[0], 5 / 24.0, true),
                p.sunAngleTime(0.833, 6 / 24.0, true),
                p.midDay(12 / 24.0),
                p.asrTime(1, 13 / 24.0),
                p.sunAngleTime(0.833, 18 / 24.0, false),
                p.sunAngleTime(angles[1], 18 / 24.0, false)};
        for (int i = 0; i < times.length; i++)
            times[i] += timeZone - lng / 15;

        int rule = settings.getHighLatitudeAdjustmentMethodFor(index);
        if (rule != 0) {
            // Night from sunset to sunrise; Fajr and Isha stay within the rule's part of it.
            double night = fixHour(times[1] - times[4]);
            double fajrPart = portion(rule, angles[0]) * night;
            if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrPart)
                times[0] = times[1] - fajrPart;
            double ishaPart = portion(rule, angles[1]) * night;
            if (Double.isNaN(times[5]) || fixHour(times[5] - times[4]) > ishaPart)
                times[5] = times[4] + ishaPart;
        }

        boolean is24 = DateFormat.is24HourFormat(context);
        String[] names = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        for (int i = 0; i < names.length; i++)
            result.put(names[i], format(times[i], is24));
        return result;
    }

    /**
     * Fajr and Isha angles of the sun below the horizon for a method number; 5 and any other
     * number give the Egyptian General Authority of Survey.
     */
    private static double[] anglesFor(int method) {
        switch (method) {
            case 1: // University of Islamic Sciences, Karachi
                return new double[]{18, 18};
            case 2: // Islamic Society of North America
                return new double[]{15, 15};
            case 3: // Muslim World League
                return new double[]{18, 17};
            default:
                return new double[]{19.5, 17.5};
        }
    }

    /**
     * Part of the night for the high-latitude rules: 1 middle of the night, 2 one seventh,
     * 3 angle based.
     */
    private static double portion(int rule, double angle) {
        if (rule == 1)
            return 1 / 2.0;
        if (rule == 2)
            return 1 / 7.0;
        return angle / 60.0;
    }

    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * The sun's declination (degrees) and the equation of time (hours) at a Julian date.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15.0;
        double declination = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        return new double[]{declination, q / 15.0 - fixHour(ra)};
    }

    private double midDay(double t) {
        return fixHour(12 - sunPosition(jDate + t)[1]);
    }

    /**
     * The time the sun is angle degrees below the horizon, before noon when ccw.
     */
    private double sunAngleTime(double angle, double t, boolean ccw) {
        double decl = sunPosition(jDate + t)[0];
        double v = Math.toDegrees(Math.acos((-dsin(angle) - dsin(decl) * dsin(lat)) / (dcos(decl) * dcos(lat)))) / 15.0;
        return midDay(t) + (ccw ? -v : v);
    }

    /**
     * Asr: the time a thing's shadow is factor times its length plus its noon shadow.
     */
    private double asrTime(double factor, double t) {
        double decl = sunPosition(jDate + t)[0];
        double angle = -Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        return sunAngleTime(angle, t, false);
    }

    private static String format(double time, boolean is24) {
        // Rounded to the nearest minute.
        time = fixHour(time + 0.5 / 60);
        int hours = (int) Math.floor(time);
        int minutes = (int) Math.floor((time - hours) * 60);
        if (is24)
            return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
        return String.format(Locale.ENGLISH, "%02d:%02d %s", (hours + 11) % 12 + 1, minutes, hours < 12 ? "am" : "pm");
    }

    private static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    private static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    private static double fixAngle(double a) {
        a = a - 360 * Math.floor(a / 360.0);
        return a < 0 ? a + 360 : a;
    }

    private static double fixHour(double a) {
        a = a - 24 * Math.floor(a / 24.0);
        return a < 0 ? a + 24 : a;
    }
}
