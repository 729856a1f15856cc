/*
 * Searches preachers by province, by free text, or both, and shows the results in a
 * pull-to-refresh list that pages as it scrolls. A search click or a pull-down refresh starts
 * again at page 1 as a new search, and reaching the end of the list requests the page held in
 * START and appends it. Refresh and load-more events go through mHandler with a one-second delay.
 * getData builds the query from the shared province_id, search_word text, month and START state.
 * Its callback switches between the shimmer placeholder, the list and the no-result layout, and it
 * advances START.
 */
package net.galneria.khotaba.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.galneria.khotaba.Model.PreacherModel;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.PreachersAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.loadmore.DemoLoadMoreView;

import org.json.JSONException;
import org.json.JSONObject;

public class PreachersActivity extends BaseActivity {
//    Views.
    @BindView(R.id.province)
    MaterialSpinner province;
    @BindView(R.id.search_word)
    EditText search_word;
    @BindView(R.id.khotaba_result_placeholder)
    ShimmerFrameLayout khotaba_result_placeholder;
    @BindView(R.id.preachers_result_ptrrv)
    PullToRefreshRecyclerView preachers_result_ptrrv;

//    Vars.
    int province_id = -1;
    /**
     * Built on preacherModels; results then arrive through set or addToAdapter.
     */
    PreachersAdapter adapter;
    /**
     * Passed to the adapter at construction. After a failed new search it is emptied and set on
     * the adapter again.
     */
    List<PreacherModel> preacherModels;
/**
 * Message codes read by mHandler: 0 reloads from page 1, 1 loads the next page.
 */
private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    /**
     * Delay in milliseconds before a queued refresh or load-more message is handled.
     */
    private static final int TIME = 1000;
/**
 * Page size: 15 items per request. It is also the list's load-more count.
 */
private static final int ITEM_SIZE_OFFSET = 15;
    /**
     * Current zero-based month from onCreate, sent as month + 1.
     */
    private int selectedMonthPos = 0;
    /**
     * Limit used for new searches; equal to the page size, so page 1 holds 15 items.
     */
    private int DEFAULT_ITEM_SIZE = ITEM_SIZE_OFFSET;
    /**
     * Next page to request, starting at 1. It is reset to 1 on each new search and incremented on
     * every HTTP 200 reply, whatever its status, so after page 1 loads the next load-more asks for
     * page 2.
     */
    private int START = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preachers);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);
        // No month spinner is bound here, so every request uses the current month.
        selectedMonthPos = Calendar.getInstance().get(Calendar.MONTH);
        // Must exist before setUpSearchRsultRecycle builds the adapter on it.
        preacherModels= new ArrayList<>();
        setUpProvince();
        setUpSearchRsultRecycle();
        setUpSearchEditText();
    }

    //   get Data From server.
    @OnClick(R.id.search)
    void search() {
        // With no province and blank text there is nothing to search. The adapter's filter is
        // cleared and the user is asked to choose one.
        if (province_id == -1 && search_word.getText().toString().trim().isEmpty()) {
            adapter.clearFilter();
            toast(getString(R.string.select_preachers_name_or_proviance));
        } else {
            // A new search always restarts paging at the first page.
            START = 1;
            getData(START, DEFAULT_ITEM_SIZE, false, true);
        }

    }

    private void setUpSearchRsultRecycle() {
        adapter = new PreachersAdapter(preacherModels,getApplicationContext(),this);
        preachers_result_ptrrv.setLoadMoreCount(ITEM_SIZE_OFFSET);
        // A footer with an empty text is shown while more items load.
        DemoLoadMoreView loadMoreView = new DemoLoadMoreView(getApplicationContext(), preachers_result_ptrrv.getRecyclerView());
        loadMoreView.setLoadmoreString("");
        preachers_result_ptrrv.setSwipeEnable(true);
        preachers_result_ptrrv.setLayoutManager(new LinearLayoutManager(this));
        preachers_result_ptrrv.setLoadMoreFooter(loadMoreView);

        preachers_result_ptrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // Load-more is queued for one second, then mHandler requests page START and
                // appends it.
                mHandler.sendEmptyMessageDelayed(
                        MSG_CODE_LOADMORE, TIME);
            }
        });
        preachers_result_ptrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-down is queued the same way and becomes a page-1 reload in mHandler.
                mHandler.sendEmptyMessageDelayed(
                        MSG_CODE_REFRESH, TIME);

            }
        });

        preachers_result_ptrrv.setDrawingCacheEnabled(true);
        preachers_result_ptrrv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        preachers_result_ptrrv.setAdapter(adapter);
        preachers_result_ptrrv.onFinishLoading(true,false);
        preachers_result_ptrrv.setVisibility(View.VISIBLE);
        // Touching the list hides the soft keyboard. Returning false leaves the touch to the list,
        // so scrolling still works.
        preachers_result_ptrrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Created with no looper argument, so it uses the thread that builds the activity. onDestroy
     * removes any pending messages.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_REFRESH) {
                // Same empty-query check as search(); the refresh indicator is stopped here
                // because no request will end it.
                if (province_id == -1 && search_word.getText().toString().trim().isEmpty()) {
                    preachers_result_ptrrv.setOnRefreshComplete();
                    adapter.clearFilter();
                } else {
                    START = 1;
                    getData(START, DEFAULT_ITEM_SIZE, false, true);

                }
            } else if (msg.what == MSG_CODE_LOADMORE) {
                // Appends the page START with 15 items, and the results are not treated as a new
                // search.
                getData(START, ITEM_SIZE_OFFSET, true, false);
            }

        }
    };

    /**
     * (true,false,false) shows only the shimmer placeholder, (false,true,false) only the list, and
     * (false,false,true) the list together with the no-result layout.
     */
    public void hideOrShowView(boolean loading, boolean data, boolean noResult) {
        int viewLoading = loading ? View.VISIBLE : View.GONE;
        // With no result the empty list stays shown under the no-result text, so it can still be
        // pulled to refresh.
        int viewData = data || noResult ? View.VISIBLE : View.GONE;
        khotaba_result_placeholder.setVisibility(viewLoading);
        preachers_result_ptrrv.setVisibility(viewData);
        findViewById(R.id.no_result_layout).setVisibility(noResult ? View.VISIBLE : View.GONE);
    }
    /**
     * Spinner position 0 is a fixed label meaning no province, so the province entries are shifted
     * by one.
     */
    private void setUpProvince() {
        ArrayList<String> provinces = new ArrayList<>();
        provinces.add("المحافظة");
        for (int i = 0; i < AppConfig.provinces.size(); i++) {
            provinces.add(AppConfig.provinces.get(i).getName());
        }
        province.setItems(provinces);
        province.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // E.g. position 2 picks AppConfig.provinces index 1; position 0 resets to -1,
                // which leaves province_id out of the query.
                if (position != 0)
                    province_id = AppConfig.provinces.get(position - 1).getId();
                else
                    province_id = -1;
            }
        });
    }

    /**
     * page is the 1-based page and item_size the limit. appendList adds the results to the list
     * instead of replacing them, and newSearch shows the loading placeholder and ends the
     * pull-to-refresh on reply.
     */
    public void getData(int page, int item_size, boolean appendList, boolean newSearch) {
        if (newSearch) {
            hideOrShowView(true, false, false);
            khotaba_result_placeholder.startShimmerAnimation();
        }

        ArrayList<String> paramNames = new ArrayList<String>();
        ArrayList<String> paramValues = new ArrayList<String>();
        ArrayList<String> headerName = new ArrayList<String>();
        ArrayList<String> headerValues = new ArrayList<String>();
        // paramNames and paramValues are matched by index, so each name must be added in step with
        // its value.
        paramNames.add("type");
        paramValues.add("preachers");

        if (province_id != -1) {
            paramNames.add("province_id");
            paramValues.add("" + province_id);
        }
        // The 1-based month is sent, e.g. 3 sends "4".
        if (selectedMonthPos>=0){
            paramNames.add("month");
            paramValues.add(""+(selectedMonthPos+1));
        }
        // Both names go in before both values, which keeps the two lists aligned: page first, then
        // limit.
        paramNames.add("page");
        paramNames.add("limit");
        paramValues.add("" + page);
        paramValues.add("" + item_size);
        // Checked on the untrimmed text. A text of only spaces passes and is sent trimmed as an
        // empty value.
        if (!search_word.getText().toString().isEmpty()) {
            paramNames.add("search_word");

            paramValues.add(search_word.getText().toString().trim());
        }
        try {
            // No headers are added to this request, unlike requests that carry a session token.
            new RequestAsyncTask(true, 0,getApplicationContext(), AppConfig.search, Constant.REQUEST_GET, paramNames,
                    paramValues, headerName, headerValues, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject responseObject) {
                    // The placeholder is hidden, the list shown and the refresh and load-more
                    // ended on every reply, before the status code is checked.
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    preachers_result_ptrrv.setVisibility(View.VISIBLE);
                    if (newSearch) preachers_result_ptrrv.setOnRefreshComplete();
                    if (appendList) preachers_result_ptrrv.onFinishLoading(false, false);
                    if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // Counts every 200 reply, including a false status or an empty page.
                        START++;
                        try {
                            JSONObject jobj = new JSONObject(responseObject.getResponseText());
                            boolean status = jobj.getBoolean("status");

                            if (status) {
                                // The list comes as a JSON string under data.data and is parsed
                                // into PreacherModel objects.
                                List<PreacherModel> loadedList = convertArrayToArrayList(getGson().fromJson(jobj.getJSONObject("data").getString("data"), PreacherModel[].class));
                                errorLogger("preacherModels_size", "" + preacherModels.size());
                                if (newSearch) {
                                    preachers_result_ptrrv.setOnRefreshComplete();
                                }

                                // Non-empty page: appended on load-more, otherwise it replaces the
                                // list and shows it. In both cases loading is marked finished with
                                // more allowed.
                                if (loadedList.size() > 0) {
                                    if (appendList) {
                                        adapter.addToAdapter(loadedList);
                                    } else {
                                        errorLogger("setUpListInAdapter", "true");

                                        adapter.set(loadedList);
                                        hideOrShowView(false, true, false);
                                    }
                                    preachers_result_ptrrv.onFinishLoading(true, false);
                                }else {
                                    // Empty page: on a new search the list is cleared and the
                                    // no-result layout shown. On load-more only the loading is
                                    // ended, with no more pages expected.
                                    if (!appendList) {
                                        adapter.set(loadedList);
                                        hideOrShowView(false, false, true);
                                    } else
                                        preachers_result_ptrrv.onFinishLoading(false, false);

                                }

                            } else {
                                // A false status shows the server's "error" text and leaves the
                                // list unchanged.
                                toast(jobj.getString("error"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorLogger("JSONException", "" + e.getMessage());
                        } catch (Exception e) {
                            errorLogger("Exception", "" + e.getMessage());
                        }

                    }
                }

                @Override
                public void processerror(String response) {
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    preachers_result_ptrrv.setVisibility(View.VISIBLE);
                    if (newSearch) preachers_result_ptrrv.setOnRefreshComplete();
                    if (appendList) preachers_result_ptrrv.onFinishLoading(false, false);
                    // On a failed new search the activity's list is emptied and set on the adapter
                    // in place of earlier results; a failed load-more keeps them.
                    if (!appendList && preacherModels != null) {
                        preacherModels.clear();
                        adapter.set(preacherModels);
                    }

                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    private void setUpSearchEditText() {
    }
    @OnClick(R.id.ib_khotabaa_back)
    void back() {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued refresh or load-more messages, so getData does not run after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        freeMemory();
    }
}
