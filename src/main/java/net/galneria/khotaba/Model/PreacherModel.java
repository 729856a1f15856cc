/*
 * Extends KhteebModel with a list of PreacherLesson entries. The full constructor forwards every
 * profile field to KhteebModel but passes new empty Speech and Speciality lists, so those start
 * empty. The short constructor leaves speeches null and specialities empty.
 */
package net.galneria.khotaba.Model;

import java.util.ArrayList;

public class PreacherModel extends KhteebModel {
    private ArrayList<PreacherLesson> preacher_lessons;


    public PreacherModel() {
    }

    public PreacherModel(int id, String name, String region, String province, String image, ArrayList<PreacherLesson> preacher_lessons) {
        super(id, name, region, province, image);
        // The lesson list is stored as passed, not copied.
        this.preacher_lessons = preacher_lessons;
    }

    public PreacherModel(int id, String name, String phone, int region_id, String region, String province, String image, String email, int job_title, String assignment, int rate, int rates_number, boolean isFavorite, ArrayList<PreacherLesson> preacher_lessons) {
        // Fresh empty lists are supplied here, so no Speech or Speciality data can come in through
        // this constructor.
        super(id, name, phone, region_id, region, province, image, email, job_title, assignment, rate, rates_number, isFavorite, new ArrayList<Speech>(), new ArrayList<Speciality>());

        this.preacher_lessons = preacher_lessons;
    }

    public ArrayList<PreacherLesson> getPreacher_lessons() {
        return preacher_lessons;
    }

    public void setPreacher_lessons(ArrayList<PreacherLesson> preacher_lessons) {
        this.preacher_lessons = preacher_lessons;
    }


}
