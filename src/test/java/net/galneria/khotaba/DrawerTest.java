/*
 * Opens each screen reachable from the home screen's drawer and checks which activity each row
 * starts. The first test logs in through SessionManager before the home screen is built, walks
 * every row, logs out and checks the shorter logged-out list. The other tests reach the monthly
 * calendar and the about page through open and check their contents and their back buttons.
 */
package net.galneria.khotaba;

import static net.galneria.khotaba.HomeMoreTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.galneria.khotaba.Activities.AboutActivity;
import net.galneria.khotaba.Activities.AdvanceSearch;
import net.galneria.khotaba.Activities.FavoriteActivity;
import net.galneria.khotaba.Activities.KhotabaaActivity;
import net.galneria.khotaba.Activities.LoginActivity;
import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.Activities.ManagementOrientationActivity;
import net.galneria.khotaba.Activities.MosquesActivity;
import net.galneria.khotaba.Activities.MyScheduleActivity;
import net.galneria.khotaba.Activities.PreachersActivity;
import net.galneria.khotaba.Activities.RecordSpeechActivity;
import net.galneria.khotaba.Activities.RatingActivity;
import net.galneria.khotaba.Activities.ReviewsActivity;
import net.galneria.khotaba.Activities.SalatMonthlyCalenderActivity;
import net.galneria.khotaba.Activities.SettingActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The drawer, the monthly calendar and the about page, each reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppRun {
    @Rule
    public final TestRule gaza = HomeMoreTest.gazaZone();

    /** Taps the drawer row named name and gives the screen that it opened. */
    static <T extends Activity> T open(MainActivity home, String name, Class<T> screen) {
        // Taps the row named name; if no row has that name, indexOf gives -1.
        RecyclerView drawer = home.findViewById(R.id.navigationView_item);
        tapRow(drawer, texts(drawer, R.id.name).indexOf(name));
        // Pops the intent the tap started; the check fails if the tap started a different screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Robolectric does not start the next screen itself, so it is built from the same intent
        // to keep its extras.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        layOut(opened.getWindow().getDecorView());
        return opened;
    }

    @Test
    public void loggedInDrawerGreetsOpensEachScreenAndLogsOut() {
        // Written before the home screen is built, so its onCreate sees a logged-in user.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // As a login leaves it.
        session.setBoolean(SessionKeys.isLogin, true);
        session.setString(SessionKeys.token, "t0k");
        session.setString(SessionKeys.username, "محمد أحمد");
        session.setString(SessionKeys.userId, "7");
        session.setString(SessionKeys.speakerId, "3");
        // The controller is kept for the pause and resume after logout.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        layOut(home.getWindow().getDecorView());
        RecyclerView drawer = home.findViewById(R.id.navigationView_item);
        List<String> rows = texts(drawer, R.id.name);
        // The first row greets the stored username; rows 1 to 4 appear only when logged in.
        assertEquals(Arrays.asList("أهلا وسهلا بك : محمد أحمد", home.getString(R.string.my_speech_schedule),
                home.getString(R.string.management_orientation), home.getString(R.string.reviews),
                home.getString(R.string.record_speech)), rows.subList(0, 5));
        // Logout is row 14, so the logged-in list has at least 15 rows.
        assertEquals(home.getString(R.string.logout), rows.get(14));

        // Entry i is the screen row i must start; null for the greeting, which starts nothing.
        List<Class<?>> screens = Arrays.asList(null, MyScheduleActivity.class, ManagementOrientationActivity.class,
                ReviewsActivity.class, RecordSpeechActivity.class, KhotabaaActivity.class, PreachersActivity.class, MosquesActivity.class,
                AdvanceSearch.class, SalatMonthlyCalenderActivity.class, RatingActivity.class, FavoriteActivity.class,
                SettingActivity.class, AboutActivity.class);
        // getNextStartedActivity consumes each intent, so every tap is checked alone, with the row
        // text as the failure message.
        for (int i = 0; i < screens.size(); i++) {
            tapRow(drawer, i);
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(rows.get(i), screens.get(i) == null ? null : screens.get(i).getName(),
                    next == null ? null : next.getComponent().getClassName());
        }

        // Logout clears isLogin and starts LoginActivity.
        tapRow(drawer, 14);
        assertFalse(session.getBoolean(SessionKeys.isLogin));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Resuming rebuilds the same drawer view's rows for the logged-out state.
        controller.pause().resume();
        layOut(home.getWindow().getDecorView());
        rows = texts(drawer, R.id.name);
        // Logged out there are 10 rows, and login is the last.
        assertEquals(10, rows.size());
        assertEquals(home.getString(R.string.login), rows.get(9));
    }

    @Test
    public void monthlyCalendarHasADayRowWithFiveTimesAndNoAmPm() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        layOut(home.getWindow().getDecorView());
        SalatMonthlyCalenderActivity calendar = open(home, home.getString(R.string.prayer_time), SalatMonthlyCalenderActivity.class);
        RecyclerView list = calendar.findViewById(R.id.salat_recyclerView);
        Calendar day = Calendar.getInstance();
        // One item for each day of the current month.
        assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        // Only laid-out rows count as children; 28, the shortest month, must all be shown.
        assertTrue(list.getChildCount() >= 28);
        int[] ids = {R.id.fajr, R.id.duhor, R.id.asr, R.id.maghrib, R.id.isha};
        for (int i = 0; i < list.getChildCount(); i++) {
            // Moves the day within the current month; row i shows day i+1.
            day.set(Calendar.DAY_OF_MONTH, i + 1);
            // The date label is unpadded month then day: 5 March gives "3-5".
            assertEquals((day.get(Calendar.MONTH) + 1) + "-" + (i + 1), texts(list, R.id.date).get(i));
            List<String> times = HomeMoreTest.times(home, day);
            // Calendar columns map to home rows 0, 2, 3, 4 and 5; row 1 has no column.
            int[] rows = {0, 2, 3, 4, 5};
            for (int k = 0; k < 5; k++) {
                String shown = texts(list, ids[k]).get(i);
                assertTrue(shown, shown.trim().matches("\\d\\d:\\d\\d"));
                // The home time may carry an am/pm suffix, so the calendar's "hh:mm" must be its
                // prefix: "05:12 am" starts with "05:12".
                assertTrue(shown, times.get(rows[k]).startsWith(shown.trim()));
            }
        }
        // The back button must finish the calendar.
        HomeMoreTest.click(calendar.findViewById(R.id.ib_khotaba_back));
        assertTrue(calendar.isFinishing());
    }

    @Test
    public void aboutOpensFromTheDrawerAndItsBackButtonClosesIt() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        layOut(home.getWindow().getDecorView());
        AboutActivity about = open(home, home.getString(R.string.about), AboutActivity.class);
        // The version label must contain the build's version name.
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains(BuildConfig.VERSION_NAME));
        HomeMoreTest.click(about.findViewById(R.id.back));
        assertTrue(about.isFinishing());
    }
}
