/*
 * Hosts a paged search list whose loading and filters live in SearchAdapter. The activity builds
 * the option lists and sets up the pull-to-refresh list. Refresh and load-more gestures become
 * delayed handler messages, which call the adapter's getData with the search word, type and
 * selected positions the adapter holds. Province names come from the AppConfig.provinces cache or,
 * when it is empty, from a server request that fills it. The list, layout manager and scroller are
 * static so scrollTo needs no instance, and onDestroy clears them.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import net.galneria.khotaba.Model.Province;
import net.galneria.khotaba.Model.User;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.SearchAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.loadmore.DemoLoadMoreView;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceSearch extends BaseActivity {
    /**
     * Message codes for mHandler: 0 resets adapter.START to 1 before loading, and 1 loads from the
     * current START.
     */
    private static final int MSG_CODE_REFRESH = 0;
    ArrayList<User> users;
    ArrayList<String> province;
    SearchAdapter adapter;
    static RecyclerView.LayoutManager mLayoutManager;
    static RecyclerView.SmoothScroller smoothScroller;
    public static PullToRefreshRecyclerView search_result_ptrrv;
    private static final int MSG_CODE_LOADMORE = 1;
    /**
     * Milliseconds between a refresh or load-more gesture and the getData call it leads to.
     */
    private static final int TIME = 1000;

    public static TextView no_result_layout;

    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_REFRESH) {
                // The two boolean arguments are the reverse of the load-more call's. The criteria
                // are read from the adapter when the message runs, not when the gesture happened.
                adapter.START = 1;
                adapter.getData(adapter.START, adapter.DEFAULT_ITEM_SIZE, false, true, null, null, adapter.final_search_word,adapter.searchType,adapter.selectedProvincePos,adapter.selectedRegionPos,adapter.selectedMonthPos);
            } else if (msg.what == MSG_CODE_LOADMORE) {
                // This handler never advances adapter.START, so moving to the next page is left to
                // the adapter.
                adapter.getData(adapter.START, adapter.DEFAULT_ITEM_SIZE, true, false, null, null, adapter.final_search_word,adapter.searchType,adapter.selectedProvincePos,adapter.selectedRegionPos,adapter.selectedMonthPos);
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);
        // Runs after setContentView because it looks up views in the inflated layout.
        setUpView();
    }

    private void setUpView() {
        no_result_layout = findViewById(R.id.no_result_layout);
        search_result_ptrrv = findViewById(R.id.search_result_ptrrv);
        setUpSearchResultRecycle();
    }

    private void setUpSearchResultRecycle() {
        users = new ArrayList<>();
        province = new ArrayList<>();
        ArrayList<String> regions = new ArrayList<>();
        ArrayList<String> monthes = new ArrayList<>();
        ArrayList<String> kinds = new ArrayList<>();

        kinds.add("خطيب");
        kinds.add("مسجد");
        kinds.add("واعظ");

        // A fixed first entry, so index i+1 holds the name of AppConfig.provinces.get(i).
        province.add("المحافظة");
        // The request is asynchronous, so the adapter is built with just the first entry and the
        // names are appended when the response arrives.
        if (AppConfig.provinces.size() == 0) {
            getProvincesFromServer();
        } else {
            for (int i = 0; i < AppConfig.provinces.size(); i++) {
                province.add(AppConfig.provinces.get(i).getName());
            }
        }
        regions.add("المنطقة");
        // Calendar.MONTH is zero-based. With month 2 the loop adds 1/year to 3/year and leaves i
        // at 4, then 4/year is added below. In December (11) the extra 13/year is skipped.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int i;
        for (i = 1; i <= month + 1; i++) {
            monthes.add(i + "/" + year);
        }
        if (month != Calendar.DECEMBER)
            monthes.add(i + "/" + year);
        // SNAP_TO_START makes scrollTo bring the target item to the top of the list.
        smoothScroller = new LinearSmoothScroller(getApplicationContext()) {
            @Override protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
        adapter = new SearchAdapter(users, province, regions, monthes, kinds, getApplicationContext(),this);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        search_result_ptrrv.setLoadMoreCount(15);
        DemoLoadMoreView view = new DemoLoadMoreView(getApplicationContext(), search_result_ptrrv.getRecyclerView());
        view.setLoadmoreString("");
        search_result_ptrrv.setSwipeEnable(true);
        search_result_ptrrv.setLayoutManager(mLayoutManager);
        search_result_ptrrv.setLoadMoreFooter(view);
        search_result_ptrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Fetching is deferred by TIME through the handler rather than done here.
                mHandler.sendEmptyMessageDelayed(MSG_CODE_LOADMORE, TIME);
            }
        });
        search_result_ptrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });
        search_result_ptrrv.setDrawingCacheEnabled(true);
        search_result_ptrrv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        search_result_ptrrv.setAdapter(adapter);
        search_result_ptrrv.onFinishLoading(true, false);
        search_result_ptrrv.setVisibility(View.VISIBLE);

        // Hides the soft keyboard on any touch of the list. Returning false leaves the event
        // unconsumed, so scrolling and taps still work.
        search_result_ptrrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Loads provinces with a GET and caches the parsed list in AppConfig.provinces, so later
     * setups skip the request, then appends the names to province. A non-200 response, a false
     * status or processerror changes nothing.
     */
    private void getProvincesFromServer() {
        try {
            new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.provinces_regions_api, Constant.REQUEST_GET, null, null, null, null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject response_) {
                    if (response_.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(response_.getResponseText());
                            if (jsonObject.getBoolean("status")) {
                                AppConfig.provinces = convertArrayToArrayList(getGson().fromJson(jsonObject.getJSONArray("data").toString(), Province[].class));
                                if (AppConfig.provinces != null && AppConfig.provinces.size() > 0)
                                    for (int i = 0; i < AppConfig.provinces.size(); i++) {
                                        // province is the list given to the SearchAdapter
                                        // constructor, and the adapter is notified after each
                                        // name.
                                        province.add(AppConfig.provinces.get(i).getName());
                                        adapter.notifyDataSetChanged();
                                    }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {

                        }
                    }

                }

                @Override
                public void processerror(String msg) {
                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

    }

    @OnClick(R.id.ib_advance_search_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops delayed messages still queued, so none calls getData after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        // The static fields would keep this screen's views, and the screen with them, alive.
        mLayoutManager = null;
        smoothScroller = null;
        search_result_ptrrv = null;
        no_result_layout = null;
        freeMemory();
    }

    /**
     * Static so callers need no instance. It relies on the scroller and layout manager from
     * setUpSearchResultRecycle. Any exception, including the one from their null values after
     * onDestroy, is caught and ignored.
     */
    public static void scrollTo(int position) {
        try {
            smoothScroller.setTargetPosition(position);
            mLayoutManager.startSmoothScroll(smoothScroller);
        } catch (Exception e) {

        }
    }
}
