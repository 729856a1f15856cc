/*
 * Exercises the screens of a logged-in preacher under Robolectric: the Friday schedule for each
 * month, the paged messages and their detail dialog, and the reviews list that shows a note sent
 * through the rating dialog. logIn runs before every test. Tests that point an AppConfig endpoint
 * at a Wire or set the apistub.fail property undo it in a finally block. The helpers compute
 * expected Fridays, wait until a list is laid out and meets a condition, open a row's dialog and
 * read its text views.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.willy.ratingbar.ScaleRatingBar;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.galneria.khotaba.Activities.MainActivity;
import net.galneria.khotaba.Activities.ManagementOrientationActivity;
import net.galneria.khotaba.Activities.MyScheduleActivity;
import net.galneria.khotaba.Activities.ReviewsActivity;
import net.galneria.khotaba.fragment.RatingFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The logged-in preacher's schedule, messages and reviews. */
@RunWith(RobolectricTestRunner.class)
public class PreacherTest extends AppRun {

    @Before
    public void logIn() {
        LoginTest.logInPreacher();
    }

    /** The Fridays of a month of this year, "yyyy-MM-dd". */
    static List<String> fridays(int month) {
        List<String> out = new ArrayList<>();
        // Starts from the first of the month in the current year, moves to the first Friday on or
        // after it, then steps a week at a time while still in that month. For a month starting on
        // a Wednesday this gives the 3rd, 10th, 17th, 24th and, in a 31-day month, the 31st.
        // withMonth clamps a day such as the 31st into the month before day 1 is set, and
        // LocalDate.toString gives yyyy-MM-dd.
        LocalDate d = LocalDate.now().withMonth(month).withDayOfMonth(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        for (; d.getMonthValue() == month; d = d.plusWeeks(1)) out.add(d.toString());
        return out;
    }

    /** The list's rows once laid out, after the condition on them holds. */
    static RecyclerView rows(FragmentActivity activity, int id, Predicate<RecyclerView> ready) {
        View root = activity.getWindow().getDecorView();
        // The id may name a plain RecyclerView or a PullToRefreshRecyclerView, in which case its
        // inner RecyclerView is used.
        RecyclerView list = root.findViewById(id) instanceof RecyclerView ? root.findViewById(id)
                : ((PullToRefreshRecyclerView) root.findViewById(id)).getRecyclerView();
        idleUntil(() -> {
            // The root is laid out on every poll, so rows added since the last poll become child
            // views the condition can read.
            layOut(root);
            return ready.test(list);
        });
        return list;
    }

    /** Taps row i and gives the text views of the dialog it opens. */
    static View open(FragmentActivity activity, RecyclerView list, int i, String tag) {
        // i counts laid-out children, not adapter positions, so the row must be on screen. The
        // click goes to the row's item view.
        list.getChildAt(i).findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found through its fragment tag, and its window's decor view is returned so
        // text() can look up its fields.
        Dialog d = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myScheduleShowsEachFridaysMosqueAndAnotherMonth() {
        MyScheduleActivity schedule = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        int month = LocalDate.now().getMonthValue();
        List<String> fridays = fridays(month);
        // Waits until rows exist and the first shows a mosque name, which marks the schedule as
        // loaded.
        RecyclerView list = rows(schedule, R.id.recycle, l -> l.getChildCount() > 0 && texts(l, R.id.name).get(0).contains("مسجد"));
        // Only the first rows are compared, so the list may hold more rows after the month's
        // Fridays.
        assertEquals(fridays, texts(list, R.id.khotaba_date).subList(0, fridays.size()));
        for (String mosque : texts(list, R.id.name)) assertTrue(mosque, mosque.startsWith("مسجد") || mosque.startsWith("المسجد"));

        // Picks the previous month, or the next one for January and February, so other is never
        // January and never this month: 1 → 2, 2 → 3, 7 → 6. The final switch to January is
        // therefore always a change.
        int other = month > 2 ? month - 1 : month + 1;
        // Spinner entries read month/year with no leading zero, for example "6/" followed by the
        // year.
        NotesTest.pick(schedule.findViewById(R.id.date), other + "/" + LocalDate.now().getYear());
        List<String> otherFridays = fridays(other);
        // The old rows stay until the reload lands, so the wait requires the first date to be the
        // new month's first Friday.
        rows(schedule, R.id.recycle, l -> texts(l, R.id.khotaba_date).get(0).equals(otherFridays.get(0))
                && texts(l, R.id.name).get(0).contains("مسجد"));
        assertEquals(otherFridays, texts(list, R.id.khotaba_date).subList(0, otherFridays.size()));

        NotesTest.pick(schedule.findViewById(R.id.date), "1/" + LocalDate.now().getYear());
        List<String> january = fridays(1);
        rows(schedule, R.id.recycle, l -> texts(l, R.id.khotaba_date).get(0).equals(january.get(0))
                && texts(l, R.id.name).get(0).contains("مسجد"));
    }

    @Test
    public void aScheduleRefusedWithAnExpiredTokenEndsTheProgress() throws Exception {
        String speeches = AppConfig.getSpeakerSpeechs;
        Wire wire = new Wire();
        // The Wire is set to answer with status 401 and this body.
        wire.code = 401;
        wire.reply = "{\"message\":\"Unauthenticated.\"}";
        AppConfig.getSpeakerSpeechs = wire.url("api/getSpeakerSpeechs");
        try {
            Robolectric.buildActivity(MyScheduleActivity.class).setup();
            // Taken right after setup as the progress dialog of the schedule request. The test
            // passes once the request has arrived and that dialog is no longer showing.
            Dialog hud = ShadowDialog.getLatestDialog();
            idleUntil(() -> !wire.requests.isEmpty() && !hud.isShowing());
        } finally {
            // The endpoint is static, so it is restored and the Wire stopped even if the wait
            // fails.
            AppConfig.getSpeakerSpeechs = speeches;
            wire.stop();
        }
    }

    @Test
    public void aRefusedMessagesPageKeepsTheListAndEndsItsFooter() {
        ManagementOrientationActivity messages = Robolectric.buildActivity(ManagementOrientationActivity.class).setup().get();
        // Waits for the first page before turning on the failure.
        RecyclerView list = rows(messages, R.id.ptrrv, l -> l.getAdapter().getItemCount() > 0);
        // Set only around the scroll and cleared in finally, so no later request is affected.
        System.setProperty("apistub.fail", "messages");
        try {
            // Scrolls to the last of the 15 loaded rows to start loading the next page.
            list.scrollToPosition(14);
            // The wait is on the list's bottom padding. It first rises above zero as the next page
            // starts, then must return to zero, or the list be hidden, once the refused page ends.
            rows(messages, R.id.ptrrv, l -> l.getPaddingBottom() > 0);
            rows(messages, R.id.ptrrv, l -> l.getPaddingBottom() == 0 || !l.isShown());
        } finally {
            System.clearProperty("apistub.fail");
        }
        // After the refusal the list is still shown and still holds its 15 rows.
        assertTrue(list.isShown());
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void messagesPageOnScrollAndARowOpensTheMessage() {
        ManagementOrientationActivity messages = Robolectric.buildActivity(ManagementOrientationActivity.class).setup().get();
        RecyclerView list = rows(messages, R.id.ptrrv, l -> l.getAdapter().getItemCount() > 0);
        // The first page holds 15 messages.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("تعميم موضوع خطبة الجمعة", texts(list, R.id.title).get(0));

        list.scrollToPosition(14);
        // Scrolling to the last row loads one more message, for 16 in all.
        rows(messages, R.id.ptrrv, l -> l.getAdapter().getItemCount() == 16);

        View message = open(messages, list, 0, "MessageDetaileFragment");
        // The detail dialog puts a label before each field, so the values are compared with those
        // labels included.
        assertEquals("المرسل : وزارة الأوقاف", text(message, R.id.sender_name));
        assertEquals("2026-12-15 09:00:00", text(message, R.id.date));
        assertEquals("عنوان الرسالة : تعميم موضوع خطبة الجمعة", text(message, R.id.message_title));
        assertEquals("الرسالة : يرجى تخصيص خطبة الجمعة القادمة للحديث عن صلة الرحم.", text(message, R.id.message_detail));
    }

    @Test
    public void aNoteSentAboutThePreacherAppearsInHisReviews() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RatingFragmentDialog rating = new RatingFragmentDialog();
        Bundle args = new Bundle();
        // The preacher is passed as JSON under khteebModel, with id 1.
        args.putString("khteebModel", "{\"id\":1,\"name\":\"الشيخ أحمد محمود عبد الله\",\"specialities\":[]}");
        rating.setArguments(args);
        rating.show(home.getSupportFragmentManager(), "RatingFragmentDialog");
        shadowOf(Looper.getMainLooper()).idle();
        View form = rating.getDialog().getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.rate_title)).setText("خطبة الأسبوع");
        ((TextView) form.findViewById(R.id.note)).setText("أحسنت في الحديث عن الصدق");
        ((ScaleRatingBar) form.findViewById(R.id.rating_bar)).setRating(4);
        ShadowToast.reset();
        form.findViewById(R.id.rate).performClick();
        // The send is asynchronous, so the test waits for the thanks toast. ShadowToast was reset
        // just before the click, so an older toast cannot match.
        idleUntil(() -> "نشكر لك حرصك على تقديم ملاحظاتك".equals(ShadowToast.getTextOfLatestToast()));

        ReviewsActivity reviews = Robolectric.buildActivity(ReviewsActivity.class).setup().get();
        // The note just sent is expected as the first row.
        RecyclerView list = rows(reviews, R.id.ptrrv, l -> l.getChildCount() > 0);
        assertEquals("خطبة الأسبوع", texts(list, R.id.title).get(0));
        View note = open(reviews, list, 0, "MessageDetaileFragment");
        assertEquals("التقييم  : أحسنت في الحديث عن الصدق", text(note, R.id.message_detail));
        // The dialog shows the same date text as the row.
        assertEquals(texts(list, R.id.date).get(0), text(note, R.id.date));

        // The same id is looked up here as a SwipeRefreshLayout, so the test can pull it.
        SwipeRefreshLayout pulled = reviews.findViewById(R.id.ptrrv);
        System.setProperty("apistub.fail", "notes");
        try {
            // With the notes request set to fail, a pull must end the refresh, keep the layout
            // visible and show no_result_layout.
            SearchTest.pull(pulled);
            idleUntil(() -> !pulled.isRefreshing());
        } finally {
            System.clearProperty("apistub.fail");
        }
        assertEquals(View.VISIBLE, pulled.getVisibility());
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.no_result_layout).getVisibility());
    }
}
