/*
 * Drives a first launch from SplashActivity through GetPrayTimesActivity and back to the splash,
 * then on to FirstSettingActivity and MainActivity, with follow picking up each started intent and
 * building that activity. A first pass sets the apistub.fail property to make the getPrayTime
 * download fail. The property is cleared in finally so the second launch succeeds and stores the
 * month's timetable. The last step checks that only the alerts switched on the first settings
 * screen are kept in the session.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

import net.galneria.khotaba.Activities.FirstSettingActivity;
import net.galneria.khotaba.Activities.GetPrayTimesActivity;
import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.Activities.SplashActivity;
import net.galneria.khotaba.Model.PrayTimeItem;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;
import net.galneria.khotaba.realm_helper.RealmController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start and first run. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends AppRun {

    /** Waits for the activity that from starts and creates it as the phone would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        // peek waits without taking the intent; getNextStartedActivity then takes it, so the same
        // intent is not followed twice.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component; an unknown name is turned into an
            // assertion failure.
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void firstRunDownloadsTheTimetableThenFirstSettingsThenHome() {
        // A refused download shows its message and stays.
        GetPrayTimesActivity refused;
        System.setProperty("apistub.fail", "getPrayTime");
        try {
            refused = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.clearProperty("apistub.fail");
        }
        assertEquals(refused.getString(R.string.error_loading_pray_time), ShadowToast.getTextOfLatestToast());
        // Five seconds of looper time pass to show that no delayed navigation follows the error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(refused.isFinishing());
        assertEquals(0, RealmController.with(refused).getPrayTime().size());

        // The next launch stores this month's timetable with am/pm, in the order of the day.
        GetPrayTimesActivity download = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // After a successful download the flow returns to the splash screen.
        SplashActivity splash = follow(download);
        List<PrayTimeItem> rows = RealmController.with(download).getPrayTime();
        // One row per day of the current month in Gaza, for example 29 rows in a leap-year
        // February.
        assertEquals(LocalDate.now(ZoneId.of("Asia/Gaza")).lengthOfMonth(), rows.size());
        for (PrayTimeItem row : rows) {
            List<String> times = Arrays.asList(row.getFajr(), row.getSunrise(), row.getZohr(), row.getAsr(),
                    row.getMaghrib(), row.getEsha());
            for (int i = 0; i < times.size(); i++) {
                assertTrue(times.get(i), times.get(i).matches("\\d{1,2}:\\d\\d [ap]m"));
                // Each time must be strictly later than the one before it in the day, Fajr before
                // sunrise and so on; the first time has nothing to compare with.
                assertTrue(times + "", i == 0 || HomeTest.minutes(times.get(i - 1)) < HomeTest.minutes(times.get(i)));
            }
        }

        // First settings: the alerts switched here are the ones kept; Next opens the home screen.
        FirstSettingActivity first = follow(splash);
        // Only Dhuhr is switched on here, so Fajr must stay off in the session.
        first.findViewById(R.id.dhuhrtoggle).performClick();
        first.findViewById(R.id.next).performClick();
        MainActivity home = follow(first);
        SessionManager session = home.getSessionManager();
        assertTrue(session.getBoolean(SessionKeys.IsDuhorActive));
        assertFalse(session.getBoolean(SessionKeys.IsFajerActive));
        assertTrue(session.getBoolean(SessionKeys.isFirstDownload));
    }
}
