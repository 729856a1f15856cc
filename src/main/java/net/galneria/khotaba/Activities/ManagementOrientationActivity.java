/*
 * Shows a paged list of ManagementOrientation items fetched from the messages endpoint, sending
 * the session token as a bearer header. onCreate binds the views and builds the list, and the
 * first request for page 1 goes out while a shimmer placeholder plays. Pull-to-refresh and
 * load-more only post delayed messages to mHandler, which then calls getManagementOrientation. The
 * shared START page counter is reset to 1 on refresh and raised by one after each HTTP 200 reply.
 * The reply callback either replaces or extends the adapter's items and tells the list whether
 * paging may continue.
 */
package net.galneria.khotaba.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import net.galneria.khotaba.Model.ManagementOrientation;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.ManagementOrientationAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.loadmore.DemoLoadMoreView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagementOrientationActivity extends BaseActivity {

    /**
     * Page size for load-more requests and the load-more count given to the list. It equals
     * DEFAULT_ITEM_SIZE, so first pages and later pages both ask for a limit of 15.
     */
    private static final int ITEM_SIZE_OFFSET = 15;
    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    /**
     * Delay in milliseconds between a refresh or load-more gesture and the request it triggers.
     */
    private static final int TIME = 1000;
    private int DEFAULT_ITEM_SIZE = 15;
    /**
     * Next page number to request. It starts at 1 and each HTTP 200 reply raises it, so after the
     * first page load-more asks for page 2, then 3, and so on.
     */
    private int START = 1;
    @BindView(R.id.ptrrv)
    PullToRefreshRecyclerView mPtrrv;
    List<ManagementOrientation> managementOrientations;
    ManagementOrientationAdapter adapter;

    /**
     * Created without a Looper argument on the thread that builds the activity, so messages are
     * handled on that thread, where the list and adapter can be touched. A refresh resets START to
     * 1 and reloads with refresh=true, replacing the list. A load-more asks for page START with
     * isLoading=true, so the reply is appended.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_REFRESH) {
                START = 1;
                getManagementOrientation(START, DEFAULT_ITEM_SIZE, false, true);
            } else if (msg.what == MSG_CODE_LOADMORE) {
                getManagementOrientation(START, ITEM_SIZE_OFFSET, true, false);
            }
        }
    };
    @BindView(R.id.khotaba_result_placeholder)
    ShimmerFrameLayout shimmer_view_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_orientation);
        setupUI(findViewById(R.id.main_layout));

        ButterKnife.bind(this);
        managementOrientations = new ArrayList<>();
        setUpSRecycle();
    }


    /**
     * this intiate the search result recyvle view and how to deal with pull to refresh for it
     */
    private void setUpSRecycle() {
        // The adapter receives the managementOrientations list built in onCreate, so this setup
        // must run after that list exists.
        adapter = new ManagementOrientationAdapter(managementOrientations, getApplicationContext(), this);

        mPtrrv.setLoadMoreCount(ITEM_SIZE_OFFSET);
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(getApplicationContext(), mPtrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("");
        mPtrrv.setSwipeEnable(true);
        mPtrrv.setLayoutManager(new LinearLayoutManager(this));
        mPtrrv.setLoadMoreFooter(loadMoreView);

        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Only a message is posted here; the request itself starts TIME milliseconds later
                // in mHandler.
                mHandler.sendEmptyMessageDelayed(MSG_CODE_LOADMORE, TIME);
            }
        });

        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });

        mPtrrv.setDrawingCacheEnabled(true);
        mPtrrv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mPtrrv.setAdapter(adapter);
        // The same call the reply handler makes after a non-empty page, made here before any data
        // has arrived.
        mPtrrv.onFinishLoading(true, false);
        mPtrrv.setVisibility(View.VISIBLE);

        // The first request is sent just below with refresh=false, so hideOrShowView is not called
        // for it and this shimmer stays up until a reply arrives.
        shimmer_view_container.startShimmerAnimation();

        //get the first searc result first
        getManagementOrientation(START, DEFAULT_ITEM_SIZE, false, false);
        // Each touch on the list hides the soft keyboard. Returning false passes the event on to
        // the list, so scrolling still works.
        mPtrrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

    }


    /**
     * this method get the serach result for the first time and send to server to get
     * if the user wnat to load more(s will call this method again but with param isLoading
     * = true), the idea if to concate the new result with the previos serach result
     * and load it
     *
     * @param page
     * @param item_size
     * @param isLoading
     * @param refresh
     */
    private void getManagementOrientation(int page, int item_size, final boolean isLoading, final boolean refresh) {
        // Only a refresh swaps the list for the shimmer. A load-more keeps the list visible, and
        // the first load relies on the shimmer started in setUpSRecycle.
        if (refresh) {
            hideOrShowView(true, false, false);
            shimmer_view_container.startShimmerAnimation();
        }

        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<String> paramValues = new ArrayList<>();
        ArrayList<String> header_param_names = new ArrayList<>();
        ArrayList<String> header_param_values = new ArrayList<>();

        // Names and values are parallel lists, so each name must be added at the same position as
        // its value: page pairs with page and limit with item_size.
        paramNames.add("page");
        paramNames.add("limit");
        paramValues.add(page + "");
        paramValues.add("" + item_size);


        header_param_names.add("Authorization");
        header_param_names.add("Accept");
        // The token is read from the session for every request, not cached in this class.
        header_param_values.add("Bearer " + getSessionManager().getString(SessionKeys.token));
        header_param_values.add("application/json");

        try {
            RequestAsyncTask requestAsyncTask = new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.messages, Constant.REQUEST_GET,
                    paramNames, paramValues, header_param_names, header_param_values, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject responseObject) {

                    // The animation stops on every finished reply; visibility is changed only in
                    // the branches below.
                    shimmer_view_container.stopShimmerAnimation();
                    if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // START is raised on any HTTP 200 reply, before status is read, so a
                        // refused or empty page still moves it forward.
                        START++;
                        try {
                            JSONObject response = new JSONObject(responseObject.getResponseText());
                            if (response.getBoolean("status")) {
                                // Items are read from messages.data in the JSON body and mapped
                                // with Gson into ManagementOrientation objects.
                                JSONArray dataArray = response.getJSONObject("messages").getJSONArray("data");
                                ArrayList<ManagementOrientation> temp =
                                        convertArrayToArrayList(getGson().fromJson(dataArray.toString(), ManagementOrientation[].class));

                                errorLogger("managementOrientations_size", "" + temp.size());

                                // Ends the pull-to-refresh spinner. The false-status, non-200 and
                                // exception branches repeat this call.
                                if (refresh) mPtrrv.setOnRefreshComplete();
                                // For a non-empty page, load-more appends and a first load or
                                // refresh replaces the items and shows the list. For an empty
                                // page, a first load or refresh hides both shimmer and list, while
                                // load-more tells the list that nothing more is loading.
                                if (temp.size() > 0) {
                                    if (isLoading) {
                                        adapter.addToAdapter(temp);
                                    } else {
                                        errorLogger("setUpListInAdapter", "true");
                                        adapter.setUpListInAdapter(temp);
                                        hideOrShowView(false, true, false);
                                    }
                                    // Called after both the append and the replace, so paging
                                    // stays open as long as pages keep coming back non-empty.
                                    mPtrrv.onFinishLoading(true, false);
                                } else {
                                    if (!isLoading) {
                                        hideOrShowView(false, false, true);
                                    } else {
                                        mPtrrv.onFinishLoading(false, false);
                                    }
                                }
                            } else {
                                // A refused page ends like an empty one.
                                if (refresh) mPtrrv.setOnRefreshComplete();
                                if (!isLoading) {
                                    hideOrShowView(false, false, true);
                                } else {
                                    mPtrrv.onFinishLoading(false, false);
                                }
                            }
                        } catch (JSONException e) {
                            errorLogger("JSONException", "" + e.getMessage());
                            e.printStackTrace();
                            if (refresh) mPtrrv.setOnRefreshComplete();
                        } catch (Exception e) {
                            errorLogger("Exception", "" + e.getMessage());
                            if (refresh) mPtrrv.setOnRefreshComplete();
                        }
                    } else {
                        if (refresh) mPtrrv.setOnRefreshComplete();
                    }
                }

                @Override
                public void processerror(String error) {
                    // A transport error only ends the refresh spinner; the shimmer and the list
                    // keep whatever state they had.
                    if (refresh) mPtrrv.setOnRefreshComplete();
                }
            });
            requestAsyncTask.execute();
        } catch (UnsupportedEncodingException e) {
            if (refresh) mPtrrv.setOnRefreshComplete();
            e.printStackTrace();
        } catch (Exception e) {
            // When building or starting the task throws, no callback will run, so the refresh
            // spinner is ended here instead.
            if (refresh) mPtrrv.setOnRefreshComplete();
        }

    }

    /**
     * either this View Hidden (Shimmer Container) or Show Khotab Recycle
     *
     * @param showLoading
     * @param showResult
     * @param showNoResult
     */
    public void hideOrShowView(boolean showLoading, boolean showResult, boolean showNoResult) {

        // The shimmer shows when showLoading is true and the list when showResult is true. Both are
        // GONE when both flags are false.
        int loadingVisibility = showLoading ? View.VISIBLE : View.GONE;
        int showResultVisibility = showResult ? View.VISIBLE : View.GONE;

        shimmer_view_container.setVisibility(loadingVisibility);
        mPtrrv.setVisibility(showResultVisibility);
    }

    @OnClick(R.id.ib_khotabaa_back)
    public void onBackClicked() {
        finish();
    }
}
