package net.galneria.khotaba.Model;

/**
 * Holds one row of four strings and a notification flag, all set by its single constructor and
 * changed only through setters.
 */
public class SalaTimeItem {

    /**
     * time and time_remain are kept as text; nothing here derives the remaining time from time, so
     * the caller must keep the two consistent.
     */
    private String name_ar, name_en, time, time_remain;
    private boolean isNotificatonActive;

    public SalaTimeItem(String name_ar, String name_en, String time, String time_remain, boolean isNotificatonActive) {
        this.name_ar = name_ar;
        this.name_en = name_en;
        this.time = time;
        this.time_remain = time_remain;
        this.isNotificatonActive = isNotificatonActive;
    }

    public String getName_ar() {
        return name_ar;
    }

    public void setName_ar(String name_ar) {
        this.name_ar = name_ar;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_remain() {
        return time_remain;
    }

    public void setTime_remain(String time_remain) {
        this.time_remain = time_remain;
    }

    public boolean isNotificatonActive() {
        return isNotificatonActive;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment writes the field
     * directly without this.
     */
    public void setNotificatonActive(boolean notificatonActive) {
        isNotificatonActive = notificatonActive;
    }
}
