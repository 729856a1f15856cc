/*
 * Holds a profile built on User: contact details, a numeric job code, a rating and rating count,
 * an image reference, and lists of Speech and Speciality entries. Each constructor passes the
 * shared identity and location values to User's constructor and keeps the rest here. The two
 * shortest argument forms create an empty specialities list, while the fuller forms store whatever
 * list the caller passes. Getters return the stored lists themselves, so a caller that edits them
 * changes this object.
 */
package net.galneria.khotaba.Model;

import java.util.ArrayList;

public class KhteebModel extends User {

    private String phone;
    private String email;
    /**
     * Numeric job code, set from the job_title constructor argument and read and written through
     * getJob and setJob.
     */
    private int jop;
    /**
     * The rate and rates_number fields are stored exactly as given; nothing here computes,
     * averages or checks them against each other.
     */
    private int rate;
    private String assignment;
    private int rates_number;
    /**
     * Stays null with the no-argument and five-argument constructors until setSpeeches supplies a
     * list.
     */
    private ArrayList<Speech> speeches;
    private String image;
    private ArrayList<Speciality> specialities;


    public KhteebModel() {
    }

    /**
     * Leaves phone, email, assignment and speeches null and the numeric fields at 0.
     */
    public KhteebModel(int id, String name, String region, String province, String image) {
        super(id, name, region, province);
        this.image = image;
        this.specialities = new ArrayList<>();
    }

    public KhteebModel(int id, String name, String region, String province, String image, ArrayList<Speech> speeches) {
        super(id, name, region, province);
        this.speeches = speeches;
        this.image = image;
        this.specialities = new ArrayList<>();
    }

    /**
     * Unlike the shorter forms, this also passes region_id and isFavorite to User, and stores the
     * given specialities list, which may be null.
     */
    public KhteebModel(int id, String name, int region_id, String region, String province, String image, boolean isFavorite, ArrayList<Speech> speeches, ArrayList<Speciality> specialities) {
        super(id, name, region_id, region, province, isFavorite);
        this.speeches = speeches;
        this.image = image;
        this.specialities = specialities;
    }

    public KhteebModel(int id, String name, String phone, int region_id, String region, String province, String image, String email, int job_title, String assignment, int rate, int rates_number, boolean isFavorite, ArrayList<Speech> speeches, ArrayList<Speciality> specialities) {
        super(id, name, region_id, region, province, isFavorite);
        this.phone = phone;
        this.email = email;
        this.jop = job_title;
        this.rate = rate;
        this.assignment = assignment;
        this.rates_number = rates_number;
        this.image = image;
        this.speeches = speeches;
        this.specialities = specialities;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getJob() {
        return jop;
    }

    public void setJob(int jop) {
        this.jop = jop;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getRates_number() {
        return rates_number;
    }

    public void setRates_number(int rates_number) {
        this.rates_number = rates_number;
    }

    public ArrayList<Speech> getSpeeches() {
        return speeches;
    }

    public void setSpeeches(ArrayList<Speech> speeches) {
        this.speeches = speeches;
    }

    public String getAssignment() {
        return assignment;
    }

    public void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    public ArrayList<Speciality> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(ArrayList<Speciality> specialities) {
        this.specialities = specialities;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


}
