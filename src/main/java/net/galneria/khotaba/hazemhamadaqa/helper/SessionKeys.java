/*
 * Names the string keys used to store and look up session values. Each key's text matches its
 * field name exactly, including spelling. Some keys are final and others are not, so only the
 * final ones are fixed at compile time.
 */
package net.galneria.khotaba.hazemhamadaqa.helper;

public class SessionKeys {

    /**
     * This field is not final, so it can be reassigned at runtime. After that, every later lookup
     * through it uses the new text.
     */
    public static String token = "token";
    public static String userId = "userId";
    public static final String isLogin = "isLogin";
    public static final String loginJson = "loginJson";
    public static String fajerMoazen = "fajerMoazen";
    public static String isMoazenSettingForFirstTime = "isMoazenSettingForFirstTime";
    /**
     * The five per-prayer flags below are static final String literals. They are therefore
     * compile-time constants, copied into each class that uses them.
     */
    public static final String IsFajerActive = "IsFajerActive";
    public static final String IsDuhorActive = "IsDuhorActive";
    public static final String IsAserActive = "IsAserActive";
    public static final String IsMagribActive = "IsMagribActive";
    /**
     * The key text keeps this exact spelling, and a respelled value would be a different key.
     */
    public static final String IsIshaaAcive = "IsIshaaAcive";
    public static String anotherPrayerMoazen = "anotherPrayerMoazen";
    public static String Friday_rate_date = "Friday_rate_date";
    public static String username = "username";
    public static String id = "id";
    public static String channel = "channel";
    public static String image = "image";
    public static String currentPlayingMessage = "currentPlayingMessage";
    public static String higriadjustnumber = "higriadjustnumber";
    public static String fcm_token = "fcm_token";
    public static String speechRecord = "speechRecord";
    public static String speakerId = "speakerId";
    public static String speechRecordsArray = "speechRecordsArray";
    public static String isFirstOpen = "isFirstOpen";
    public static String isFirstDownload = "isFirstDownload";
    /**
     * As with the prayer flag above, the key text is exactly the field name, spelling included.
     */
    public static String logitude = "logitude";
    public static String latitude = "latitude";

}
