/*
 * Searches mosques by province, the current month and an optional word, and shows pages of results
 * in a pull-to-refresh list. onCreate fixes the month, builds the list and fills the province
 * spinner, asking the server for provinces only when the shared AppConfig.provinces cache is
 * empty. The search button and a pull-to-refresh both require a province or a word and then call
 * getData for page 1, while load-more calls getData with the current START. getData sends a
 * request only when province_id is set, and its reply handler replaces or extends the adapter's
 * items and advances START.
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

import net.galneria.khotaba.Model.MosqueModel;
import net.galneria.khotaba.Model.Province;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.MosquesAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.loadmore.DemoLoadMoreView;

import org.json.JSONException;
import org.json.JSONObject;

public class MosquesActivity extends BaseActivity
{

	private static final int ITEM_SIZE_OFFSET = 15;
	private static final int MSG_CODE_REFRESH = 0;
	private static final int MSG_CODE_LOADMORE = 1;
	private static final int TIME = 1000;
	/**
	 * -1 means no province is chosen; any other value is the id of the chosen entry in
	 * AppConfig.provinces.
	 */
	int province_id = -1;
	MosquesAdapter adapter;
	List<MosqueModel> mosqueModels;
	private int DEFAULT_ITEM_SIZE = 15;
	private int START = 1;
	/**
	 * Zero-based Calendar month. For March, 2 is stored and "3" is sent.
	 */
	private int selectedMonthPos = 0;
	@BindView(R.id.khotaba_result_placeholder)
	ShimmerFrameLayout khotaba_result_placeholder;
	@BindView(R.id.mosque_result_ptrrv)
	PullToRefreshRecyclerView mosque_result_ptrrv;
	@BindView(R.id.search_word)
	EditText search_word;
	@BindView(R.id.province)
	MaterialSpinner province;
	/**
	 * Runs the delayed refresh and load-more messages. A refresh with no province and a blank
	 * trimmed word only ends the spinner and clears the adapter's filter, without any request.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_CODE_REFRESH) {
				if (province_id == -1 &&search_word.getText().toString().trim().isEmpty())
				{
					mosque_result_ptrrv.setOnRefreshComplete();
					adapter.clearFilter();
				} else
				{
					START = 1;
					getData(START, DEFAULT_ITEM_SIZE, false, true);
				}
			} else if (msg.what == MSG_CODE_LOADMORE)
			{
				getData(START, ITEM_SIZE_OFFSET, true, false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mosques);
		setupUI(findViewById(R.id.main_layout));

		ButterKnife.bind(this);
		// The month is set only here, so every search made on this screen uses the month in which
		// it was opened.
		selectedMonthPos = Calendar.getInstance().get(Calendar.MONTH);
		mosqueModels = new ArrayList<>();
		setUpSearchRsultRecycle();
		setUpSearchEditText();

		// AppConfig.provinces is shared beyond this screen, so the server is asked only while it
		// is empty; otherwise the cached list fills the spinner at once.
		if (AppConfig.provinces.size() == 0)
		{
			getProvincesFromServer();
		} else
		{
			setUpProvince();
		}

	}

	private void getProvincesFromServer()
	{
		try
		{
			RequestAsyncTask requestAsyncTask = new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.provinces_regions_api, Constant.REQUEST_GET,
					null, null, null, null, new AsyncResponse()
			{

				@Override
				public void processFinish(ResponseObject responseObject)
				{

					if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						try
						{
							JSONObject response = new JSONObject(responseObject.getResponseText());
							if (response.getBoolean("status"))
							{
								// The cache and the spinner are filled only on a 200 reply with
								// status true. On any other outcome the spinner gets no items and
								// province_id stays -1.
								AppConfig.provinces =
										convertArrayToArrayList(getGson().fromJson(response.getJSONArray("data").toString(), Province[].class));
								if (AppConfig.provinces != null && AppConfig.provinces.size() > 0)
								{
									setUpProvince();
								}
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						} catch (Exception e)
						{
						}
					}
				}

				@Override
				public void processerror(String error)
				{
				}
			});
			requestAsyncTask.execute();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
		}

	}

	private void setUpProvince()
	{
		// Index 0 is a placeholder label, so spinner position p maps to AppConfig.provinces.get(p
		// - 1); position 3, for example, picks the entry at index 2.
		final List<String> provinces = new ArrayList<>();
		provinces.add("المحافظة");
		for (int i = 0; i < AppConfig.provinces.size(); i++)
		{
			provinces.add(AppConfig.provinces.get(i).getName());
		}
		province.setItems(provinces);
		province.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>()
		{
			@Override
			public void onItemSelected(MaterialSpinner view, int position, long id, String item)
			{
				// Picking the placeholder sets province_id back to -1, which makes getData clear
				// the list instead of sending a request.
				if (position != 0)
				{
					province_id = AppConfig.provinces.get(position - 1).getId();
				} else
				{
					province_id = -1;
				}
			}
		});


	}

	/**
	 * Uses the same rule as a refresh: with neither a province nor a word it clears the filter and
	 * shows a prompt, and otherwise it restarts at page 1.
	 */
	@OnClick(R.id.search)
	void search()
	{
		if (province_id == -1&&search_word.getText().toString().trim().isEmpty())
		{
			adapter.clearFilter();
			toast(getString(R.string.select_mosque_name_or_proviance));
		} else
		{
			START = 1;
			getData(START, DEFAULT_ITEM_SIZE, false, true);
		}
	}

	private void setUpSearchRsultRecycle()
	{
		// The adapter receives mosqueModels, the list that getData later clears and passes back
		// through adapter.set.
		adapter = new MosquesAdapter(mosqueModels, getApplicationContext(), this);

		mosque_result_ptrrv.setLoadMoreCount(ITEM_SIZE_OFFSET);
		DemoLoadMoreView loadMoreView = new DemoLoadMoreView(getApplicationContext(), mosque_result_ptrrv.getRecyclerView());
		loadMoreView.setLoadmoreString("");
		mosque_result_ptrrv.setSwipeEnable(true);
		mosque_result_ptrrv.setLayoutManager(new LinearLayoutManager(this));
		mosque_result_ptrrv.setLoadMoreFooter(loadMoreView);

		mosque_result_ptrrv.setPagingableListener(new PullToRefreshRecyclerView.PagingableListener()
		{
			@Override
			public void onLoadMoreItems()
			{
				mHandler.sendEmptyMessageDelayed(MSG_CODE_LOADMORE, TIME);
			}
		});

		mosque_result_ptrrv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				mHandler.sendEmptyMessageDelayed(MSG_CODE_REFRESH, TIME);
			}
		});

		mosque_result_ptrrv.setDrawingCacheEnabled(true);
		mosque_result_ptrrv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		mosque_result_ptrrv.setAdapter(adapter);
		mosque_result_ptrrv.onFinishLoading(true, false);
		mosque_result_ptrrv.setVisibility(View.VISIBLE);

		// Each touch on the list hides the soft keyboard. Returning false lets the list still
		// scroll.
		mosque_result_ptrrv.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});

	}


	private void setUpSearchEditText()
	{
	}



	public void hideOrShowView(boolean showLoading, boolean showResult, boolean showNoResult)
	{

		int loadingVisibility = showLoading ? View.VISIBLE : View.GONE;
		// With no result the empty list stays shown under the no-result text, so it can still be
		// pulled to refresh.
		int showResultVisibility = showResult || showNoResult ? View.VISIBLE : View.GONE;

		khotaba_result_placeholder.setVisibility(loadingVisibility);
		mosque_result_ptrrv.setVisibility(showResultVisibility);
		findViewById(R.id.no_result_layout).setVisibility(showNoResult ? View.VISIBLE : View.GONE);
	}

	public void getData(int page, int item_size, final boolean isLoading, final boolean refresh)
	{
		// A refresh or a new search swaps the list for the shimmer; load-more leaves the list in
		// place.
		if (refresh)
		{
			hideOrShowView(true, false, false);
			khotaba_result_placeholder.startShimmerAnimation();
		}

		ArrayList<String> paramNames = new ArrayList<>();
		ArrayList<String> paramValues = new ArrayList<>();
		ArrayList<String> header_param_names = new ArrayList<>();
		ArrayList<String> header_param_values = new ArrayList<>();
		// Names and values are parallel lists, so each must be added in step with the other. type
		// is sent as mosque on every search.
		paramNames.add("type");
		paramValues.add("mosque");

		// The remaining parameters and the request itself depend on a chosen province. A word
		// given without one leads to the else branch below.
		if (province_id != -1)
		{
			paramNames.add("province_id");
			paramValues.add(province_id + "");


			if (selectedMonthPos >= 0)
			{
				paramNames.add("month");
				paramValues.add("" + (selectedMonthPos + 1));
			}

			paramNames.add("page");
			paramNames.add("limit");
			paramValues.add(page + "");
			paramValues.add("" + item_size);
			// The emptiness check uses the raw text while the value sent is trimmed, so text made
			// only of spaces sends an empty search_word.
			if (!search_word.getText().toString().isEmpty())
			{
				paramNames.add("search_word");
				paramValues.add(search_word.getText().toString().trim());
			}

			try
			{
				// The header lists are still empty here, so no Authorization header is added to
				// this request.
				RequestAsyncTask requestAsyncTask = new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.search,
						Constant.REQUEST_GET, paramNames, paramValues, header_param_names, header_param_values, new AsyncResponse()
				{

					@Override
					public void processFinish(ResponseObject responseObject)
					{
						// Every response, success or error, hides the shimmer, shows the list and
						// ends the refresh and the load-more before any parsing.
						khotaba_result_placeholder.stopShimmerAnimation();
						khotaba_result_placeholder.setVisibility(View.GONE);
						mosque_result_ptrrv.setVisibility(View.VISIBLE);
						if (refresh) mosque_result_ptrrv.setOnRefreshComplete();
						if (isLoading) mosque_result_ptrrv.onFinishLoading(false, false);

						if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK)
						{
							// Raised on every 200 reply before status is read; after page 1
							// succeeds, the next load-more asks for page 2.
							START++;
							try
							{
								JSONObject response = new JSONObject(responseObject.getResponseText());
								if (response.getBoolean("status"))
								{
									// The items sit under data.data, which is read as a string and
									// mapped with Gson into MosqueModel objects.
									List<MosqueModel> temp =
											convertArrayToArrayList(getGson().fromJson(response.getJSONObject("data").getString("data"), MosqueModel[].class));
									if (refresh) mosque_result_ptrrv.setOnRefreshComplete();
									errorLogger("mosqueModels_size", "" + mosqueModels.size());
									// A non-empty page is appended on load-more and replaces the
									// items otherwise. An empty first page sets an empty list and
									// shows the no-result layout, while an empty load-more ends
									// paging.
									if (temp.size() > 0)
									{
										if (isLoading)
										{
											adapter.addToAdapter(temp);
										} else
										{
											errorLogger("setUpListInAdapter", "true");
											adapter.set(temp);
											hideOrShowView(false, true, false);
										}
										mosque_result_ptrrv.onFinishLoading(true, false);
									} else
									{
										if (!isLoading)
										{
											adapter.set(temp);
											hideOrShowView(false, false, true);
										} else
										{
											mosque_result_ptrrv.onFinishLoading(false, false);
										}
									}
								} else
								{
									// A refused search shows the server's error text as a toast
									// and leaves the current items unchanged.
									toast(response.getString("error"));
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
							} catch (Exception e)
							{
							}

						}

					}

					@Override
					public void processerror(String error)
					{
						// Repeats the opening steps of processFinish so that a failed request
						// leaves no spinner or shimmer running.
						khotaba_result_placeholder.stopShimmerAnimation();
						khotaba_result_placeholder.setVisibility(View.GONE);
						mosque_result_ptrrv.setVisibility(View.VISIBLE);
						if (refresh) mosque_result_ptrrv.setOnRefreshComplete();
						if (isLoading) mosque_result_ptrrv.onFinishLoading(false, false);
					}
				});
				requestAsyncTask.execute();
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			} catch (Exception e)
			{
			}
		} else
		{
			// Without a province the list is emptied and handed back to the adapter, and the
			// shimmer and the refresh end.
			mosqueModels.clear();
			adapter.set(mosqueModels);
			hideOrShowView(false, true, false);
			khotaba_result_placeholder.stopShimmerAnimation();
			mosque_result_ptrrv.setOnRefreshComplete();
		}


	}


	@OnClick(R.id.ib_khotaba_back)
	void back()
	{
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops pending delayed refresh and load-more messages, so none reaches getData after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		freeMemory();
	}

}
