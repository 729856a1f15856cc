package net.galneria.khotaba;

import static net.galneria.khotaba.HomeTest.minutes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.util.AppSettings;
import net.galneria.khotaba.util.DateHigriMelady;
import net.galneria.khotaba.util.PrayTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Home beyond HomeTest (countdown, day strip) and its rules: PrayTime, DateHigriMelady. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreTest extends AppRun {
    static final double LAT = 31.5176269, LNG = 34.4352677;

    /** Runs each test in Gaza's time zone, as the phones the app is made for. */
    static TestRule gazaZone() {
        return new ExternalResource() {
            TimeZone zone;

            @Override
            protected void before() {
                zone = TimeZone.getDefault();
                TimeZone.setDefault(TimeZone.getTimeZone("Asia/Gaza"));
            }

            @Override
            protected void after() {
                TimeZone.setDefault(zone);
            }
        };
    }

    @Rule
    public final TestRule gaza = gazaZone();

    /** A finger's tap (down, up) on the middle of a view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the idle that lets ButterKnife take the next one. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position of a laid-out list. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list.getRootView());
        View row = list.getLayoutManager().findViewByPosition(position);
        tap(list, (row.getLeft() + row.getRight()) / 2f, (row.getTop() + row.getBottom()) / 2f);
    }

    static List<String> times(Context context, Calendar day) {
        return new ArrayList<>(PrayTime.getPrayerTimesByDate(context, context, day, 0, LAT, LNG).values());
    }

    /** The rows whose countdown shows. */
    static List<Integer> counting(RecyclerView salat) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < salat.getChildCount(); i++) {
            TextView remain = salat.getChildAt(i).findViewById(R.id.sala_time_remain);
            if (remain.getVisibility() == View.VISIBLE && remain.getText().toString().matches("\\d+:\\d+:\\d+"))
                rows.add(i);
        }
        return rows;
    }

    @Test
    public void nextPrayerCountsDownAndTheDayStripShowsAnotherDay() {
        // The next prayer's row counts down on a 12-hour phone and on a 24-hour one.
        MainActivity home = null;
        View decor = null;
        List<String> today = null;
        int next = 0, nowMinutes = 0;
        for (String clock : new String[]{"12", "24"}) {
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.System.TIME_12_24, clock);
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
            decor = home.getWindow().getDecorView();
            layOut(decor);
            layOut(decor);
            today = times(home, Calendar.getInstance());
            Calendar now = Calendar.getInstance();
            nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
            next = 0;
            for (int row : new int[]{5, 4, 3, 2, 0})
                if (minutes(today.get(row)) > nowMinutes) next = row;
            assertEquals(clock, Arrays.asList(next), counting(home.findViewById(R.id.salat_recyclerView)));
        }
        boolean beforeIsha = minutes(today.get(5)) > nowMinutes;
        RecyclerView salat = home.findViewById(R.id.salat_recyclerView);

        if (beforeIsha && next != 5) {
            // When that prayer comes, the countdown goes on to the prayer after it.
            long left = (minutes(today.get(next)) - nowMinutes) * 60000L + 60000;
            ShadowSystemClock.advanceBy(Duration.ofMillis(left));
            layOut(decor);
            assertEquals(Arrays.asList(next == 0 ? 2 : next + 1), counting(salat));
        }

        // A tap on the day farthest from today shows that day's times, with no countdown.
        Calendar c = Calendar.getInstance();
        int todayPos = c.get(Calendar.DAY_OF_WEEK) % 7;
        int pick = todayPos <= 3 ? 6 : 0;
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.container_salatime);
        tapRow(home.findViewById(R.id.days_recyclerView), pick);
        layOut(decor);
        assertNotSame(before, home.getSupportFragmentManager().findFragmentById(R.id.container_salatime));
        c.add(Calendar.DATE, pick - todayPos);
        salat = home.findViewById(R.id.salat_recyclerView);
        assertEquals(times(home, c), texts(salat, R.id.sala_time));
        assertEquals(new ArrayList<Integer>(), counting(salat));
    }

    @Test
    public void prayTimeWorksTheEgyptianMethodInBothClocks() {
        Context app = RuntimeEnvironment.getApplication();
        // 15 January 2024 in Gaza (UTC+2) worked out by hand with the solar formulas: Fajr at the
        // sun 19.5 degrees below the horizon, sunrise and sunset at 0.833, Asr at shadow length
        // one, Isha at 17.5.
        Calendar day = new GregorianCalendar(2024, Calendar.JANUARY, 15);
        int[] byHand = {5 * 60 + 10, 6 * 60 + 42, 11 * 60 + 52, 14 * 60 + 42, 17 * 60 + 1, 18 * 60 + 24};
        LinkedHashMap<String, String> twelve = PrayTime.getPrayerTimesByDate(app, app, day, 0, LAT, LNG);
        assertEquals(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"), new ArrayList<>(twelve.keySet()));
        List<String> t12 = new ArrayList<>(twelve.values());
        for (int i = 0; i < 6; i++) {
            assertTrue(t12.get(i), t12.get(i).matches("(?i)(0\\d|1[0-2]):[0-5]\\d [ap]m"));
            assertTrue(t12.get(i), Math.abs(minutes(t12.get(i)) - byHand[i]) <= 2);
        }

        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        List<String> t24 = times(app, day);
        for (int i = 0; i < 6; i++) {
            assertTrue(t24.get(i), t24.get(i).matches("([01]\\d|2[0-3]):[0-5]\\d"));
            assertEquals(minutes(t12.get(i)), minutes(t24.get(i)));
        }

        // The method is read for the slot asked for: Muslim World League (18, 17 degrees) in
        // slot 0 moves Fajr later and Isha earlier there, and slot 1 keeps the default, Egyptian.
        AppSettings.getInstance(app).setCalcMethodFor(0, 3);
        List<String> mwl = times(app, day);
        assertTrue(minutes(mwl.get(0)) - minutes(t24.get(0)) >= 5);
        assertTrue(minutes(t24.get(5)) > minutes(mwl.get(5)));
        assertEquals(mwl.get(2), t24.get(2));
        assertEquals(t24, new ArrayList<>(PrayTime.getPrayerTimesByDate(app, app, day, 1, LAT, LNG).values()));
    }

    @Test
    public void dateHigriMeladyGivesTodayAndTheAdjustedHijriDay() {
        Calendar today = Calendar.getInstance();
        DateHigriMelady melady = new DateHigriMelady().getMeladyhDate();
        assertEquals(Arrays.asList(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR)),
                Arrays.asList(melady.getDay(), melady.getMonth(), melady.getYear()));
        // Each adjustment from -2 to +2 days gives the Umm al-Qura date of that day, as ICU has it.
        for (int days = -2; days <= 2; days++) {
            DateHigriMelady hijri = new DateHigriMelady().getlsamicDate(days);
            assertEquals("days " + days, SettingsTest.hijri(days),
                    hijri.getDay() + "/" + hijri.getMonth() + "/" + hijri.getYear() + "هـ");
        }
    }
}
