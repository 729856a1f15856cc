/*
 * Drives the app's search screens under Robolectric against the local API server by tapping views,
 * picking spinner entries and pulling lists, then checks both the rows shown and the parameters
 * the server recorded. The static helpers are shared steps: click and pick idle the main looper
 * after acting, sent reads the last request the server saved for a path from a system property,
 * and dialog and menu reach the fragment dialogs and list menus a row opens. Favorites are checked
 * directly in the Realm store through RealmController.
 */
package net.galneria.khotaba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;
import com.willy.ratingbar.ScaleRatingBar;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.galneria.khotaba.Activities.AdvanceSearch;
import net.galneria.khotaba.Activities.KhotabaaActivity;
import net.galneria.khotaba.Activities.MosquesActivity;
import net.galneria.khotaba.Activities.PreachersActivity;
import net.galneria.khotaba.realm_helper.RealmController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The searches of khotabaa, preachers and mosques, and the advanced search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRun {

    static void click(View v) {
        // performClick returns false when the view has no click listener, so the assertion catches
        // taps on views the screen never wired up; the idle then runs whatever the click posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the spinner and taps the item at index of its items (the open list leaves out the chosen one). */
    static void pick(MaterialSpinner spinner, int index) {
        spinner.expand();
        ListView list = spinner.getListView();
        // Entries after the selected one sit one row higher in the open list: with index 1
        // selected, index 3 taps row 2, while index 0 taps row 0.
        int row = index > spinner.getSelectedIndex() ? index - 1 : index;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list down with a finger, past the refresh distance; Robolectric runs no view
     * animation, so the listener is then called as the end of the spinner's animation would.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A down at y 10 followed by moves to 60 and 460 drags 450 pixels, beyond the distance
        // that starts a refresh; every event shares one time stamp.
        for (int y : new int[]{10, 60, 460}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
        assertTrue(layout.isRefreshing());
        // SwipeRefreshLayout has no public getter for its listener, so the private field mListener
        // is read by reflection; a change of that field name in the library breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The values of keys in the last request the API stand-in got on path. */
    static List<String> sent(String path, String... keys) {
        // The parameters of the last request on a path sit as a JSON object under the system
        // property apistub plus the path; a key that was not sent gives null, as the preachers
        // test expects for province_id, and if nothing was recorded, got is null and the lookup
        // throws.
        Map<String, String> got = new Gson().fromJson(System.getProperty("apistub" + path), new TypeToken<Map<String, String>>() { }.getType());
        List<String> values = new ArrayList<>();
        for (String key : keys) values.add(got.get(key));
        return values;
    }

    static RecyclerView rows(Activity a, int id) {
        // The result lists are wrapped in PullToRefreshRecyclerView; counts, scrolling and rows
        // come from the inner RecyclerView.
        return ((PullToRefreshRecyclerView) a.findViewById(id)).getRecyclerView();
    }

    /** The shown dialog of the fragment with this tag, laid out. */
    static Dialog dialog(FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets a pending fragment commit finish; the cast fails if the tagged
        // fragment is not a DialogFragment.
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        layOut(d.getWindow().getDecorView());
        return d;
    }

    /** Taps the row's menu button and then its entry number index; returns the entries' texts. */
    static List<CharSequence> menu(View row, int index) {
        // bmb2 opens an AlertDialog list, taken as the latest dialog shown.
        click(row.findViewById(R.id.bmb2));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Items are read before the click, so the caller sees the labels the menu offered at that
        // moment, such as favorite or remove favorite.
        List<CharSequence> items = Arrays.asList(shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    @Test
    public void khotabaaSearchPagesOpensFridaysRatesAndKeepsTheFavorite() throws Exception {
        KhotabaaActivity a = Robolectric.buildActivity(KhotabaaActivity.class).setup().get();
        MaterialSpinner province = a.findViewById(R.id.province);
        // The province list comes from the server, so its six items are waited for before picking.
        idleUntil(() -> province.getItems().size() == 6);
        // With neither a name nor a province the search is refused with a toast.
        click(a.findViewById(R.id.search));
        assertEquals(a.getString(R.string.select_name_or_proviance), ShadowToast.getTextOfLatestToast());

        pick(province, 2);
        click(a.findViewById(R.id.search));
        RecyclerView list = rows(a, R.id.khotaba_result_ptrrv);
        idleUntil(() -> list.getAdapter().getItemCount() == 15);
        // The first request asks for page 1 with a limit of 15, the size of a page.
        assertEquals(Arrays.asList("khteeb", "2", "1", "15"), sent("/api/search", "type", "province_id", "page", "limit"));
        // Three seconds without scrolling must load nothing more, so paging is started by
        // scrolling alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollToPosition(14);
        // Scrolling to the last row asks for page 2, which here adds one row: 15 becomes 16.
        idleUntil(() -> list.getAdapter().getItemCount() == 16);
        assertEquals(Arrays.asList("2", "15"), sent("/api/search", "page", "limit"));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(a.findViewById(R.id.khotaba_result_ptrrv));
        // Refreshing starts again from the first page, so the count drops back to 15 and the
        // spinner stops.
        idleUntil(() -> list.getAdapter().getItemCount() == 15);
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.khotaba_result_ptrrv)).isRefreshing());

        layOut(a.getWindow().getDecorView());
        View first = list.getChildAt(0);
        assertEquals("الشيخ أحمد محمود عبد الله", ((TextView) first.findViewById(R.id.tv_card_view_title)).getText().toString());
        // Tapping the row opens that preacher's Friday sermons, and each mosque name in it carries
        // a part in parentheses.
        click(first.findViewById(R.id.item));
        RecyclerView fridays = dialog(a, "SpeechesFragmentDialog").findViewById(R.id.speech_recyclerView);
        assertTrue(fridays.getChildCount() >= 4);
        for (String mosque : texts(fridays, R.id.name)) assertTrue(mosque, mosque.contains("("));

        // Menu entry 0 opens the rating dialog.
        menu(first, 0);
        Dialog rating = dialog(a, "RatingFragmentDialog");
        ((TextView) rating.findViewById(R.id.note)).setText("خطبة نافعة");
        click(rating.findViewById(R.id.rate));
        // Rating with no stars is refused by toast even when a note is typed.
        assertEquals("يرجى اختيار درجة التقييم", ShadowToast.getTextOfLatestToast());
        ((ScaleRatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
        click(rating.findViewById(R.id.rate));
        idleUntil(() -> "نشكر لك حرصك على تقديم ملاحظاتك".equals(ShadowToast.getTextOfLatestToast()));
        // The rating is sent as a float string together with the note and the id 1 of the first
        // row's preacher.
        assertEquals(Arrays.asList("speaker", "1", "4.0", "خطبة نافعة"), sent("/api/addNote", "type", "speaker_id", "rate", "message_content"));

        // Entry 1 reads favorite and adds the preacher; after a new search the same entry reads
        // remove favorite and empties the store.
        assertEquals(a.getString(R.string.favarte), menu(first, 1).get(1));
        assertEquals(1, RealmController.with(a).getKhotabaaFavorites().get(0).getId());
        click(a.findViewById(R.id.search));
        // The rebuilt list is waited for until shown before it is laid out again.
        idleUntil(() -> list.isShown());
        layOut(a.getWindow().getDecorView());
        assertEquals(a.getString(R.string.remove_favorite), menu(list.getChildAt(0), 1).get(1));
        assertEquals(0, RealmController.with(a).getFavorites().size());
    }

    @Test
    public void preachersSearchByNameOpensTheLessonsAndKeepsTheFavorite() throws Exception {
        PreachersActivity a = Robolectric.buildActivity(PreachersActivity.class).setup().get();
        click(a.findViewById(R.id.search));
        assertEquals(a.getString(R.string.select_preachers_name_or_proviance), ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.search_word)).setText(" سامي ");
        click(a.findViewById(R.id.search));
        RecyclerView list = rows(a, R.id.preachers_result_ptrrv);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("preachers", "سامي", null), sent("/api/search", "type", "search_word", "province_id"));

        layOut(a.getWindow().getDecorView());
        View row = list.getChildAt(0);
        click(row.findViewById(R.id.item));
        RecyclerView lessons = dialog(a, "LessonFragmentDialog").findViewById(R.id.speech_recyclerView);
        // Lesson dates fall on the third and the seventeenth of the current month.
        assertEquals(Arrays.asList(YearMonth.now() + "-03", YearMonth.now() + "-17"), texts(lessons, R.id.date));
        assertEquals(Arrays.asList("المسجد العمري الكبير (البلدة القديمة) ", "مسجد الكنز (شارع الثلاثيني) "), texts(lessons, R.id.name));
        // The first lesson line joins the prayer and the lesson title with a newline; the second
        // lesson has no title line.
        assertEquals(Arrays.asList("صلاة: المغرب\nعنوان الدرس : أحكام الصيام", "صلاة: العشاء"), texts(lessons, R.id.lesson_title));

        // Entry 1 stores the preacher with id 101 among the khotabaa favorites.
        menu(row, 1);
        assertEquals(101, RealmController.with(a).getKhotabaaFavorites().get(0).getId());
        // Run last, with the list already shown, to check that a refused refresh still clears the
        // spinner.
        refusedRefreshEnds(a.findViewById(R.id.preachers_result_ptrrv));
    }

    @Test
    public void mosquesNeedAProvinceOpenTheirFridaysAndKeepTheFavorite() throws Exception {
        MosquesActivity a = Robolectric.buildActivity(MosquesActivity.class).setup().get();
        MaterialSpinner province = a.findViewById(R.id.province);
        idleUntil(() -> province.getItems().size() == 6);
        pick(province, 2);
        click(a.findViewById(R.id.search));
        RecyclerView list = rows(a, R.id.mosque_result_ptrrv);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(a.getWindow().getDecorView());
        assertEquals(Arrays.asList("المسجد العمري الكبير (البلدة القديمة) ", "مسجد الكنز (شارع الثلاثيني) "),
                texts(list, R.id.tv_card_view_title));

        // The heart button adds the mosque straight from the row with no menu and swaps its
        // drawable for the filled one.
        click(list.getChildAt(0).findViewById(R.id.add_favorite));
        layOut(a.getWindow().getDecorView());
        View heart = list.getChildAt(0).findViewById(R.id.add_favorite);
        assertEquals(R.drawable.ic_favorite_fill, shadowOf(heart.getBackground()).getCreatedFromResId());
        assertEquals(1, RealmController.with(a).getMosqueFavorites().get(0).getId());
        // Mosques are kept apart from the preacher favorites.
        assertEquals(0, RealmController.with(a).getKhotabaaFavorites().size());
        // A second tap on the heart removes the favorite again.
        click(heart);
        assertEquals(0, RealmController.with(a).getFavorites().size());

        click(list.getChildAt(0).findViewById(R.id.item));
        RecyclerView fridays = dialog(a, "SpeechesFragmentDialog").findViewById(R.id.speech_recyclerView);
        assertTrue(fridays.getChildCount() >= 4);
        // For a mosque the Friday list names preachers.
        for (String preacher : texts(fridays, R.id.name)) assertTrue(preacher, preacher.startsWith("الشيخ"));

        // Recorded before a search without a province, so the next checks can show that no request
        // was sent.
        List<String> before = sent("/api/search", "province_id", "search_word");
        pick(province, 0);
        ((TextView) a.findViewById(R.id.search_word)).setText("الكنز");
        click(a.findViewById(R.id.search));
        // Without a province the list is emptied and the recorded parameters stay as they were.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(before, sent("/api/search", "province_id", "search_word"));
        assertEquals(View.GONE, a.findViewById(R.id.khotaba_result_placeholder).getVisibility());
        SwipeRefreshLayout pulled = a.findViewById(R.id.mosque_result_ptrrv);
        // The emptied list stays visible, so it can still be pulled.
        assertEquals(View.VISIBLE, pulled.getVisibility());
        layOut(a.getWindow().getDecorView());
        pull(pulled);
        // A pull with no province still ends the refresh.
        idleUntil(() -> !pulled.isRefreshing());

        // With a province again, a refused refresh must also end.
        pick(province, 2);
        refusedRefreshEnds(pulled);
    }

    /** A pull to refresh that the server refuses still ends. */
    static void refusedRefreshEnds(SwipeRefreshLayout pulled) throws Exception {
        // The property makes the server refuse search requests; finally clears it, so a failed
        // assertion does not leave later tests with a refusing server.
        System.setProperty("apistub.fail", "search");
        try {
            pull(pulled);
            idleUntil(() -> !pulled.isRefreshing());
        } finally {
            System.clearProperty("apistub.fail");
        }
    }

    @Test
    public void advancedSearchByTypeProvinceRegionMonthAndWord() {
        AdvanceSearch a = Robolectric.buildActivity(AdvanceSearch.class).setup().get();
        RecyclerView list = rows(a, R.id.search_result_ptrrv);
        layOut(a.getWindow().getDecorView());
        // The search form is the first row of the result RecyclerView, so results begin at row 1.
        View header = list.getChildAt(0);
        MaterialSpinner province = header.findViewById(R.id.province);
        idleUntil(() -> province.getItems().size() == 6);
        click(header.findViewById(R.id.search));
        // A province is required here, whatever the other fields hold.
        assertEquals("يرجى اختيار المحافظة", ShadowToast.getTextOfLatestToast());

        // Type index 1 is sent as mosque.
        pick(header.findViewById(R.id.type), 1);
        pick(province, 2);
        MaterialSpinner region = header.findViewById(R.id.region);
        // The regions follow the chosen province, with a hint first; the picked region is sent by
        // its own id, 5 here, not by its index.
        assertEquals(Arrays.asList("المنطقة", "الرمال", "الدرج", "الشجاعية", "الشيخ رضوان"), region.getItems());
        pick(region, 2);
        // The previous month, or 2 in January, so it always differs from month 1 picked later; the
        // spinner index is month minus 1, so month 5 is index 4 and days reads e.g. year-05-.
        int month = YearMonth.now().getMonthValue() == 1 ? 2 : YearMonth.now().getMonthValue() - 1;
        String days = String.format("%d-%02d-", YearMonth.now().getYear(), month);
        pick(header.findViewById(R.id.date), month - 1);
        click(header.findViewById(R.id.search));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("mosque", "2", "5", "" + month), sent("/api/search", "type", "province_id", "region_id", "month"));

        layOut(a.getWindow().getDecorView());
        View row = list.getChildAt(1);
        assertEquals("المسجد العمري الكبير", ((TextView) row.findViewById(R.id.tv_card_view_title)).getText().toString());
        // The detail line joins the province and the region with a dash.
        assertEquals("محافظة غزة - الدرج", ((TextView) row.findViewById(R.id.tv_card_view_details)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.no_result_layout).getVisibility());
        click(row.findViewById(R.id.add_favorite));
        assertEquals(1, RealmController.with(a).getMosqueFavorites().get(0).getId());
        click(row.findViewById(R.id.item));
        RecyclerView fridays = dialog(a, "SpeechesFragmentDialog").findViewById(R.id.speech_recyclerView);
        // Every Friday date in the dialog falls in the picked month of the current year.
        for (String date : texts(fridays, R.id.khotaba_date)) assertTrue(date, date.startsWith(days));

        pick(province, 3);
        click(header.findViewById(R.id.search));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // A new province resets the region to its hint, so region_id is then left out.
        assertEquals("المنطقة", region.getText().toString());
        assertEquals(Arrays.asList("3", null), sent("/api/search", "province_id", "region_id"));

        pick(header.findViewById(R.id.date), 0);
        click(header.findViewById(R.id.search));
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Month index 0 is sent as 1.
        assertEquals("1", sent("/api/search", "month").get(0));
        layOut(a.getWindow().getDecorView());
        click(list.getChildAt(1).findViewById(R.id.item));
        fridays = dialog(a, "SpeechesFragmentDialog").findViewById(R.id.speech_recyclerView);
        assertTrue(fridays.getChildCount() >= 4);
        for (String date : texts(fridays, R.id.khotaba_date)) assertTrue(date, date.startsWith(YearMonth.now().getYear() + "-01-"));
        // Puts back the earlier month for the searches that follow.
        pick(header.findViewById(R.id.date), month - 1);

        pick(header.findViewById(R.id.type), 2);
        click(header.findViewById(R.id.search));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(a.getWindow().getDecorView());
        click(list.getChildAt(1).findViewById(R.id.item));
        RecyclerView lessons = dialog(a, "LessonFragmentDialog").findViewById(R.id.speech_recyclerView);
        // Type 2 gives lessons; here one lesson falls on the eighth of the picked month.
        assertEquals(Arrays.asList(days + "08"), texts(lessons, R.id.date));

        pick(header.findViewById(R.id.type), 0);
        click(header.findViewById(R.id.search));
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        layOut(a.getWindow().getDecorView());
        menu(list.getChildAt(1), 1);
        // Type 0 lists preachers, and menu entry 1 stores the one with id 4.
        assertEquals(4, RealmController.with(a).getKhotabaaFavorites().get(0).getId());
        ((TextView) header.findViewById(R.id.search_word)).setText("لا أحد");
        click(header.findViewById(R.id.search));
        idleUntil(() -> a.findViewById(R.id.no_result_layout).getVisibility() == View.VISIBLE);
        // With no matches the list keeps one item, the form row, and the no-result layout is
        // shown.
        assertEquals(1, list.getAdapter().getItemCount());

        ((TextView) header.findViewById(R.id.search_word)).setText("");
        pick(province, 2);
        View root = a.getWindow().getDecorView();
        // A fixed 480 by 800 layout gives the list a real height, so its rows can scroll.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        click(header.findViewById(R.id.search));
        // Sixteen items: the form row and a page of 15 results.
        idleUntil(() -> list.getAdapter().getItemCount() == 16);
        // After the search the list scrolls down by itself, so its offset becomes positive.
        idleUntil(() -> list.computeVerticalScrollOffset() > 0);
    }
}
