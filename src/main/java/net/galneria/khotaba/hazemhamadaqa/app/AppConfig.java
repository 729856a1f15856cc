/*
 * Holds process-wide static configuration: endpoint URLs built by joining a base address with path
 * names, plus mutable shared state (province list, selected user, orientation, review) that any
 * class can read or overwrite. None of these fields are final, so every value here can be replaced
 * at runtime.
 */
package net.galneria.khotaba.hazemhamadaqa.app;

import java.util.ArrayList;

import net.galneria.khotaba.Model.ManagementOrientation;
import net.galneria.khotaba.Model.Province;
import net.galneria.khotaba.Model.Reviews;
import net.galneria.khotaba.Model.User;

public class AppConfig {

    // API urls
    public static String BASIC_URL = System.getProperty("khotaba.api.url", "https://app.example/");
    public static String testUrl = "http://google.com";
    /**
     * The concatenation runs once, when the class is initialized, giving the base followed by
     * "api/". Reassigning BASIC_URL later leaves this URL and every endpoint URL below unchanged,
     * because they were already built from the old value.
     */
    public static String BASE_URL_API = BASIC_URL + "api/";
    public static String BASE_URL_IMAGES = BASIC_URL + "uploads/";
    public static String getPrayTime = BASE_URL_API + "getPrayTime";
    public static String provinces_regions_api = BASE_URL_API + "provinces_regions";
    public static String search = BASE_URL_API + "search";
    public static String getSpeakerSpeechs = BASE_URL_API + "getSpeakerSpeechs";
    public static String uploadSound = BASE_URL_API + "uploadSound";
    public static String getFavoriteSpeech = BASE_URL_API + "getFavoriteSpeech";
    public static String updateChannel = BASE_URL_API + "updateChannel";
    public static String addNote = BASE_URL_API + "addNote";
    public static String login = BASE_URL_API + "login";
    public static String messages = BASE_URL_API + "messages";
    public static String update_fcm_token = BASE_URL_API + "update_fcm_token";
    public static String notes = BASE_URL_API + "notes";
    /**
     * A single shared list that starts empty; any changes made through it are visible to every
     * class.
     */
    public static ArrayList<Province> provinces = new ArrayList<>();
    /**
     * Stays null until some caller assigns it, so readers must check for null.
     */
    public static User selectedUser = null;
    public static ManagementOrientation  managmentOrientation = null;
    public static Reviews review = null;

    /**
     * These are four distinct integer codes, numbered in order from zero.
     */
    public static int zeno = 0;
    public static int abedelsamad = 1;
    public static int satery = 2;
    public static int alimulla = 3;
}
