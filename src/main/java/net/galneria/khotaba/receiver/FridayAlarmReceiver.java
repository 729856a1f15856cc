/*
 * Sets a weekly alarm for Friday at 14:00 and, when it fires, posts a notification that opens
 * FridayRateActivity. onReceive posts nothing on any other week day, or when the session's
 * Friday_rate_date already holds today's date. initAlarm takes its first time from
 * FavoriteAlarmReceiver.nextWeekly. initAlarm and cancelAlarm share one PendingIntent from
 * getPendingIntent.
 */
package net.galneria.khotaba.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.galneria.khotaba.Activities.FridayRateActivity;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;

/**
 * Every Friday after the prayer it asks for a rating of the sermon, unless one was already sent
 * today.
 */
public class FridayAlarmReceiver extends BroadcastReceiver {
    /**
     * The request code and the Intent must be the same in initAlarm and cancelAlarm, or the cancel
     * would not find the alarm.
     */
    private static final int ALARM_REQUEST_CODE = 101;
    private static final int NOTIFICATION_ID = 2030;
    private static final String CHANNEL_ID = "friday_rate";

    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar c = Calendar.getInstance();
        // The same format FridayRateActivity stores once a rating is sent.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
        // With no rating stored, getString gives null, which never equals today, so on a Friday
        // the notice is posted.
        if (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY
                || today.equals(new SessionManager(context).getString(SessionKeys.Friday_rate_date)))
            return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8, and creating one whose id already exists does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "تقييم خطبة الجمعة", NotificationManager.IMPORTANCE_DEFAULT));

        Intent rateIntent = new Intent(context, FridayRateActivity.class);
        // If FridayRateActivity is already on top, it gets this intent instead of a new copy
        // opening.
        rateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, rateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("تقييم خطبة الجمعة")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("شاركنا رأيك في خطبة الجمعة اليوم، اضغط هنا للتقييم"))
                .setContentText("شاركنا رأيك في خطبة الجمعة اليوم، اضغط هنا للتقييم")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // A fixed id means a later notice replaces this one instead of stacking beside it, and
        // auto-cancel removes it when tapped.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void initAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, FavoriteAlarmReceiver.nextWeekly(Calendar.FRIDAY, 14),
                AlarmManager.INTERVAL_DAY * 7, getPendingIntent(context));
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent(context));
    }

    private PendingIntent getPendingIntent(Context context) {
        // The same component and request code give back the same PendingIntent on each call, which
        // is what lets cancelAlarm stop the alarm that initAlarm set.
        Intent intent = new Intent(context, FridayAlarmReceiver.class);
        return PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
