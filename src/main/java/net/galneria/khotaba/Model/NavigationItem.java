package net.galneria.khotaba.Model;

/**
 * Describes one navigation entry by id, display name and an optional icon value, with a flag
 * recording whether an icon was supplied.
 */
public class NavigationItem {
    private String name;
    private int icon;
    private int id;
    /**
     * False from the two-argument constructor, where icon stays 0, so this flag rather than the
     * icon value tells whether one was given.
     */
    private boolean haveIcon;

    public NavigationItem(int id, String name) {

        this.name = name;
        this.haveIcon = false;
        this.id = id;
    }

    public NavigationItem(int id, String name, int icon) {
        this.name = name;
        this.icon = icon;
        this.haveIcon = true;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Setting the icon here does not update haveIcon; call setHaveIcon as well.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isHaveIcon() {
        return haveIcon;
    }

    public void setHaveIcon(boolean haveIcon) {
        this.haveIcon = haveIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
