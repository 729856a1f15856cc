/*
 * Keeps a single exact alarm pointed at the next active prayer for location slot 0, and posts the
 * adhan notification when it fires. setAlarm reads today's and tomorrow's times from PrayTime and
 * the on/off flag of each prayer from SessionManager. It passes the prayer's name and time to
 * onReceive as Intent extras. onReceive picks the adhan from the session's reciter choice,
 * notifies, then calls setAlarm again so the chain goes on. cancelAlarm ends the chain by
 * cancelling the shared PendingIntent.
 */
package net.galneria.khotaba.scheduler;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;
import net.galneria.khotaba.util.AppSettings;
import net.galneria.khotaba.util.Constants;
import net.galneria.khotaba.util.PrayTime;

/**
 * One alarm at a time, at the next prayer whose bell is on; when it fires it posts the adhan
 * notification and sets the alarm for the prayer after it.
 */
public class SalaatAlarmReceiver extends BroadcastReceiver implements Constants {
    private static final int ALARM_REQUEST_CODE = 102;
    private static final int NOTIFICATION_ID = 2020;

    /**
     * PRAYERS holds the keys of the map PrayTime returns, and PRAYERS_AR and ACTIVE_KEYS match it
     * index for index.
     */
    private static final String[] PRAYERS = {"Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"};
    private static final String[] PRAYERS_AR = {"الفجر", "الظهر", "العصر", "المغرب", "العشاء"};
    private static final String[] ACTIVE_KEYS = {SessionKeys.IsFajerActive, SessionKeys.IsDuhorActive,
            SessionKeys.IsAserActive, SessionKeys.IsMagribActive, SessionKeys.IsIshaaAcive};
    // One adhan per reciter, in the order of AppConfig.zeno .. AppConfig.alimulla.
    private static final int[] ADHANS = {R.raw.adhan_zeno, R.raw.adhan_abedelsamad, R.raw.adhan_satery, R.raw.adhan_alimulla};

    @Override
    public void onReceive(Context context, Intent intent) {
        String prayer = intent.getStringExtra(EXTRA_PRAYER_NAME);
        int index = 0;
        // A missing or unknown name leaves index 0, so the notice is shown as Fajr.
        for (int i = 0; i < PRAYERS.length; i++)
            if (PRAYERS[i].equals(prayer))
                index = i;

        SessionManager session = new SessionManager(context);
        // Fajr has its own reciter setting, and the other four prayers share one. getInt gives -1
        // when nothing is set, and the range check below turns that into AppConfig.zeno, as it
        // does any value of 4 or more.
        int reciter = session.getInt(index == 0 ? SessionKeys.fajerMoazen : SessionKeys.anotherPrayerMoazen);
        if (reciter < 0 || reciter >= ADHANS.length)
            reciter = AppConfig.zeno;
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + ADHANS[reciter]);

        // From Android 8 the sound belongs to the channel, so each reciter has its own channel.
        String channelId = "adhan_" + reciter;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "الأذان", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            manager.createNotificationChannel(channel);
        }

        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setSound on the builder gives the sound before Android 8; from 8 on, the channel's sound
        // is used instead.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("حان الآن موعد أذان " + PRAYERS_AR[index])
                .setContentText("صلاة " + PRAYERS_AR[index] + " " + intent.getStringExtra(EXTRA_PRAYER_TIME))
                .setSound(sound)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());

        // The next prayer is scheduled only while slot 0's alarm is on; otherwise this firing is
        // the last.
        if (AppSettings.getInstance(context).isAlarmSetFor(0))
            setAlarm(context);
    }

    /**
     * Looks through today's and then tomorrow's times for slot 0's place and sets the alarm at the
     * first active prayer still ahead; with every bell off nothing is set.
     */
    public void setAlarm(Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        SessionManager session = new SessionManager(context);
        // The pattern follows the device's 12 or 24 hour setting and has to match the strings
        // PrayTime gives, because a time that does not parse is skipped.
        SimpleDateFormat timeFormat = new SimpleDateFormat(DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a", Locale.ENGLISH);
        Calendar now = Calendar.getInstance();
        // Two days are enough, since after today's last active prayer, tomorrow's first active one
        // lies ahead. At 21:00 with every bell on, all of today's times have passed, so the alarm
        // goes to tomorrow's Fajr.
        for (int dayOffset = 0; dayOffset < 2; dayOffset++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, dayOffset);
            LinkedHashMap<String, String> times = PrayTime.getPrayerTimesByDate(context, context, day, 0,
                    settings.getLatFor(0), settings.getLngFor(0));
            for (int i = 0; i < PRAYERS.length; i++) {
                if (!session.getBoolean(ACTIVE_KEYS[i]))
                    continue;
                // The copy keeps the day's date. Only hour and minute are taken from the parsed
                // time, which carries no useful date of its own.
                Calendar at = (Calendar) day.clone();
                try {
                    Calendar time = Calendar.getInstance();
                    time.setTime(timeFormat.parse(times.get(PRAYERS[i])));
                    at.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    at.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                    at.set(Calendar.SECOND, 0);
                    at.set(Calendar.MILLISECOND, 0);
                } catch (ParseException e) {
                    continue;
                }
                // Prayers are tried in the order of the day, so the first active one after now is
                // the next to come.
                if (at.after(now)) {
                    Intent intent = new Intent(context, SalaatAlarmReceiver.class);
                    intent.putExtra(EXTRA_PRAYER_NAME, PRAYERS[i]);
                    intent.putExtra(EXTRA_PRAYER_TIME, times.get(PRAYERS[i]));
                    // The fixed request code and component make every call reuse one
                    // PendingIntent, and FLAG_UPDATE_CURRENT swaps in the new extras. setExact for
                    // that PendingIntent replaces any earlier alarm, so at most one prayer alarm
                    // exists.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), pendingIntent);
                    return;
                }
            }
        }
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, SalaatAlarmReceiver.class);
        // This Intent has no extras, but extras take no part in PendingIntent matching, so it
        // finds the PendingIntent made in setAlarm and cancels its alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
