package net.galneria.khotaba.Model;

/**
 * What khotabaa, preachers and mosques share. Field names are the server's JSON keys; the
 * favorite flag is not sent by the server and is set by the lists from the stored favorites.
 */
public class User {

    private int id;
    private String name;
    private int region_id;
    private String region;
    private String province;
    private boolean isFavorite;

    public User() {
    }

    public User(int id, String name, String region, String province) {
        this.id = id;
        this.name = name;
        this.region = region;
        this.province = province;
    }

    public User(int id, String name, int region_id, String region, String province, boolean isFavorite) {
        this.id = id;
        this.name = name;
        this.region_id = region_id;
        this.region = region;
        this.province = province;
        this.isFavorite = isFavorite;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRegion_id() {
        return region_id;
    }

    public String getRegion() {
        return region;
    }

    public String getProvince() {
        return province;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
