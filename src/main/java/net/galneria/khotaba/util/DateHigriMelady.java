package net.galneria.khotaba.util;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

/**
 * A day, month and year in the Gregorian (melady) or the Hijri (Umm al-Qura) calendar.
 */
public class DateHigriMelady {
    private int day, month, year;

    public DateHigriMelady() {
    }

    private DateHigriMelady(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * Today in the Gregorian calendar.
     */
    public DateHigriMelady getMeladyhDate() {
        LocalDate today = LocalDate.now();
        return new DateHigriMelady(today.getDayOfMonth(), today.getMonthValue(), today.getYear());
    }

    /**
     * Today in the Hijri calendar.
     */
    public DateHigriMelady getlsamicDate() {
        return getlsamicDate(0);
    }

    /**
     * The Hijri date of today plus days (days may be negative).
     */
    public DateHigriMelady getlsamicDate(int days) {
        HijrahDate hijri = HijrahDate.from(LocalDate.now().plusDays(days));
        return new DateHigriMelady(hijri.get(ChronoField.DAY_OF_MONTH), hijri.get(ChronoField.MONTH_OF_YEAR),
                hijri.get(ChronoField.YEAR));
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
