package net.galneria.khotaba.Model;

/**
 * A saved sermon recording: its day (yyyy-MM-dd), its file, and "1" once uploaded, else "0".
 */
public class SpeechRecord {

    private String date;
    private String is_uploaded;
    private String path;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIs_uploaded() {
        return is_uploaded;
    }

    public void setIs_uploaded(String is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
