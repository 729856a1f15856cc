/*
 * Checks that the settings screen stores the Hijri day adjustment and the two call-to-prayer
 * voices in SessionManager, shows them again in a new SettingActivity, and that the home date
 * label follows the adjustment on resume. hijri computes the expected Umm al-Qura date through
 * android.icu for a day offset, pick opens a MaterialSpinner by a tap and chooses an entry by its
 * text, and selected reads a segment's state from its text color. sessionManagerDefaults checks
 * what an empty session returns.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.icu.util.IslamicCalendar;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.Calendar;

import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.Activities.SettingActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;
import net.galneria.khotaba.segmentcontrol.SegmentControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Hijri adjustment and the two reciters, kept, shown again, and followed by home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppRun {
    @Rule
    public final TestRule gaza = HomeMoreTest.gazaZone();

    /** The Umm al-Qura date of today plus days, as the home label writes it. */
    static String hijri(int days) {
        Calendar c = Calendar.getInstance();
        // The day offset is added in the Gregorian calendar before conversion, so a month or year
        // end is handled by Calendar.
        c.add(Calendar.DATE, days);
        IslamicCalendar h = new IslamicCalendar();
        h.setCalculationType(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA);
        h.setTimeInMillis(c.getTimeInMillis());
        // ICU months count from 0, hence the plus one: month index 8 prints as 9.
        return h.get(IslamicCalendar.DAY_OF_MONTH) + "/" + (h.get(IslamicCalendar.MONTH) + 1) + "/" + h.get(IslamicCalendar.YEAR) + "هـ";
    }

    /** Opens the spinner with a tap and taps the entry named item in its list. */
    static void pick(MaterialSpinner spinner, String item) {
        // The tap lands at the spinner's centre, so the spinner must already be laid out with a
        // non-zero size.
        HomeMoreTest.tap(spinner, spinner.getWidth() / 2f, spinner.getHeight() / 2f);
        assertTrue(spinner.getPopupWindow().isShowing());
        ListView list = spinner.getListView();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            // Entries are matched by exact text; one missing from the open list, such as the one
            // already selected, ends in an AssertionError naming it.
            if (item.equals(list.getAdapter().getItem(p).toString())) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item);
    }

    static boolean selected(SegmentControl segments, int index) {
        // A segment counts as selected when its text is white.
        return ((TextView) segments.getChildAt(index)).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void settingsKeepTheAdjustmentAndRecitersAndTheHomeDateFollows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        layOut(home.getWindow().getDecorView());
        TextView date = home.findViewById(R.id.date);
        Calendar c = Calendar.getInstance();
        // The label first shows the Gregorian date ending in م and later the Hijri one ending in
        // هـ, so the two are awaited in that order.
        idleUntil(() -> date.getText().toString().endsWith("م"));
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR) + "م",
                date.getText().toString());
        idleUntil(() -> date.getText().toString().endsWith("هـ"));
        assertEquals(hijri(0), date.getText().toString());

        SettingActivity settings = DrawerTest.open(home, home.getString(R.string.settings), SettingActivity.class);
        // Pausing home now lets the later resume refresh its date.
        controller.pause();
        SessionManager session = new SessionManager(settings);
        SegmentControl segments = settings.findViewById(R.id.segment_control);
        assertEquals(5, segments.getChildCount());
        // With nothing stored, segment 2 is shown selected; tapping segment 4 stores 4.
        assertTrue(selected(segments, 2));
        segments.getChildAt(4).performClick();
        assertTrue(selected(segments, 4) && !selected(segments, 2));
        assertEquals(4, session.getInt(SessionKeys.higriadjustnumber));

        MaterialSpinner fajr = settings.findViewById(R.id.fajer_prayer);
        MaterialSpinner other = settings.findViewById(R.id.another_prayer);
        assertEquals("عاهد زينو", fajr.getText().toString());
        assertEquals("علي الملا", other.getText().toString());
        pick(fajr, "سلمان السطري");
        // Each change of voice shows the same toast, so two picks give two toasts.
        assertEquals(settings.getString(R.string.mozen_changed), ShadowToast.getTextOfLatestToast());
        pick(other, "عبدالباسط عبد الصمد");
        assertEquals(2, ShadowToast.shownToastCount());
        // The stored values are the voices' numbers, not their names.
        assertEquals(2, session.getInt(SessionKeys.fajerMoazen));
        assertEquals(1, session.getInt(SessionKeys.anotherPrayerMoazen));
        // The back button finishes the screen.
        HomeMoreTest.click(settings.findViewById(R.id.ib_khotabaa_back));
        assertTrue(settings.isFinishing());

        // A fresh activity reads the saved values back.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        segments = again.findViewById(R.id.segment_control);
        assertTrue(selected(segments, 4) && !selected(segments, 2));
        assertEquals("سلمان السطري", ((MaterialSpinner) again.findViewById(R.id.fajer_prayer)).getText().toString());
        assertEquals("عبدالباسط عبد الصمد", ((MaterialSpinner) again.findViewById(R.id.another_prayer)).getText().toString());

        // Back home, the Hijri date is two days on.
        controller.resume();
        // Segment 4 against the preselected 2 gives the two days that hijri(2) adds before
        // converting.
        idleUntil(() -> date.getText().toString().equals(hijri(2)));
    }

    @Test
    public void sessionManagerDefaults() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // A missing string is null, a missing boolean false and a missing int -1.
        assertNull(session.getString(SessionKeys.token));
        assertFalse(session.getBoolean(SessionKeys.isLogin));
        assertEquals(-1, session.getInt(SessionKeys.higriadjustnumber));
        session.setString(SessionKeys.token, "t0k");
        assertEquals("t0k", session.getString(SessionKeys.token));
        // Setting null stores null and does not keep the old token.
        session.setString(SessionKeys.token, null);
        assertNull(session.getString(SessionKeys.token));
        // 0 is a real value, kept apart from the -1 default.
        session.setInt(SessionKeys.higriadjustnumber, 0);
        assertEquals(0, session.getInt(SessionKeys.higriadjustnumber));
    }
}
