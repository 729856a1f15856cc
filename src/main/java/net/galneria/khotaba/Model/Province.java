package net.galneria.khotaba.Model;

import io.realm.RealmList;

/**
 * A province with its regions, as the server's provinces_regions list gives it.
 */
public class Province {

    private int id;
    private String name;
    private RealmList<Region> regions;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RealmList<Region> getRegions() {
        return regions;
    }
}
