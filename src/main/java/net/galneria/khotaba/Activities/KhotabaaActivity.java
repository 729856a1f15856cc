/*
 * Searches the server for "khteeb" entries by province, current month and free text, and pages the
 * results into a pull-to-refresh list. search and a pull refresh both reset the START page counter
 * to 1 and fetch the first page. Load-more fetches page START, and START goes up by one on each
 * HTTP 200 answer. The list's refresh and load-more listeners only post messages to mHandler,
 * which calls getData after a 1000 ms delay. The province spinner is built from the shared
 * AppConfig.provinces list, which is fetched from the server first when it is empty.
 */
package net.galneria.khotaba.Activities;

import android.content.Context;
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

import net.galneria.khotaba.Model.KhteebModel;
import net.galneria.khotaba.Model.Province;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.KhotabaaAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.loadmore.DemoLoadMoreView;

import org.json.JSONException;
import org.json.JSONObject;

public class KhotabaaActivity extends BaseActivity {

    /**
     * Holds the shown results. getData replaces its list for a first page and appends on
     * load-more, and an empty search clears it.
     */
    KhotabaaAdapter adapter;
    /**
     * Message codes for mHandler: refresh reloads page 1, load-more fetches page START.
     */
    private static final int MSG_CODE_REFRESH = 0;
    private static final int MSG_CODE_LOADMORE = 1;
    /**
     * Delay before either message is handled.
     */
    private static final int TIME = 1000; // ms
    @BindView(R.id.khotaba_result_placeholder)
    ShimmerFrameLayout khotaba_result_placeholder;
    @BindView(R.id.khotaba_result_ptrrv)
    PullToRefreshRecyclerView khotaba_result_ptrrv;
    @BindView(R.id.province)
    MaterialSpinner province;
    @BindView(R.id.search_word)
    EditText search_word;
    /**
     * -1 means no province is chosen. The spinner's first, placeholder entry also sets it.
     */
    int province_id = -1;
    /**
     * Page size for load-more requests, and also the load-more count given to the list.
     */
    private static final int ITEM_SIZE_OFFSET = 15;
    private int DEFAULT_ITEM_SIZE = 15;
    /**
     * Next page to request, 1-based. search and refresh reset it to 1.
     */
    private int START = 1;
    /**
     * Java month index 0 to 11, set from today's date in onCreate.
     */
    private int selectedMonthPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khotabaa);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);
        selectedMonthPos = Calendar.getInstance().get(Calendar.MONTH);
        // The province list lives in AppConfig. When it is still empty it is fetched, and
        // setUpProvince then runs from that callback.
        if (AppConfig.provinces.size() == 0)
            getProvincesFromServer();
        else
            setUpProvince();
        setUpSearchRsultRecycle();
        setUpSearchEditText();
    }

    private void setUpSearchEditText() {
    }

    @OnClick(R.id.search)
    void search() {
        // With neither a province nor a non-blank word there is nothing to search, so the list is
        // cleared and no request is sent.
        if (province_id == -1 && search_word.getText().toString().trim().isEmpty()) {
            adapter.clearFilter();
            toast(getString(R.string.select_name_or_proviance));
        } else {
            // A new search always starts from page 1. isPullRefresh true shows the shimmer
            // placeholder while it loads.
            START = 1;
            getData(START, DEFAULT_ITEM_SIZE, false, true);
        }
    }

    private void setUpSearchRsultRecycle() {
        // The adapter starts empty. Nothing is listed until a search returns.
        adapter = new KhotabaaAdapter(new ArrayList<KhteebModel>(), getApplicationContext(), this);
        khotaba_result_ptrrv.setLoadMoreCount(ITEM_SIZE_OFFSET);
        DemoLoadMoreView demoLoadMoreView = new DemoLoadMoreView(getApplicationContext(), khotaba_result_ptrrv
                .getRecyclerView());
        demoLoadMoreView.setLoadmoreString("");
        khotaba_result_ptrrv.setSwipeEnable(true);
        khotaba_result_ptrrv.setLayoutManager(new LinearLayoutManager(this));
        khotaba_result_ptrrv.setLoadMoreFooter(demoLoadMoreView);
        // Neither listener calls getData itself. Each posts a message to mHandler that is handled
        // after TIME.
        khotaba_result_ptrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_LOADMORE, TIME);
            }
        });
        khotaba_result_ptrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
            }
        });
        khotaba_result_ptrrv.setDrawingCacheEnabled(true);
        khotaba_result_ptrrv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        khotaba_result_ptrrv.setAdapter(adapter);
        khotaba_result_ptrrv.onFinishLoading(true, false);
        khotaba_result_ptrrv.setVisibility(View.VISIBLE);

        // Any touch on the list hides the soft keyboard. Returning false leaves the event
        // unconsumed, so scrolling and swiping still work.
        khotaba_result_ptrrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * Runs the delayed work posted by the list listeners. onDestroy removes its pending messages.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CODE_REFRESH) {
                // Refresh repeats the check in search: with no criteria it ends the refresh
                // spinner and clears the list, otherwise it reloads page 1.
                if (province_id == -1 && search_word.getText().toString().trim().isEmpty()) {
                    khotaba_result_ptrrv.setOnRefreshComplete();
                    adapter.clearFilter();
                } else {
                    START = 1;
                    getData(START, DEFAULT_ITEM_SIZE, false, true);
                }
            } else if (msg.what == MSG_CODE_LOADMORE) {
                // Load-more asks for page START with 15 items and appends them. For example, after
                // a first search START is 2, so page 2 is fetched.
                getData(START, ITEM_SIZE_OFFSET, true, false);
            }
        }
    };

    /**
     * Index 0 of the items is a fixed label, so spinner position p maps to provinces entry p-1.
     * Position 3 picks provinces.get(2), and position 0 resets province_id to -1.
     */
    private void setUpProvince() {
        final List<String> dataset = new ArrayList<>();
        dataset.add("المحافظة");
        for (int i = 0; i < AppConfig.provinces.size(); i++)
            dataset.add(AppConfig.provinces.get(i).getName());
        try {
            province.setItems(dataset);
            province.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    if (position != 0) {
                        province_id = AppConfig.provinces.get(position - 1).getId();
                    } else {
                        province_id = -1;
                    }
                }
            });
        } catch (Exception ex) {

        }

    }

    /**
     * Shows the shimmer placeholder only while loading, and the no-result layout only for an empty
     * answer.
     */
    public void hideOrShowView(boolean loading, boolean searchResult, boolean noResult) {
        int loadingVisibility = loading ? View.VISIBLE : View.GONE;
        // With no result the empty list stays shown under the no-result text, so it can still be
        // pulled to refresh.
        int resultVisibility = searchResult || noResult ? View.VISIBLE : View.GONE;
        khotaba_result_placeholder.setVisibility(loadingVisibility);
        khotaba_result_ptrrv.setVisibility(resultVisibility);
        findViewById(R.id.no_result_layout).setVisibility(noResult ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the query and fetches one page. isLoadMore chooses append over replace. isPullRefresh
     * shows the placeholder first and ends the refresh spinner when the answer arrives.
     */
    public void getData(int page, int pageSize, final boolean isLoadMore, final boolean isPullRefresh) {
        if (isPullRefresh) {
            hideOrShowView(true, false, false);
            khotaba_result_placeholder.startShimmerAnimation();
        }
        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<String> paramValues = new ArrayList<>();
        ArrayList<String> headerNames = new ArrayList<>();
        ArrayList<String> headerValues = new ArrayList<>();

        // Every request carries type=khteeb. province_id is added only when a province is chosen.
        paramNames.add("type");
        paramValues.add("khteeb");

        if (province_id != -1) {
            paramNames.add("province_id");
            paramValues.add("" + province_id);
        }

        // The month goes 1-based, e.g. position 2 is sent as 3.
        if (selectedMonthPos >= 0) {
            paramNames.add("month");
            paramValues.add("" + (selectedMonthPos + 1));
        }

        // "page" and "limit" are added before their values, so the page lines up with "page" and
        // the size with "limit".
        paramNames.add("page");

        paramNames.add("limit");
        paramValues.add("" + page);
        paramValues.add("" + pageSize);

        // The word is added only when the raw text is non-empty, and it is sent trimmed.
        if (!search_word.getText().toString().isEmpty()) {
            paramNames.add("search_word");
            paramValues.add(search_word.getText().toString().trim());
        }

        try {
            // Sent as GET to AppConfig.search with the pairs built above. Names and values are
            // matched by their position in the two lists.
            RequestAsyncTask requestAsyncTask = new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.search,
                    Constant.REQUEST_GET, paramNames, paramValues, headerNames,
                    headerValues, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {
                    // Whatever the answer, the placeholder is stopped and hidden and the list is
                    // shown before the code is checked.
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    khotaba_result_ptrrv.setVisibility(View.VISIBLE);
                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The counter moves on as soon as the answer is 200, before its body is
                        // parsed. So a page that came back with a false status or bad JSON is
                        // skipped by the next load-more.
                        START++;
                        try {
                            JSONObject responseJson = new JSONObject(output.getResponseText());
                            if (responseJson.getBoolean("status")) {
                                // Results sit two levels down: the outer "data" object holds a
                                // "data" array, which is read as text and mapped by Gson onto
                                // KhteebModel.
                                JSONObject data = responseJson.getJSONObject("data");

                                List<KhteebModel> khteebModels = convertArrayToArrayList(getGson().fromJson(data.getString("data"), KhteebModel[].class));

                                if (isPullRefresh) {
                                    khotaba_result_ptrrv.setOnRefreshComplete();
                                }
                                errorLogger("khteebModels_size",""+khteebModels.size());
                                // A non-empty page is appended on load-more and replaces the list
                                // otherwise. An empty first page clears the list and shows the
                                // no-result layout. An empty load-more page calls onFinishLoading
                                // with false.
                                if (khteebModels.size() > 0 ) {
                                    if(isLoadMore) {
                                        adapter.addToAdapter(khteebModels);
                                    } else {
                                        errorLogger("setUpListInAdapter","true");
                                        adapter.set(khteebModels);
                                        hideOrShowView(false, true, false);
                                    }
                                    khotaba_result_ptrrv.onFinishLoading(true, false);
                                } else {
                                    if(!isLoadMore) {
                                        adapter.set(khteebModels);
                                        hideOrShowView(false, false, true);
                                    } else {
                                        khotaba_result_ptrrv.onFinishLoading(false, false);
                                    }
                                }
                            } else {
                                // A false status shows the server's "error" text. For a first page
                                // the list is then cleared and the no-result layout shown.
                                toast(responseJson.getString("error"));
                                if (isPullRefresh) {
                                    khotaba_result_ptrrv.setOnRefreshComplete();
                                }
                                if (isLoadMore) {
                                    khotaba_result_ptrrv.onFinishLoading(false, false);
                                } else {
                                    adapter.clearFilter();
                                    hideOrShowView(false, false, true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors only end the pull refresh or the load-more state and
                            // are logged. The list keeps what it showed.
                            if (isPullRefresh) {
                                khotaba_result_ptrrv.setOnRefreshComplete();
                            } else if (isLoadMore) {
                                khotaba_result_ptrrv.onFinishLoading(false, false);
                            }
                            errorLogger("JSONException",""+e.getMessage());

                        } catch (Exception e) {
                            if (isPullRefresh) {
                                khotaba_result_ptrrv.setOnRefreshComplete();
                            } else if (isLoadMore) {
                                khotaba_result_ptrrv.onFinishLoading(false, false);
                            }
                            errorLogger("Exception1",""+e.getMessage());

                        }
                    } else {
                        // For a non-200 code only a pull refresh is ended. Nothing is shown to the
                        // user.
                        if (isPullRefresh) {
                            khotaba_result_ptrrv.setOnRefreshComplete();
                        }
                    }
                }

                @Override
                public void processerror(String error) {
                    khotaba_result_placeholder.stopShimmerAnimation();
                    khotaba_result_placeholder.setVisibility(View.GONE);
                    khotaba_result_ptrrv.setVisibility(View.VISIBLE);
                    if (isPullRefresh) {
                        khotaba_result_ptrrv.setOnRefreshComplete();
                    }
                    errorLogger("processerror","processerror");
                }
            });
            requestAsyncTask.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Thrown while the task is being built, before anything is sent. The refresh spinner
            // is still ended so it does not keep turning.
            if (isPullRefresh) {
                khotaba_result_ptrrv.setOnRefreshComplete();
            }
            errorLogger("UnsupportedEnco",""+e.getMessage());
        } catch (Exception e) {
            if (isPullRefresh) {
                khotaba_result_ptrrv.setOnRefreshComplete();
            }
            errorLogger("Exception",""+e.getMessage());

        }
    }

    @OnClick(R.id.ib_khotabaa_back)
    void back() {
        finish();
    }

    /**
     * Replaces AppConfig.provinces with the server's list and fills the spinner. Every failure is
     * dropped silently, setUpProvince is then not called, and the spinner gets no provinces.
     */
    private void getProvincesFromServer() {
        try {
            RequestAsyncTask requestAsyncTask = new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.provinces_regions_api,
                    Constant.REQUEST_GET, null, null, null,
                    null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {
                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject responseJson = new JSONObject(output.getResponseText());
                            if (responseJson.getBoolean("status")) {
                                // Because the static field is assigned, later openings of this
                                // screen find the list non-empty and skip this request.
                                AppConfig.provinces = convertArrayToArrayList(getGson().fromJson(responseJson.getJSONArray("data").toString(), Province[].class));
                                if (AppConfig.provinces != null && AppConfig.provinces.size() > 0)
                                    setUpProvince();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void processerror(String error) {
                }
            });
            requestAsyncTask.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops a delayed refresh or load-more from calling getData
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        freeMemory();
    }

}
