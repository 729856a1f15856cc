/*
 * Shows a paged list of reviews fetched from the server, with pull-to-refresh and load-more.
 * onCreate binds the views and creates the backing list. setUpSRecycle configures the
 * pull-to-refresh list and requests page 1. Refresh and load-more gestures post delayed messages
 * to mHandler, which calls getReviews. getReviews sends a GET with page, limit and a bearer token,
 * then fills the adapter from the "complaint.data" array in the callback. START holds the next
 * page and advances on each HTTP 200 response. hideOrShowView switches among the shimmer
 * placeholder, the list and the no-result layout.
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

import net.galneria.khotaba.Model.Reviews;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.ReviewsAdapter;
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

public class ReviewsActivity extends BaseActivity {
    @BindView(R.id.ptrrv)
    PullToRefreshRecyclerView mPtrrv;

    /**
     * ITEM_SIZE_OFFSET is a compile-time constant, so this reads 15 even though it is declared
     * below. Refresh and the first load use this field; load-more uses the constant directly.
     */
    private int DEFAULT_ITEM_SIZE = ITEM_SIZE_OFFSET;

    private static final int ITEM_SIZE_OFFSET = 15;

    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    /**
     * Delay in milliseconds between a refresh or load-more gesture and the request it triggers.
     */
    private static final int TIME = 1000;
    ReviewsAdapter adapter;
    List<Reviews> reviewsList;
    @BindView(R.id.khotaba_result_placeholder)
    ShimmerFrameLayout shimmer_view_container;
    /**
     * 1-based number of the next page to request. Refresh resets it to 1, and each response with
     * code 200 adds one.
     */
    private int START = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);
        reviewsList = new ArrayList<>();
        setUpSRecycle();
    }

    private void setUpSRecycle() {
        adapter = new ReviewsAdapter(reviewsList, getApplicationContext(), this);
        // The load-more count is set to the page size of 15.
        mPtrrv.setLoadMoreCount(ITEM_SIZE_OFFSET);
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(this.getApplicationContext(), mPtrrv.getRecyclerView());
        // The footer shows an empty string as its text.
        loadMoreView.setLoadmoreString("");
        mPtrrv.setSwipeEnable(true);
        mPtrrv.setLayoutManager(new LinearLayoutManager(this));
        mPtrrv.setLoadMoreFooter(loadMoreView);
        mPtrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_LOADMORE, TIME);
            }
        });
        mPtrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });

        mPtrrv.setAdapter(adapter);
        // The list's paging is called with true while more pages may exist. The callbacks call it
        // with false once a load-more page is empty or fails.
        mPtrrv.onFinishLoading(true, false);
        // The first load passes fromRefresh false, so getReviews does not start the shimmer. It is
        // started here instead.
        shimmer_view_container.startShimmerAnimation();

        // First load: page 1, 15 items, not load-more and not refresh. An empty result therefore
        // shows the no-result layout instead of stopping paging.
        getReviews(START, DEFAULT_ITEM_SIZE, false, false);
        mPtrrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list hides the soft keyboard. Returning false lets the list still
                // handle the touch for scrolling.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Created during field initialisation with the no-argument constructor, so it handles messages
     * on the thread that builds the activity. onDestroy clears its queue.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Refresh resets to page 1.
            // Load-more asks for the current START. Example: after the first load START is 2, so
            // load-more sends page=2&limit=15 and START becomes 3.
            if (msg.what == MSG_CODE_REFRESH) {
                START = 1;
                getReviews(START, DEFAULT_ITEM_SIZE, false, true);
            } else if (msg.what == MSG_CODE_LOADMORE) {
                getReviews(START, ITEM_SIZE_OFFSET, true, false);
            }
        }
    };

    /**
     * start is the page number and limit the page size. isLoadmore appends results instead of
     * replacing them. fromRefresh shows the shimmer first and ends the refresh spinner afterwards.
     * Both flags are false for the first load.
     */
    private void getReviews(int start, int limit, final boolean isLoadmore, final boolean fromRefresh) {

        if (fromRefresh) {
            hideOrShowView(true, false, false);
            shimmer_view_container.startShimmerAnimation();

        }
        final ArrayList<String> keys = new ArrayList<>();
        final ArrayList<String> values = new ArrayList<>();
        final ArrayList<String> headerKeys = new ArrayList<>();
        final ArrayList<String> headerValues = new ArrayList<>();
        // Keys and values are parallel lists: key i pairs with value i, giving page=<start> and
        // limit=<limit>. Header keys and values pair the same way.
        keys.add("page");
        keys.add("limit");
        values.add("" + start);
        values.add("" + limit);
        headerKeys.add("Authorization");
        headerKeys.add("Accept");
        // Reads the session token for each request and sends it with a "Bearer " prefix.
        headerValues.add("Bearer " + getSessionManager().getString(SessionKeys.token));
        headerValues.add("application/json");
        try {
            new RequestAsyncTask(true, 0, this.getApplicationContext(), AppConfig.notes, Constant.REQUEST_GET, keys, values, headerKeys, headerValues, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject responseObject) {
                    // The shimmer stops and the list shows again on any completed response, even
                    // a non-200 one.
                    shimmer_view_container.stopShimmerAnimation();
                    hideOrShowView(false, true, false);
                    // Only code 200 is parsed. Any other code ends the active refresh or paging
                    // and leaves the adapter unchanged.
                    if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // START advances before parsing, so a 200 response whose body fails to
                        // parse still moves to the next page.
                        START++;
                        // data response
                        try {
                            JSONObject jsonObject = new JSONObject(responseObject.getResponseText());
                            boolean status = jsonObject.getBoolean("status");
                            ArrayList<Reviews> list;
                            if (status) {
                                JSONObject noteObj = jsonObject.getJSONObject("complaint");
                                JSONArray dataArrays = noteObj.getJSONArray("data");
                                // Gson parses the data array into a Reviews array, which is then
                                // turned into a list.
                                list = convertArrayToArrayList(getGson().fromJson(dataArrays.toString(), Reviews[].class));
                                if (fromRefresh) {
                                    mPtrrv.setOnRefreshComplete();
                                }
                                // Four cases are handled. A non-empty load-more page is appended.
                                // A non-empty first or refresh page replaces the list. An empty
                                // first or refresh page clears the list and shows no-result. An
                                // empty load-more page stops paging. Example: page 3 returns [],
                                // so paging is turned off.
                                if (list.size() > 0) {
                                    if (isLoadmore) {
                                        adapter.addToAdapter(list);
                                    } else {
                                        adapter.setUpListInAdapter(list);
                                        hideOrShowView(false, true, false);
                                    }
                                    mPtrrv.onFinishLoading(true, false);
                                } else {
                                    if (!isLoadmore) {
                                        adapter.setUpListInAdapter(list);
                                        hideOrShowView(false, false, true);
                                    } else
                                        mPtrrv.onFinishLoading(false, false);
                                }
                            } else {
                                // A false status is handled like an empty page.
                                if (fromRefresh) {
                                    mPtrrv.setOnRefreshComplete();
                                }
                                if (!isLoadmore) {
                                    adapter.setUpListInAdapter(new ArrayList<Reviews>());
                                    hideOrShowView(false, false, true);
                                } else
                                    mPtrrv.onFinishLoading(false, false);
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves the adapter as it was and only ends the
                            // active control. After a failed first load the list shows whatever it
                            // held before.
                            e.printStackTrace();
                            if (fromRefresh) {
                                mPtrrv.setOnRefreshComplete();
                            } else if (isLoadmore)
                                mPtrrv.onFinishLoading(false, false);

                        } catch (Exception e) {
                            if (fromRefresh) {
                                mPtrrv.setOnRefreshComplete();
                            } else if (isLoadmore)
                                mPtrrv.onFinishLoading(false, false);

                        }
                        // end data response
                    } else {
                        if (fromRefresh) {
                            mPtrrv.setOnRefreshComplete();
                        } else if (isLoadmore)
                            mPtrrv.onFinishLoading(false, false);

                    }
                }

                @Override
                public void processerror(String requestError) {
                    // Each failure path ends only the active control: the refresh spinner or
                    // load-more paging. A failed initial load touches neither. The list shows again.
                    shimmer_view_container.stopShimmerAnimation();
                    hideOrShowView(false, true, false);
                    if (fromRefresh) {
                        mPtrrv.setOnRefreshComplete();
                    } else if (isLoadmore)
                        mPtrrv.onFinishLoading(false, false);
                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            // Raised while the request is being built. In that case the callbacks never run and
            // the shimmer is not stopped here.
            if (fromRefresh) {
                mPtrrv.setOnRefreshComplete();
            } else if (isLoadmore)
                mPtrrv.onFinishLoading(false, false);
            e.printStackTrace();
        } catch (Exception e) {
            if (fromRefresh) {
                mPtrrv.setOnRefreshComplete();
            } else if (isLoadmore)
                mPtrrv.onFinishLoading(false, false);

        }
    }

    /**
     * true maps to VISIBLE and false to GONE. With nothingFound the empty list stays shown under
     * the no-result text, so it can still be pulled to refresh.
     */
    public void hideOrShowView(boolean showProgress, boolean showData, boolean nothingFound) {
        int vProgress = showProgress ? View.VISIBLE : View.GONE;
        // The list is visible for either data or nothing found. Example: (false, false, true)
        // hides the shimmer and shows both the empty list and the no-result layout.
        int vData = showData || nothingFound ? View.VISIBLE : View.GONE;

        shimmer_view_container.setVisibility(vProgress);
        mPtrrv.setVisibility(vData);
        findViewById(R.id.no_result_layout).setVisibility(nothingFound ? View.VISIBLE : View.GONE);

    }

    @OnClick(R.id.ib_khotabaa_back)
    public void onBackClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed refresh or load-more message, so getReviews is not called
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
