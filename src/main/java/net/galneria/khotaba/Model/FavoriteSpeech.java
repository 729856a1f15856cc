package net.galneria.khotaba.Model;

import java.util.ArrayList;

/**
 * The speeches the server gives for one favorite; type is "khteeb" or "mosque".
 */
public class FavoriteSpeech {

    private int id;
    private String type;
    private ArrayList<Speech> speeches;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Speech> getSpeeches() {
        return speeches;
    }
}
