/*
 * Plain holder filled from the server reply. Only the six time strings have setters, so id, day
 * and month keep the values they were parsed with.
 */
package net.galneria.khotaba.Model;

/**
 * One day of the downloaded prayer timetable as the server sends it: times on the 12-hour clock
 * without am/pm, day and month numbers.
 */
public class PrayTime {

    private int id;
    private String fajr;
    private String sunrise;
    private String zohr;
    private String asr;
    private String maghrib;
    private String esha;
    private int day;
    private int month;

    public int getId() {
        return id;
    }

    public String getFajr() {
        return fajr;
    }

    /**
     * Setters let a caller rewrite a time string in place, since the stored form differs from this
     * one by its am/pm suffix.
     */
    public void setFajr(String fajr) {
        this.fajr = fajr;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getZohr() {
        return zohr;
    }

    public void setZohr(String zohr) {
        this.zohr = zohr;
    }

    public String getAsr() {
        return asr;
    }

    public void setAsr(String asr) {
        this.asr = asr;
    }

    public String getMaghrib() {
        return maghrib;
    }

    public void setMaghrib(String maghrib) {
        this.maghrib = maghrib;
    }

    public String getEsha() {
        return esha;
    }

    public void setEsha(String esha) {
        this.esha = esha;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }
}
