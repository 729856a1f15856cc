/*
 * Lists the locally stored favorites and fetches related speeches from the server. onCreate copies
 * each favorite from Realm into a FavoriteItem for the adapter. In the same pass it builds a JSON
 * array of type and id pairs, which getFavoriteSpeech sends while a shimmer placeholder stands in
 * for the list. Each outcome of that request hides the placeholder and shows the list and the
 * report button. Every outcome except a non-200 response hands the adapter a speech list, which is
 * empty on failure. The report button opens FavoriteReportActivity only when at least one favorite
 * exists.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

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
import java.util.List;

import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.FavoriteSpeech;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.FavoriteAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.realm_helper.RealmController;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity {

    /**
     * Starts as the opening bracket; onCreate appends one object per favorite and then the closing
     * bracket.
     */
    String  favorit_items = "[";
    @BindView(R.id.view_report)
    Button view_report;
    @BindView(R.id.favorite_recycle)
    RecyclerView recyclerView;
    FavoriteAdapter adapter;
    List<FavoriteItem> favoriteItems;
    @BindView(R.id.khotaba_result_placeholder)
    ShimmerFrameLayout khotaba_result_placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favarte);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);
        favoriteItems = new ArrayList<>();

        // Retrieve the items
        RealmResults<FavoriteItem> favorites = RealmController.with(FavoriteActivity.this).getFavorites();
        errorLogger("favorites_size", favorites.size() + "");
        for (int i = 0; i < favorites.size(); i++) {
            // Copies the Realm fields into a new FavoriteItem rather than keeping the query
            // results in the list.
            favoriteItems.add(new FavoriteItem(favorites.get(i).getId(), favorites.get(i).getName(),
                    favorites.get(i).getType(), favorites.get(i).getSpecialities()
                    , favorites.get(i).getRegion(), favorites.get(i).getProvince(), favorites.get(i).getImage()));
            // Example: favorites of type 1 with id 5 and type 2 with id 9 give
            // [{"type":"khteeb","id":5},{"type":"mosque","id":9}], and no favorites give [].
            favorit_items += "{\"type\":\"" + getTypeAsString(favorites.get(i).getType()) + "\""
                    + ",\"id\":" + favorites.get(i).getId() + "}";
            // The comma goes between entries only, never after the last.
            if(i != favorites.size() -1)
                favorit_items += ",";

        }
        // The list stays hidden until the speech request finishes or fails.
        recyclerView.setVisibility(View.GONE);
        favorit_items += "]";
        errorLogger("favorit_items",  favorit_items);
        adapter = new FavoriteAdapter(favoriteItems, getApplicationContext(),  FavoriteActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Called after adapter is assigned, since every path, including the synchronous catch
        // blocks, calls methods on it.
        getFavoriteSpeech(favorit_items);
    }

    @OnClick(R.id.ib_favarte_back)
    void back() {
        finish();
    }


    /**
     * The parameter is the JSON array built in onCreate and shadows the field of the same name.
     */
    public void getFavoriteSpeech(String favorit_items) {
        khotaba_result_placeholder.startShimmerAnimation();
        khotaba_result_placeholder.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // parameters and parameter_value are matched by index, and the header lists stay empty.
        ArrayList<String> headers = new ArrayList<>();
        ArrayList<String> parameters = new ArrayList<>();
        ArrayList<String> header_value = new ArrayList<>();
        ArrayList<String> parameter_value = new ArrayList<>();

        parameters.add("favorit_items");
        parameter_value.add(favorit_items);

        try {
            // A GET with the favorites array as its single favorit_items parameter.
            new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.getFavoriteSpeech, Constant.REQUEST_GET, parameters, parameter_value, headers, header_value, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject response_) {
                    // Done before the code check, so the placeholder also goes away on a non-200
                    // response, which leaves the adapter's speeches untouched.
                    recyclerView.setVisibility(View.VISIBLE);
                    view_report.setVisibility(View.VISIBLE);
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    if (response_.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(response_.getResponseText());
                            // A false status is treated like an empty result.
                            if (jsonObject.getBoolean("status"))
                                adapter.setFavoriteSpeeches(convertArrayToArrayList(getGson().fromJson(jsonObject.getJSONArray("data").toString(), FavoriteSpeech[].class)));
                            else
                                adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                        } catch (Exception e) {
                            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                        }
                    }
                }

                @Override
                public void processerror(String msg) {
                    recyclerView.setVisibility(View.VISIBLE);
                    view_report.setVisibility(View.VISIBLE);
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
                    // Only this error path also puts the adapter into its no-internet state.
                    adapter.setNoInternet();
                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            // Thrown while building or starting the request. The UI is restored as in
            // processerror, but without the no-internet state.
            e.printStackTrace();
            recyclerView.setVisibility(View.VISIBLE);
            view_report.setVisibility(View.VISIBLE);
            khotaba_result_placeholder.stopShimmerAnimation();
            khotaba_result_placeholder.setVisibility(View.GONE);
            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
        } catch (Exception e) {
            adapter.setFavoriteSpeeches(new ArrayList<FavoriteSpeech>());
            recyclerView.setVisibility(View.VISIBLE);
            view_report.setVisibility(View.VISIBLE);
            khotaba_result_placeholder.stopShimmerAnimation();
            khotaba_result_placeholder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    @OnClick(R.id.view_report)
    void view_report() {
        // Checks the local favorites, not the fetched speeches, so the report opens even if the
        // request failed.
        if (favoriteItems.size() > 0) {
            Bundle bundle = new Bundle();
            // FavoriteReportActivity receives no_notification set to true.
            bundle.putBoolean("no_notification",true);
            moveToActivity(FavoriteActivity.this, FavoriteReportActivity.class, bundle, false);
        }else {
            toast("قم بإضافة مساجد أو خطباء للمفضلة ليتم عرض التقرير");
        }

    }

    /**
     * Maps the stored type to the name used in the request. 1 gives khteeb, 2 gives mosque, and
     * any other value gives an empty string.
     */
    public String getTypeAsString(int type) {
        String typeString = "";
        switch (type) {
            case 1:
                typeString = "khteeb";
                break;
            case 2:
                typeString = "mosque";
                break;
        }
        return typeString;
    }
}
