package net.galneria.khotaba.Model;

/**
 * One speciality of a khateeb or preacher.
 */
public class Speciality {

    private String name;

    public String getName() {
        return name;
    }
}
