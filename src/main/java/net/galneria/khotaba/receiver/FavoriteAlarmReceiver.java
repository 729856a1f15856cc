/*
 * Sets a weekly wake-up alarm for Thursday at 20:00 and, when it fires, starts FavoriteService
 * under a wake lock. initAlarm and cancelAlarm both build their PendingIntent through
 * getPendingIntent, so cancelAlarm finds the alarm that initAlarm set. nextWeekly works out the
 * first firing time, and FridayAlarmReceiver uses it too.
 */
package net.galneria.khotaba.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Calendar;

import net.galneria.khotaba.service.FavoriteService;

/**
 * Every Thursday evening it wakes FavoriteService, which tells of tomorrow's sermons of the
 * favorites; the service releases the wake lock through completeWakefulIntent.
 */
public class FavoriteAlarmReceiver extends WakefulBroadcastReceiver {
    private static final int ALARM_REQUEST_CODE = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(context, FavoriteService.class));
    }

    public void initAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm again with the same PendingIntent replaces the earlier one rather than
        // adding a second, and the repeat is seven days in milliseconds.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextWeekly(Calendar.THURSDAY, 20),
                AlarmManager.INTERVAL_DAY * 7, getPendingIntent(context));
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(context));
    }

    private PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, FavoriteAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The next moment, from now on, that is the given week day at the given hour.
     */
    static long nextWeekly(int dayOfWeek, int hour) {
        Calendar now = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        // Days until the wanted week day, 0 to 6: on a Saturday (7), asking for Thursday (5) gives
        // (5 - 7 + 7) % 7 = 5.
        at.add(Calendar.DATE, (dayOfWeek - at.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // On a Thursday after 20:00 the offset was 0 and the hour has already passed, so the alarm
        // moves a week on.
        if (at.before(now))
            at.add(Calendar.DATE, 7);
        return at.getTimeInMillis();
    }
}
