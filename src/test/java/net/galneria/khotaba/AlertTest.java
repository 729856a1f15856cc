/*
 * Drives the home screen's bell icons and SalaatAlarmReceiver under Robolectric. Bell states are
 * stored through SessionManager and read back by a second screen. The alarm set on resume is
 * compared with the first later prayer time that HomeMoreTest.times gives. The alarm's saved
 * intent is then delivered by hand to check the notification channel's sound and the rescheduled
 * alarm.
 */
package net.galneria.khotaba;

import static net.galneria.khotaba.HomeTest.minutes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;
import net.galneria.khotaba.scheduler.SalaatAlarmReceiver;
import net.galneria.khotaba.util.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Prayer alerts: the bells, the alarm of the next prayer whose bell is on, its notification. */
@RunWith(RobolectricTestRunner.class)
public class AlertTest extends AppRun {
    @Rule
    public final TestRule gaza = HomeMoreTest.gazaZone();

    /**
     * Returns the drawable resource id of the bell in a laid-out child row, so layOut must run
     * first or getChildAt gives null.
     */
    static int bell(RecyclerView salat, int row) {
        ImageView icon = salat.getChildAt(row).findViewById(R.id.sala_notification);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bellsAreKeptAndTheNextRingingPrayerIsAlarmedAndNotified() {
        // Every bell on, as the first settings leave them when all are switched on.
        for (String key : new String[]{"IsFajerActive", "IsDuhorActive", "IsAserActive", "IsMagribActive", "IsIshaaAcive"})
            new SessionManager(RuntimeEnvironment.getApplication()).setBoolean(key, true);
        // setup runs create, start and resume.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        layOut(home.getWindow().getDecorView());
        RecyclerView salat = home.findViewById(R.id.salat_recyclerView);
        assertEquals(R.drawable.bell, bell(salat, 0));
        // Row 0 is the one whose bell is stored under IsFajerActive, as the next asserts show.
        salat.getChildAt(0).findViewById(R.id.sala_notification).performClick();
        // Laid out again so the rebound row shows the new drawable.
        layOut(home.getWindow().getDecorView());
        assertEquals(R.drawable.bell_silent, bell(salat, 0));
        SessionManager session = new SessionManager(home);
        assertFalse(session.getBoolean(SessionKeys.IsFajerActive));

        // The screen opened again keeps the silent bell, and its resume alarms the next prayer
        // still to come (today's, else tomorrow's) whose bell is on: Fajr's is off.
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        layOut(again.get().getWindow().getDecorView());
        salat = again.get().findViewById(R.id.salat_recyclerView);
        assertEquals(R.drawable.bell_silent, bell(salat, 0));
        assertEquals(R.drawable.bell, bell(salat, 2));

        // Searches today, then tomorrow, for the first of rows 2 to 5 later than now; with the
        // hour at 0, a minute count above 59 rolls over in the lenient Calendar, so 750 lands at
        // 12:30.
        Calendar expected = null;
        for (int d = 0; d < 2 && expected == null; d++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, d);
            List<String> times = HomeMoreTest.times(home, day);
            for (int row : new int[]{2, 3, 4, 5}) {
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, 0);
                at.set(Calendar.MINUTE, minutes(times.get(row)));
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                // The null check keeps the earliest match, since the rows run in day order.
                if (expected == null && at.after(Calendar.getInstance())) expected = at;
            }
        }
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());

        // Delivered, it posts the adhan of the reciter chosen for the other prayers (Fajr has its
        // own) and sets the alarm again.
        session.setInt(SessionKeys.fajerMoazen, 1);
        session.setInt(SessionKeys.anotherPrayerMoazen, 2);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        String prayer = fired.getStringExtra(Constants.EXTRA_PRAYER_NAME);
        // The first bell is off, so the scheduled prayer must not be Fajr.
        assertFalse(prayer, prayer.equals("Fajr"));
        // Cancelled first, so the alarm seen afterwards can only come from onReceive.
        new SalaatAlarmReceiver().cancelAlarm(home);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        new SalaatAlarmReceiver().onReceive(home, fired);
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        Uri satery = Uri.parse("android.resource://" + home.getPackageName() + "/" + R.raw.adhan_satery);
        // The sound is checked on the channel, not on the notification, so each reciter needs its
        // own channel.
        assertEquals(satery, manager.getNotificationChannel(shown.getChannelId()).getSound());
        assertTrue(shadowOf(shown).getContentText().toString().contains(fired.getStringExtra(Constants.EXTRA_PRAYER_TIME)));
        // The same prayer is still next, so the new alarm has the same trigger time.
        assertEquals(alarm.getTriggerAtMs(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());

        // The same intent relabelled as Fajr must use the Fajr reciter.
        fired.putExtra(Constants.EXTRA_PRAYER_NAME, "Fajr");
        new SalaatAlarmReceiver().onReceive(home, fired);
        shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Uri.parse("android.resource://" + home.getPackageName() + "/" + R.raw.adhan_abedelsamad),
                manager.getNotificationChannel(shown.getChannelId()).getSound());

        // With every bell off, the next resume leaves no alarm.
        for (String key : new String[]{SessionKeys.IsDuhorActive, SessionKeys.IsAserActive,
                SessionKeys.IsMagribActive, SessionKeys.IsIshaaAcive})
            session.setBoolean(key, false);
        // The second screen is paused and resumed, so its resume runs again with all bells off.
        again.pause().resume();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
