package net.galneria.khotaba.Model;

/**
 * Carries one lesson record whose fields, including ids, rate and rating count, are all strings.
 * The single constructor sets every field except mosque_hint, which stays null until
 * setMosque_hint is called. PreacherModel keeps lists of these records.
 */
public class PreacherLesson {

    /**
     * Ids are strings here, while Speech uses int ids, so comparing the two needs a conversion.
     */
    private String id;
    private String date;
    private String speaker_id;
    private String speaker;
    private String prayer;
    private String mosque_id;
    private String mosque;
    private String lesson_title;
    /**
     * Because rate and rates_number are strings, any arithmetic on them needs parsing, and
     * Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String rate;
    private String rates_number;
    private String mosque_hint;

    /**
     * Ten string parameters in a row: swapping two, such as speaker and speaker_id, still compiles
     * and silently stores values in the wrong fields.
     */
    public PreacherLesson(String id, String date, String speaker_id, String speaker, String prayer, String mosque_id, String mosque, String lesson_title, String rate, String rates_number) {
        this.id = id;
        this.date = date;
        this.speaker_id = speaker_id;
        this.speaker = speaker;
        this.prayer = prayer;
        this.mosque_id = mosque_id;
        this.mosque = mosque;
        this.lesson_title = lesson_title;
        this.rate = rate;
        this.rates_number = rates_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public void setSpeaker_id(String speaker_id) {
        this.speaker_id = speaker_id;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getMosque_id() {
        return mosque_id;
    }

    public void setMosque_id(String mosque_id) {
        this.mosque_id = mosque_id;
    }

    public String getMosque() {
        return mosque;
    }

    public void setMosque(String mosque) {
        this.mosque = mosque;
    }

    public String getLesson_title() {
        return lesson_title;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRates_number() {
        return rates_number;
    }

    public void setRates_number(String rates_number) {
        this.rates_number = rates_number;
    }

    /**
     * Null unless set here, since the constructor has no parameter for it.
     */
    public String getMosque_hint() {
        return mosque_hint;
    }

    public void setMosque_hint(String mosque_hint) {
        this.mosque_hint = mosque_hint;
    }

    public String getPrayer() {
        return prayer;
    }

    public void setPrayer(String prayer) {
        this.prayer = prayer;
    }
}
