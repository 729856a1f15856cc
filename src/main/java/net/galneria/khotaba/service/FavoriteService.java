/*
 * Background worker that, each time it is started with an intent, counts the stored favorites
 * through RealmController and, when there is at least one, posts a notification that opens
 * FavoriteReportActivity. The work runs on the IntentService worker thread. At the end of every
 * run, the intent is handed back to FavoriteAlarmReceiver.completeWakefulIntent.
 */
package net.galneria.khotaba.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import net.galneria.khotaba.Activities.FavoriteReportActivity;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.app.AppController;
import net.galneria.khotaba.realm_helper.RealmController;
import net.galneria.khotaba.receiver.FavoriteAlarmReceiver;
import net.galneria.khotaba.util.Constants;

public class FavoriteService extends IntentService implements Constants {
    private NotificationManager mNotificationManager;

    public FavoriteService() {
        super("FavoriteService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.e("FavoriteService", "FavoriteService");

       try {

            // A failure while reading favorites is logged and no notification is shown, but the
            // wake-up still completes.
            int size = RealmController.with(AppController.getInstance()).getFavorites().size();

            // An empty favorites list means there is nothing to report, so no notification is
            // posted.
            if (size > 0)
                setNotification();


        } catch (Exception e) {
            Log.e("FavoriteService", "" + e.getMessage());
        }

        // This sits after the try block, so it runs on success, on an empty list and after a
        // logged failure alike.
        FavoriteAlarmReceiver.completeWakefulIntent(intent);
    }

    private void setNotification() {

        // The cast keeps only the low 32 bits of the clock, so the value can be negative; it is
        // used only as the pending intent's request code.
        int id = (int) System.currentTimeMillis();

        mNotificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);


        Intent notificationIntent = new Intent(getApplicationContext(), FavoriteReportActivity.class);

        // use System.currentTimeMillis() to have a unique ID for the pending intent
        // flags that prevent from opening the last activity again
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code and
        // intent is reused and given this intent's extras, rather than a new one being created.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle("جدول خطبة الجمعة")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("للاطلاع على جدول الخطبة غدا للخطباء والمساجد المضافين لديك على المفضلة اضفط هنا"))
                        .setContentText("للاطلاع على جدول الخطبة غدا للخطباء والمساجد المضافين لديك على المفضلة اضفط هنا")
                        .setAutoCancel(true);

        // Set Sound
        mBuilder.setSound(Uri.parse
                ("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.favorite));


        // Set click on notification
        mBuilder.setContentIntent(pendingIntent);
        // The notification id is fixed, so a later run replaces an earlier notification that is
        // still showing instead of adding a second one.
        mNotificationManager.notify(2010, mBuilder.build());
    }
}
