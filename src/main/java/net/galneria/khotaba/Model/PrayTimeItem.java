/*
 * Realm model for one stored day. The no-argument constructor is for Realm. The full constructor
 * builds an unmanaged object whose values are kept only once it is copied into a Realm. Every
 * field has a getter and a setter.
 */
package net.galneria.khotaba.Model;

import io.realm.RealmObject;

/**
 * One day of the prayer timetable kept in Realm, times with their am/pm suffix. Once stored,
 * PrayTimeItemRealmProxy's accessors replace these and read the Realm row instead of the fields.
 */
public class PrayTimeItem extends RealmObject {

    /**
     * id carries no primary key annotation here, so Realm does not reject a repeated id.
     */
    private int id;
    private String fajr;
    private String sunrise;
    private String zohr;
    private String asr;
    private String maghrib;
    private String esha;
    private int day;
    private int month;

    /**
     * Realm requires a public no-argument constructor to instantiate the model.
     */
    public PrayTimeItem() {
    }

    /**
     * Argument order is id, the six times from fajr to esha, then day and month. Swapping two
     * strings still compiles without any warning.
     */
    public PrayTimeItem(int id, String fajr, String sunrise, String zohr, String asr, String maghrib, String esha, int day, int month) {
        this.id = id;
        this.fajr = fajr;
        this.sunrise = sunrise;
        this.zohr = zohr;
        this.asr = asr;
        this.maghrib = maghrib;
        this.esha = esha;
        this.day = day;
        this.month = month;
    }

    public int getId() {
        return id;
    }

    /**
     * On a managed instance each setter must run inside a Realm write transaction, or Realm
     * throws.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getFajr() {
        return fajr;
    }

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

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}
