/*
 * Shows the signed-in speaker's own speeches for one month, picked from a spinner of months in the
 * current year. onCreate binds the views and calls setUpViews, which fills the spinner, selects
 * the current month, attaches an empty adapter and sends the first request. Each spinner pick
 * stores the new position in selectedMonthPos and calls getData again. getData sends a GET with
 * the session's bearer token and the 1-based month. An HTTP 200 reply whose status is true gives
 * the parsed Speech array to the adapter, and a false status shows the server's "error" text in a
 * toast.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;

import net.galneria.khotaba.Model.Speech;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.SpeechesAdapter;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class MyScheduleActivity extends BaseActivity {
    /**
     * Zero-based month from Calendar (0 is January), set in setUpViews; -1 until then.
     */
    int currentMonth = -1;
    @BindView(R.id.date)
    MaterialSpinner dateSpinner;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    SpeechesAdapter adapter;
    ArrayList<Speech> speeches;
    /**
     * Zero-based month index. Spinner items start at January, so it is both the spinner position
     * and the month sent to the server minus one.
     */
    private int selectedMonthPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_schedule);
        ButterKnife.bind(this);
        setUpViews();
    }

    private void setUpViews() {
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Set before the spinner is filled, so setSelectedIndex below lands on the current month.
        // With month = 3 that is item "4/Y".
        selectedMonthPos = currentMonth;

        ArrayList<String> months = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int i=1;
        // Items run from 1 up to the current month. With month = 3 this gives 1/Y to 4/Y, and 5/Y
        // is added below. In December (month = 11) nothing is added, and the added month always
        // uses the same year.
        for (i=1;i<=month+1;i++){
            months.add(i+"/"+year);
        }
        if (month!=Calendar.DECEMBER)
            months.add(i + "/" + year);
        dateSpinner.setItems(months);
        dateSpinner.setSelectedIndex(selectedMonthPos);
        // Each pick replaces the month and reloads the list for it.
        dateSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                selectedMonthPos = position;
                getData();
            }
        });
        speeches = new ArrayList<>();
        // Set to the current month again just before the first getData call, so the first request
        // asks for this month.
        selectedMonthPos = Calendar.getInstance().get(Calendar.MONTH);
        // The adapter is built on the activity's empty list; the results arrive later through
        // adapter.set.
        adapter = new SpeechesAdapter(getApplicationContext(), speeches, "khteeb", -1);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycle.setLayoutManager(mLayoutManager);
        recycle.setItemAnimator(new DefaultItemAnimator());
        recycle.setAdapter(adapter);
        // First load, for the current month.
        getData();
    }

    @OnClick(R.id.ib_khotaba_back)
    public void onViewClicked() {
        finish();
    }

    public void getData(){
        // The HUD is hidden on any reply, on processerror, and when building the request throws.
        showProgressHUD();

        ArrayList<String> paramNames = new ArrayList<String>();
        ArrayList<String> paramValues = new ArrayList<String>();
        ArrayList<String> headerName = new ArrayList<String>();
        ArrayList<String> headerValues = new ArrayList<String>();
        headerName.add("Authorization");
        headerName.add("Accept");
        // The token stored in the session under SessionKeys.token is sent as a bearer credential;
        // headerName and headerValues are matched by index.
        headerValues.add("Bearer " + getSessionManager().getString(SessionKeys.token));
        headerValues.add("application/json");
//        insert month as param
        if (selectedMonthPos>=0){
            paramNames.add("month");
            paramValues.add(""+(selectedMonthPos+1));
        }
        try {
            new RequestAsyncTask(true, 0,baseActivity.getApplicationContext(), AppConfig.getSpeakerSpeechs, Constant.REQUEST_GET, paramNames,
                    paramValues, headerName, headerValues, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject responseObject) {
                    // Only HTTP 200 replies are parsed. Any other code is logged with its number
                    // and leaves the list as it was.
                    if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        hideProgressHUD();
                        try {

                            JSONObject jobj = new JSONObject(responseObject.getResponseText());
                            boolean status = jobj.getBoolean("status");
                            if (status) {
                                // The "speech" array is parsed into Speech objects and set
                                // together with the month position, which replaces what the
                                // adapter showed before.
                                adapter.set(convertArrayToArrayList(getGson().fromJson(jobj.getJSONArray("speech").toString(), Speech[].class)),selectedMonthPos);
                            }else {
                                Toast.makeText(baseActivity.getApplicationContext(), jobj.getString("error"), Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseActivity.errorLogger("JSONException", "" + e.getMessage());
                            Toast.makeText(baseActivity.getApplicationContext(), "هناك مشكلة ما يرجو المحاولة فيما بعد", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            baseActivity.errorLogger("Exception1", "" + e.getMessage());
                            Toast.makeText(baseActivity.getApplicationContext(), "هناك مشكلة ما يرجو المحاولة فيما بعد", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        hideProgressHUD();
                        baseActivity.errorLogger("getResponseCode", "" + responseObject.getResponseCode());
                    }
                }

                @Override
                public void processerror(String response) {
                    hideProgressHUD();
                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            hideProgressHUD();
            baseActivity.errorLogger("UnsupportedEncoding", "" + e.getMessage());

        } catch (Exception e) {
            hideProgressHUD();
            baseActivity.errorLogger("Exception2", "" + e.getMessage());
        }
    }
}
