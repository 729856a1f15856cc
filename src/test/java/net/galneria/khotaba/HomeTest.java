/*
 * Checks the home screen against PrayTime for today with Gaza as the default zone, and checks that
 * the alternating date label pauses while the activity is paused. minutes turns either clock
 * format into minutes after midnight and is shared with the other tests.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.util.PrayTime;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppRun {
    /**
     * Sets the default zone to Asia/Gaza for each test, so Calendar.getInstance gives the same day
     * and hour the screen uses.
     */
    @Rule
    public final TestRule gaza = HomeMoreTest.gazaZone();

    /** Minutes after midnight of a time as PrayTime writes it, "HH:mm" or "hh:mm a". */
    static int minutes(String time) {
        try {
            Calendar c = Calendar.getInstance();
            // A space picks the 12-hour pattern: "05:10 pm" parses to 17*60+10 = 1030, as "17:10"
            // does; Locale.ENGLISH keeps am and pm parseable under any default locale.
            c.setTime(new SimpleDateFormat(time.contains(" ") ? "hh:mm a" : "HH:mm", Locale.ENGLISH).parse(time));
            return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        } catch (ParseException e) {
            throw new AssertionError(time, e);
        }
    }

    @Test
    public void homeShowsTodaysTimesTheWeekAndTheLoggedOutDrawer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        layOut(home.getWindow().getDecorView());

        RecyclerView salat = home.findViewById(R.id.salat_recyclerView);
        LinkedHashMap<String, String> times = PrayTime.getPrayerTimesByDate(home, home,
                Calendar.getInstance(), 0, 31.5176269, 34.4352677);
        assertEquals(new ArrayList<>(times.values()), texts(salat, R.id.sala_time));
        String dhuhr = times.get("Dhuhr");
        // A sanity range: Dhuhr in Gaza must fall between 11:20 and 13:00.
        assertTrue(dhuhr, minutes(dhuhr) >= 11 * 60 + 20 && minutes(dhuhr) <= 13 * 60);

        RecyclerView days = home.findViewById(R.id.days_recyclerView);
        assertEquals(7, days.getAdapter().getItemCount());

        RecyclerView drawer = home.findViewById(R.id.navigationView_item);
        List<String> rows = texts(drawer, R.id.name);
        // A logged-out drawer has ten rows, from khotabaa first to login last.
        assertEquals(10, rows.size());
        assertEquals(home.getString(R.string.khotabaa), rows.get(0));
        assertEquals(home.getString(R.string.login), rows.get(9));
    }

    @Test
    public void theDateStopsAlternatingWhileTheHomeIsAwayAndGoesOnWhenItIsBack() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TextView date = controller.get().findViewById(R.id.date);
        // Waits until the date shows the form ending in "م" before pausing.
        idleUntil(() -> date.getText().toString().endsWith("م"));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = date.getText().toString();
        // A real 3.5 second wait, then an idle; while the activity is paused the text must not
        // change, and after resume it must change again.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, date.getText().toString());
        controller.resume();
        idleUntil(() -> !shown.equals(date.getText().toString()));
    }
}
