package net.galneria.khotaba.Model;

import io.realm.RealmObject;

/**
 * A favorite kept in Realm. Type 1 is a khateeb or preacher, type 2 a mosque. Specialities are
 * one text, the names joined; mosques have none and no image.
 */
public class FavoriteItem extends RealmObject {

    private int id;
    private String name;
    private int type;
    private String specialities;
    private String region;
    private String province;
    private String image;

    public FavoriteItem() {
    }

    public FavoriteItem(int id, String name, int type, String specialities, String region, String province, String image) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.specialities = specialities;
        this.region = region;
        this.province = province;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getSpecialities() {
        return specialities;
    }

    public String getRegion() {
        return region;
    }

    public String getProvince() {
        return province;
    }

    public String getImage() {
        return image;
    }
}
