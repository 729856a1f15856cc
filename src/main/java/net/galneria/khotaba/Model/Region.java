package net.galneria.khotaba.Model;

/**
 * A region of a province; province_id names the province it belongs to.
 */
public class Region {

    private int id;
    private String name;
    private int province_id;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProvince_id() {
        return province_id;
    }
}
