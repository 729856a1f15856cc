package net.galneria.khotaba.Model;

import java.util.ArrayList;

/**
 * Extends User with a list of Speech entries and a hint string. The five-argument constructor
 * passes only id, name, region and province to User. The longer one also passes region_id and
 * isFavorite and sets the hint.
 */
public class MosqueModel extends User {

    private ArrayList<Speech> speeches;
    private String hint;

    public MosqueModel() {
    }

    /**
     * The hint stays null with this constructor.
     */
    public MosqueModel(int id, String name, String region, String province, ArrayList<Speech> speeches) {
        super(id, name, region, province);
        // The list is kept by reference, not copied.
        this.speeches = speeches;

    }


    public MosqueModel(int id, String name, int region_id, String hint, String region, String province, boolean isFavorite, ArrayList<Speech> speeches) {
        super(id, name, region_id, region, province, isFavorite);
        this.speeches = speeches;
        this.hint = hint;
    }

    public ArrayList<Speech> getSpeeches() {
        return speeches;
    }

    public void setSpeeches(ArrayList<Speech> speeches) {
        this.speeches = speeches;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
