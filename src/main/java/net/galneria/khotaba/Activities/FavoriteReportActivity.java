/*
 * Shows the favorites report: builds a JSON array from the logged-in speaker and the favorites
 * stored in Realm, fills the adapter with those items, and sends that array to the server to fetch
 * matching speeches for the same adapter. onCreate must bind views and attach the adapter before
 * getFavoriteSpeech runs, because the request toggles the shimmer placeholder and the list and its
 * callbacks write into the adapter. Unless launched with the no_notification extra set to true,
 * onCreate also posts a reminder notification whose tap reopens this screen with that extra set.
 */
package net.galneria.khotaba.Activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.FavoriteSpeech;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.FavoriteReportAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.app.AppController;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.realm_helper.RealmController;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteReportActivity extends BaseActivity {

    /**
     * Created once in onCreate with the local items; the request callbacks later push speeches
     * into this same instance.
     */
    FavoriteReportAdapter adapter;
    /**
     * JSON array text assembled during onCreate; it starts as the opening bracket, so a length
     * above 1 means an entry has been appended.
     */
    String favorit_items = "[";
    @BindView(R.id.favorite_recycle)
    RecyclerView recyclerView;
    @BindView(R.id.khotaba_result_placeholder)
    ShimmerFrameLayout khotaba_result_placeholder;
    /**
     * Rows handed to the adapter, with the logged-in speaker, when present, at index 0 ahead of
     * the stored favorites.
     */
    ArrayList<FavoriteItem> favoriteItems;
    private NotificationManager mNotificationManager;
    RealmResults<FavoriteItem> favorites;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_report);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);
        // Null when the launching intent has no extras, which still counts as a plain launch that
        // posts the notification.
        Bundle extras=getIntent().getExtras();
        try {
            favoriteItems = new ArrayList<>();
            favorites = RealmController.with(AppController.getInstance()).getFavorites();
            errorLogger("favorites_size", "" + favorites.size());
            // The speaker row and JSON entry are added only for a logged-in session whose
            // speakerId is not "0", and that entry always has type khteeb.
            if (getSessionManager().getBoolean(SessionKeys.isLogin) && !getSessionManager().getString(SessionKeys.speakerId).equals("0")) {
                // parseInt runs before the JSON append, so a non-numeric speakerId throws into the
                // empty catch, leaving neither the row nor the entry and skipping the notification
                // step.
                favoriteItems.add(0, new FavoriteItem(Integer.parseInt(getSessionManager().getString(SessionKeys.speakerId)),
                        getSessionManager().getString(SessionKeys.username),
                        1, null, null, null,
                        getSessionManager().getString(SessionKeys.image)));
                favorit_items += "{\"type\":\"khteeb\",\"id\":" + getSessionManager().getString(SessionKeys.speakerId) + "}";
            }
            if(extras!=null){
                // Extras that are present but lack this key default to false, so the notification
                // is still posted.
                if(!extras.getBoolean("no_notification",false)){
                    setNotification();
                }
            }else{
                setNotification();
            }
        } catch (Exception ex) {

        }
        // Separates the speaker entry from the first favorite only when both exist, so the array
        // stays valid when either side is empty.
        if (favorit_items.length() > 1 && favorites != null && favorites.size() > 0) {
            favorit_items += ", ";
        }
        if (favorites != null) {
            for (int i = 0; i < favorites.size(); i++) {
                favoriteItems.add(new FavoriteItem(favorites.get(i).getId(), favorites.get(i).getName(),
                        favorites.get(i).getType(), favorites.get(i).getSpecialities(), favorites.get(i).getRegion(), favorites.get(i).getProvince(),
                        favorites.get(i).getImage()));
                // Commas go between entries but not after the last. Example: speaker 7 plus
                // favorites (type 2, id 5) and (type 1, id 9) gives [{"type":"khteeb","id":7},
                // {"type":"mosque","id":5},{"type":"khteeb","id":9}].
                favorit_items += "{\"type\":\"" + getTypeAsString(favorites.get(i).getType()) + "\",\"id\":" + favorites.get(i).getId() + "}";
                if (i < favorites.size() - 1) {
                    favorit_items += ",";
                }
            }
        }
        recyclerView.setVisibility(View.GONE);
        favorit_items += "]";
        errorLogger("favorit_items", favorit_items);
        adapter = new FavoriteReportAdapter(favoriteItems, getApplicationContext(), this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter, since both callbacks write into the adapter.
        getFavoriteSpeech(favorit_items);
    }

    @OnClick(R.id.ib_favarte_back)
    void back() {
        finish();
    }

    /**
     * Shows the shimmer placeholder and sends the given JSON text as the single favorit_items
     * parameter of a GET request. Each callback and each catch below hides the placeholder and
     * shows the list again.
     */
    public void getFavoriteSpeech(final String favorit_items) {
        khotaba_result_placeholder.startShimmerAnimation();
        khotaba_result_placeholder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        ArrayList<String> headerNames = new ArrayList<>();
        ArrayList<String> headerValues = new ArrayList<>();
        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<String> paramValues = new ArrayList<>();
        paramValues.add(favorit_items);
        paramNames.add("favorit_items");
        try {
            AsyncResponse asyncResponse = new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject response) {
                    recyclerView.setVisibility(View.VISIBLE);
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    // Only an HTTP 200 touches the adapter's data; any other code just reveals the
                    // list with whatever speeches it already holds.
                    if (response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.getResponseText());
                            // With a true status, Gson maps the data array to FavoriteSpeech
                            // objects. A false status, a JSON error or any other failure while
                            // parsing falls back to an empty speech list.
                            if (jsonObject.getBoolean("status")) {
                                adapter.setFavoriteSpeeches(convertArrayToArrayList(getGson().fromJson(jsonObject.getJSONArray("data").toString(), FavoriteSpeech[].class)));
                            } else {
                                adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                        } catch (Exception e) {
                            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                        }

                    }
                }

                @Override
                public void processerror(String error) {
                    recyclerView.setVisibility(View.VISIBLE);
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    // A request error clears the speeches and also puts the adapter into its
                    // no-internet state.
                    adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                    adapter.setNoInternet();
                }
            };
            // If building or starting the task throws, the catches below restore the same visible
            // state as the callbacks, with an empty speech list.
            RequestAsyncTask task = new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.getFavoriteSpeech, Constant.REQUEST_GET, paramNames, paramValues, headerNames, headerValues, asyncResponse);
            task.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            recyclerView.setVisibility(View.VISIBLE);
            khotaba_result_placeholder.stopShimmerAnimation();
            khotaba_result_placeholder.setVisibility(View.GONE);
            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
        } catch (Exception e) {
            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
            recyclerView.setVisibility(View.VISIBLE);
            khotaba_result_placeholder.stopShimmerAnimation();
            khotaba_result_placeholder.setVisibility(View.GONE);
        }
    }
    /**
     * Posts the reminder under the fixed id 1, so a repeat launch replaces the earlier
     * notification instead of adding another.
     */
    private void setNotification(){
        // The millisecond clock is cast to int, so successive calls normally get different request
        // codes; FLAG_UPDATE_CURRENT refreshes the extras if a matching PendingIntent already
        // exists.
        final int requestCode = (int) System.currentTimeMillis();
        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getApplicationContext(), FavoriteReportActivity.class);
        // Tapping brings an existing instance on top to the front instead of stacking a new one.
        // The no_notification extra keeps a launch from it from posting the notification again.
        intent.putExtra("no_notification", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("جدول خطبة الجمعة")
                .setStyle(new NotificationCompat.BigTextStyle().bigText("للاطلاع على جدول الخطبة غدا للخطباء والمساجد المضافين لديك على المفضلة اضفط هنا"))
                .setContentText("للاطلاع على جدول الخطبة غدا للخطباء والمساجد المضافين لديك على المفضلة اضفط هنا")
                .setAutoCancel(true);
        // The sound is a raw resource addressed by package name and resource id.
        builder.setSound(Uri.parse("android.resource://"+
                getApplicationContext().getPackageName() + "/" + R.raw.reminder));
        builder.setContentIntent(contentIntent);
        mNotificationManager.notify(1, builder.build());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }
    /**
     * Maps favorite types 1 and 2 to the strings placed in the JSON entries; any other type gives
     * an empty string, which still goes into its entry.
     */
    public String getTypeAsString(int type) {
        switch (type) {
            case 1:
                return "khteeb";
            case 2:
                return "mosque";
        }
        return "";
    }

}
