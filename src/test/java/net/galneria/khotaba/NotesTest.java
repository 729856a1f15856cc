/*
 * Drives the note form, the Friday mosque rating and the weekly Friday reminder under Robolectric,
 * checking toasts, the form fields sent, session state and scheduled alarms. Each test gets a
 * fresh Wire, and listen points the note and search endpoints in AppConfig at it. restore puts
 * those endpoints back, together with the default time zone and locale, which the later tests
 * change. The helpers tap, pick and thanked click a view and read its toast, choose a spinner row,
 * and detect a showing SweetAlertDialog; PreacherTest reuses pick.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;


import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import net.galneria.khotaba.Activities.FridayRateActivity;
import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.Activities.RatingActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;
import net.galneria.khotaba.receiver.FridayAlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The general note and the Friday rating with its reminder. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppRun {
    /**
     * JUnit builds a new instance for each test, so these hold the default zone and locale from
     * before the test body changes them. restore sets them back so a test that moves the clock or
     * switches to Arabic does not affect the next one.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    /**
     * AppConfig's endpoints are static and mutable, so their real addresses are kept here and put
     * back after each test.
     */
    private final String addNote = AppConfig.addNote, search = AppConfig.search;
    private Wire wire;

    @Before
    public void listen() throws Exception {
        // A new Wire per test, so wire.last() and wire.requests only show what the current test's
        // activities sent.
        wire = new Wire();
        AppConfig.addNote = wire.url("api/addNote");
        AppConfig.search = wire.url("api/search");
    }

    @After
    public void restore() {
        AppConfig.addNote = addNote;
        AppConfig.search = search;
        wire.stop();
        // Needed because the reminder test sets the default zone several times, ending on a
        // made-up zone a whole number of days ahead of UTC.
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** Taps the button and gives the toast it shows. */
    static String tap(Activity activity, int id) {
        // Cleared first so that a click that shows no toast yields null instead of the text of an
        // earlier toast.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        // Runs the work queued on the main looper, so a toast posted by the click handler exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the spinner and taps the row with the text. */
    static void pick(MaterialSpinner spinner, String text) {
        // Expanded first so the dropdown list exists to click in. Rows are matched by toString, so
        // callers must give the text exactly as shown.
        spinner.expand();
        ListView list = spinner.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) {
                // A null view is passed, and the click carries only position and id i. Idling
                // afterwards lets work started by the selection run before the caller checks the
                // next spinner.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row matches; the message lists the spinner's items to show what was
        // offered.
        fail(text + " not in " + spinner.getItems());
    }

    static boolean thanked() {
        // Only the newest dialog counts. Tests pass this to idleUntil to wait for the dialog shown
        // after a send.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing();
    }

    static String today() {
        // Formatted with the default zone and locale at call time, so the value follows whatever a
        // test has set them to.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void generalNoteIsRequiredThenSentThankedClearedAndLocked() throws Exception {
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class).setup().get();
        // Tapping with every field empty yields the note-required toast and must send nothing.
        assertEquals("يرجى ادخال الملاحظة الخاصة بك", tap(rating, R.id.rate));
        assertTrue(wire.requests.isEmpty());

        ((EditText) rating.findViewById(R.id.sender_name)).setText("  ");
        ((EditText) rating.findViewById(R.id.title)).setText("اقتراح");
        ((EditText) rating.findViewById(R.id.note)).setText("نرجو توحيد موعد الأذان");
        // The sender name holds only spaces, and the expected form below has no sender_name key at
        // all.
        tap(rating, R.id.rate);
        idleUntil(NotesTest::thanked);
        Map<String, String> sent = wire.last().form();
        // Compared as the whole map string, so this checks the exact keys, their order and their
        // values in one go.
        assertEquals("{type=general, message_title=اقتراح, message_content=نرجو توحيد موعد الأذان}", sent.toString());
        // After the thanks, the title and note are emptied and the rate button stays disabled.
        assertEquals("", ((EditText) rating.findViewById(R.id.note)).getText().toString());
        assertEquals("", ((EditText) rating.findViewById(R.id.title)).getText().toString());
        assertFalse(rating.findViewById(R.id.rate).isEnabled());
    }

    @Test
    public void fridayRatingAsksForEachChoiceThenSendsTheIdsAndDate() throws Exception {
        FridayRateActivity rate = Robolectric.buildActivity(FridayRateActivity.class).setup().get();
        MaterialSpinner province = rate.findViewById(R.id.province);
        MaterialSpinner region = rate.findViewById(R.id.region);
        MaterialSpinner mosque = rate.findViewById(R.id.mosques);
        // The provinces arrive asynchronously, so the test waits until the spinner holds six
        // entries before tapping.
        idleUntil(() -> province.getItems().size() == 6);
        // Each missing choice is reported in turn: province, then region, then mosque, then the
        // note.
        assertEquals("يرجى إختيار المحافظة", tap(rate, R.id.rate));

        pick(province, "محافظة غزة");
        // Checked without waiting, so the region list must be filled as part of picking the
        // province. Its first entry is the placeholder shown when nothing is chosen.
        assertEquals(Arrays.asList("المنطقة", "الرمال", "الدرج", "الشجاعية", "الشيخ رضوان"), region.getItems());
        assertEquals("يرجى إختيار المنطقة", tap(rate, R.id.rate));

        pick(region, "الرمال");
        idleUntil(() -> mosque.getItems().size() > 1);
        assertEquals(Arrays.asList("المسجد", "مسجد الكنز"), mosque.getItems());
        // Picking a region sends a mosque lookup with the chosen ids, here province_id=2 and
        // region_id=4 for these names.
        assertEquals("{type=mosque, province_id=2, region_id=4}", wire.last().form().toString());
        assertEquals("يرجى إختيار المسجد", tap(rate, R.id.rate));

        pick(mosque, "مسجد الكنز");
        assertEquals("يرجى ادخال الملاحظة الخاصة بك", tap(rate, R.id.rate));
        ((EditText) rate.findViewById(R.id.note)).setText("خطبة واضحة");
        tap(rate, R.id.rate);
        idleUntil(NotesTest::thanked);
        // The final form carries today's date, the note and all three ids.
        assertEquals("{type=general, date=" + today() + ", message_content=خطبة واضحة, province_id=2, region_id=4, mosque_id=2}",
                wire.last().form().toString());
        // The stored date is what the Friday reminder compares with today, as the last test shows.
        assertEquals(today(), rate.getSessionManager().getString("Friday_rate_date"));
        assertFalse(rate.findViewById(R.id.rate).isEnabled());
    }

    @Test
    public void fridayRatingDropsTheChoicesOfAnEarlierRegionOrProvinceAndSendsAnAsciiDateFromAnArabicPhone() throws Exception {
        // Taken before switching to the Arabic locale, so the expected date does not depend on how
        // that locale formats digits.
        String today = today();
        Locale.setDefault(new Locale("ar", "PS"));
        FridayRateActivity rate = Robolectric.buildActivity(FridayRateActivity.class).setup().get();
        MaterialSpinner province = rate.findViewById(R.id.province);
        MaterialSpinner region = rate.findViewById(R.id.region);
        MaterialSpinner mosque = rate.findViewById(R.id.mosques);
        idleUntil(() -> province.getItems().size() == 6);
        ((EditText) rate.findViewById(R.id.note)).setText("خطبة واضحة");
        pick(province, "محافظة غزة");
        pick(region, "الرمال");
        idleUntil(() -> mosque.getItems().contains("مسجد الكنز"));
        pick(mosque, "مسجد الكنز");

        // Changing the region after a mosque was picked must fetch the mosques again and drop the
        // earlier choice.
        pick(region, "الدرج");
        idleUntil(() -> !mosque.getItems().contains("مسجد الكنز"));
        assertEquals("{type=mosque, province_id=2, region_id=5}", wire.last().form().toString());
        // The mosque spinner falls back to its placeholder text, and tapping rate asks for a
        // mosque again.
        assertEquals("المسجد", mosque.getText().toString());
        assertEquals("يرجى إختيار المسجد", tap(rate, R.id.rate));
        pick(mosque, "المسجد العمري الكبير");

        // Changing the province resets the region spinner to its placeholder, and rate asks for a
        // region again.
        pick(province, "محافظة الوسطى");
        assertEquals("المنطقة", region.getText().toString());
        assertEquals("يرجى إختيار المنطقة", tap(rate, R.id.rate));
        pick(region, "دير البلح");
        idleUntil(() -> mosque.getItems().contains("مسجد الهدى"));
        pick(mosque, "مسجد الهدى");
        tap(rate, R.id.rate);
        idleUntil(NotesTest::thanked);
        // Only the latest choices are sent (province 3, region 8, mosque 6), with the date taken
        // before the locale switch.
        assertEquals("{type=general, date=" + today + ", message_content=خطبة واضحة, province_id=3, region_id=8, mosque_id=6}",
                wire.last().form().toString());
    }

    static boolean friday() {
        // Uses the default zone, so the answer changes when a test sets another one.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
    }

    @Test
    public void fridayReminderIsScheduledAndOnFridayOpensTheRatingUnlessRatedToday() throws Exception {
        // A device whose clock is not on a Friday: one of the two zones 26 hours apart.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        // Etc/GMT+12 is UTC−12 and Kiritimati is UTC+14. When the first is on a Friday, the second
        // is one or two days later; for example, Friday 22:00 becomes Sunday 00:00.
        if (friday()) TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        // Building MainActivity is what schedules the alarms checked below.
        Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm friday = null;
        // Among all alarms, keeps the one whose PendingIntent targets FridayAlarmReceiver; if
        // several do, the last one wins.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(FridayAlarmReceiver.class.getName())) friday = a;
        }
        assertNotNull("no Friday alarm", friday);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(friday.triggerAtTime);
        // The trigger time falls on a Friday in the test's non-Friday zone, and the alarm repeats
        // weekly.
        assertEquals(Calendar.FRIDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7 * AlarmManager.INTERVAL_DAY, friday.interval);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm by hand on a day that is not Friday must post nothing.
        friday.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not on another day", shadowOf(notifications).getAllNotifications().isEmpty());

        // The same device on a Friday: its zone moved by whole days until today is one.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Counts the days from today forward to Friday in UTC. For a Tuesday (3) that is (6 − 3 +
        // 7) % 7 = 3, and a zone that many whole days ahead makes the local date a Friday. When
        // today is already Friday the count is 0, which keeps UTC.
        int days = (Calendar.FRIDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
        TimeZone.setDefault(new SimpleTimeZone(days * 24 * 3600 * 1000, "friday"));
        friday.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if nothing was posted, so this also asserts that a notification exists;
        // tapping it opens FridayRateActivity.
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(FridayRateActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cleared so the check below sees only what the next send posts.
        notifications.cancelAll();
        // today() now formats in the Friday zone, so this is the same date the receiver treats as
        // today.
        new SessionManager(app).setString("Friday_rate_date", today());
        friday.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("rated today", shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
