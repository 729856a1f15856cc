/*
 * Robolectric tests of the favorites list, its report screen and the weekly reminder, all working
 * against the default Realm that store fills before an activity is built. store has to run before
 * the activity is set up so that the screen reads the rows, and loaded waits for the list and lays
 * out the window so child rows exist for texts and click. The reminder test schedules the alarm
 * through FavoriteAlarmReceiver. remind then delivers that alarm, runs FavoriteService until it
 * stops itself, and only after that are notifications read. The last test drives RealmController
 * directly to check how favorites split by type and that a delete matches both id and type.
 */
package net.galneria.khotaba;

import static net.galneria.khotaba.SearchTest.click;
import static net.galneria.khotaba.SearchTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.realm.Realm;
import io.realm.RealmResults;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.galneria.khotaba.Activities.FavoriteActivity;
import net.galneria.khotaba.Activities.FavoriteReportActivity;
import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;
import net.galneria.khotaba.realm_helper.RealmController;
import net.galneria.khotaba.receiver.FavoriteAlarmReceiver;
import net.galneria.khotaba.service.FavoriteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The favorites, their report and the Thursday reminder; the store under them. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends AppRun {

    /**
     * Shared fixtures: the type 1 preacher carries a subject list in the fourth field, which the
     * card shows on its date line, while the type 2 mosque leaves that field and the image null.
     */
    static final FavoriteItem AHMAD = new FavoriteItem(1, "الشيخ أحمد محمود عبد الله", 1, "فقه ,تفسير", "الدرج", "محافظة غزة", "speaker_1.png");
    static final FavoriteItem KANZ = new FavoriteItem(2, "مسجد الكنز", 2, null, "الرمال", "محافظة غزة", null);

    /**
     * All items are copied in one transaction, so they are written together on commit; the third
     * test stores id 5 twice, once per type, and expects both rows kept.
     */
    static void store(FavoriteItem... items) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (FavoriteItem item : items) realm.copyToRealm(item);
        realm.commitTransaction();
    }

    static RecyclerView loaded(Activity a) {
        RecyclerView list = a.findViewById(R.id.favorite_recycle);
        // The list only becomes visible once loading ends; the layout pass that follows creates
        // the child rows that getChildAt and texts read.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        layOut(a.getWindow().getDecorView());
        return list;
    }

    @Test
    public void favoritesShowTheirSpeechesAndAreRemovedAfterAsking() {
        // With an empty store the report button only shows a toast and starts nothing.
        FavoriteActivity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        click(empty.findViewById(R.id.view_report));
        assertEquals("قم بإضافة مساجد أو خطباء للمفضلة ليتم عرض التقرير", ShadowToast.getTextOfLatestToast());

        // The stored order, AHMAD then KANZ, is the order the list shows, as the next assertion
        // checks.
        store(AHMAD, KANZ);
        FavoriteActivity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = loaded(a);
        assertEquals(Arrays.asList(AHMAD.getName(), KANZ.getName()), texts(list, R.id.tv_card_view_title));
        // The details line is the governorate, " - ", then the area.
        assertEquals(Arrays.asList("محافظة غزة - الدرج", "محافظة غزة - الرمال"), texts(list, R.id.tv_card_view_details));
        assertEquals("فقه ,تفسير", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_view_date)).getText().toString());

        // Tapping a preacher's row opens SpeechesFragmentDialog, which must list at least four
        // entries, each with a "(" in its name.
        click(list.getChildAt(0).findViewById(R.id.item));
        RecyclerView fridays = dialog(a, "SpeechesFragmentDialog").findViewById(R.id.speech_recyclerView);
        assertTrue(fridays.getChildCount() >= 4);
        for (String mosque : texts(fridays, R.id.name)) assertTrue(mosque, mosque.contains("("));

        // Removing asks first: until the confirm button is pressed the store still holds both
        // favorites.
        click(list.getChildAt(0).findViewById(R.id.remove_favorite));
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, RealmController.with(a).getFavorites().size());
        click(ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // After confirming, both the adapter and the store drop AHMAD, leaving KANZ first.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(KANZ.getName(), RealmController.with(a).getFavorites().get(0).getName());

        // With one favorite left, the report button opens FavoriteReportActivity with
        // no_notification set to true.
        click(a.findViewById(R.id.view_report));
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(FavoriteReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("no_notification", false));
    }

    @Test
    public void reportGivesNextFridaysSermonsAndTheThursdayReminderNeedsFavorites() {
        // A logged-in preacher with id 3 makes the report's first row that user's own sermon,
        // titled with the username.
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        session.setBoolean(SessionKeys.isLogin, true);
        session.setString(SessionKeys.speakerId, "3");
        session.setString(SessionKeys.username, "الشيخ محمود إبراهيم العطار");
        // The preacher with id 20 and empty subjects is stored between AHMAD and KANZ, so the
        // report has four rows.
        store(AHMAD, new FavoriteItem(20, "الشيخ رامي باسل العكلوك", 1, "", "الشجاعية", "محافظة غزة", null), KANZ);

        FavoriteReportActivity a = Robolectric.buildActivity(FavoriteReportActivity.class).setup().get();
        RecyclerView list = loaded(a);
        // The coming Friday, or today when today is a Friday, in the ISO form LocalDate prints.
        String friday = "خطبة الجمعة لتاريخ : " + LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
        assertEquals("الشيخ محمود إبراهيم العطار", texts(list, R.id.title).get(0));
        List<String> sermons = texts(list, R.id.description);
        // The first two rows name a mosque, the third has no sermon set yet, and the last names a
        // preacher instead.
        assertTrue(sermons.get(0), sermons.get(0).startsWith(friday + " في مسجد "));
        assertTrue(sermons.get(1), sermons.get(1).startsWith(friday + " في مسجد "));
        assertEquals(friday + " غير محددة بعد ", sermons.get(2));
        assertTrue(sermons.get(3), sermons.get(3).startsWith(friday + " للخطيب الشيخ"));
        // Built without the no_notification extra, the report leaves exactly one notification
        // posted.
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notices).size());

        // initAlarm schedules a repeating alarm; the checks below require that it fire on a
        // Thursday and repeat every seven days.
        new FavoriteAlarmReceiver().initAlarm(app);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Calendar.THURSDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // With favorites stored, the service posts notification 2010; once all favorites are
        // deleted and old notifications are cleared, a second run posts none.
        assertTrue(remind(app, alarm).getNotification(2010) != null);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(FavoriteItem.class).findAll().deleteAllFromRealm());
        // cancelAll removes the first run's notification, so the null check only sees what the
        // second run posts.
        notices.cancelAll();
        assertTrue(remind(app, alarm).getNotification(2010) == null);
    }

    /** Delivers the alarm and runs the service it starts until the service stops itself. */
    static ShadowNotificationManager remind(Application app, ShadowAlarmManager.ScheduledAlarm alarm) {
        // The receiver gets the intent saved in the alarm's PendingIntent, as the system would
        // deliver it.
        new FavoriteAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FavoriteService.class.getName(), started.getComponent().getClassName());
        // The service is created and then started with flags 0 and start id 1; waiting on
        // isStoppedBySelf lets its work finish before notifications are read.
        ServiceController<FavoriteService> service = Robolectric.buildService(FavoriteService.class, started).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void favoritesSplitByTypeAndADeleteTakesOnlyItsIdAndType() {
        // Id 5 appears as both a preacher and a mosque, so the delete below must tell them apart
        // by type.
        store(new FavoriteItem(5, "خطيب", 1, "", null, null, null), new FavoriteItem(5, "مسجد", 2, null, null, null, null),
                new FavoriteItem(6, "واعظ", 1, "", null, null, null));
        RealmController store = RealmController.with(RuntimeEnvironment.getApplication());
        // khotabaa is a live RealmResults, so its size drops after the delete without querying
        // again.
        RealmResults<FavoriteItem> khotabaa = store.getKhotabaaFavorites();
        assertEquals(2, khotabaa.size());
        assertEquals("مسجد", store.getMosqueFavorites().get(0).getName());
        boolean[] told = {false};
        // Deleting id 5 of type 1 reports success through the callback and removes only the
        // preacher; mosque 5 stays, leaving two favorites.
        store.deleteFavorite(5, 1, success -> told[0] = success);
        assertTrue(told[0]);
        assertEquals(1, khotabaa.size());
        assertEquals(6, khotabaa.get(0).getId());
        assertEquals(2, store.getFavorites().size());

        // executeTransaction cancels a transaction whose body throws and then rethrows, so nothing
        // stays open and the mosque count remains 1.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                r.copyToRealm(new FavoriteItem(7, "x", 2, null, null, null, null));
                throw new IllegalStateException("half done");
            });
        } catch (IllegalStateException expected) {
            assertFalse(realm.isInTransaction());
        }
        assertEquals(1, store.getMosqueFavorites().size());
    }
}
