package net.galneria.khotaba.Model;

/**
 * Holds one speech record with int ids and display names for speaker, mosque and region, plus a
 * date string, a rating value and a rating count. It has only the implicit no-argument
 * constructor, so every field starts at null or 0 and is filled through setters. KhteebModel and
 * MosqueModel keep lists of it.
 */
public class Speech {

    /**
     * Ids default to 0 until set, so an unset id cannot be told apart from a real id of 0 by this
     * class alone.
     */
    private int id;
    /**
     * Kept as an unparsed string; no date format is enforced.
     */
    private String date;
    private int speaker_id;
    private String speaker;
    private int mosque_id;
    private String mosque;
    private String mosque_hint;
    private int region_id;
    private String region;
    /**
     * The rate and rates_number fields are independent; setting one leaves the other unchanged.
     */
    private int rate;
    private int rates_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSpeaker_id() {
        return speaker_id;
    }

    public void setSpeaker_id(int speaker_id) {
        this.speaker_id = speaker_id;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public int getMosque_id() {
        return mosque_id;
    }

    public void setMosque_id(int mosque_id) {
        this.mosque_id = mosque_id;
    }

    public String getMosque() {
        return mosque;
    }

    public void setMosque(String mosque) {
        this.mosque = mosque;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRates_number() {
        return rates_number;
    }

    public void setRates_number(int rates_number) {
        this.rates_number = rates_number;
    }

    public String getMosque_hint() {
        return mosque_hint;
    }

    public void setMosque_hint(String mosque_hint) {
        this.mosque_hint = mosque_hint;
    }
}
