/*
 * Fetches the prayer-time table once, stores it in Realm and then moves on to SplashActivity.
 * onCreate starts a GET request. On HTTP 200 with a true "status", the callback maps "pray_times"
 * into the prayTimes field and calls savePrayTime. savePrayTime adds am/pm to each time, commits
 * each row as a PrayTimeItem, and after a 2000 ms delay sets the first-download session flag and
 * opens the splash screen. Every failure path ends with the same error toast, and the app stays on
 * this screen.
 */
package net.galneria.khotaba.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.galneria.khotaba.Model.PrayTime;
import net.galneria.khotaba.Model.PrayTimeItem;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.realm_helper.RealmController;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPrayTimesActivity extends BaseActivity {
    /**
     * Filled by the response callback and then read by savePrayTime. It stays null until a
     * successful response arrives.
     */
    ArrayList<PrayTime> prayTimes;
    /**
     * Delay in milliseconds between saving the rows and opening SplashActivity.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pray_times);
        // The request starts as soon as the layout is set. This screen has no other trigger for
        // it.
        getPrayTime();
    }

    private void getPrayTime() {
        try {
            // GET with no parameters or headers. The answer comes back through the AsyncResponse
            // callbacks below, not as a return value.
            RequestAsyncTask requestAsyncTask = new RequestAsyncTask(false, 0, getApplicationContext(), AppConfig.getPrayTime,
                    Constant.REQUEST_GET, null, null, null,
                    null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {
                    // Only HTTP 200 is parsed. Any other code just shows the error toast.
                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject responseJson = new JSONObject(output.getResponseText());
                            if (responseJson.getBoolean("status")){

                                // The "pray_times" array is turned back into text so Gson can map
                                // it onto PrayTime objects, which savePrayTime then formats and
                                // stores.
                                prayTimes = convertArrayToArrayList(getGson().fromJson(responseJson.getJSONArray("pray_times").toString(), PrayTime[].class));
                                savePrayTime();
                            }else {
                               toast(getString(R.string.error_loading_pray_time));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast(getString(R.string.error_loading_pray_time));
                        } catch (Exception e) {
                            // Any other failure while mapping the response ends with the same
                            // toast.
                            toast(getString(R.string.error_loading_pray_time));
                        }
                    } else {
                        toast(getString(R.string.error_loading_pray_time));
                    }
                }

                @Override
                public void processerror(String error) {
                    toast(getString(R.string.error_loading_pray_time));
                }
            });
            requestAsyncTask.execute();
        } catch (Exception e) {

            // Reached when building or starting the task throws, so a request that never starts
            // still shows the toast.
            toast(getString(R.string.error_loading_pray_time));

        }
    }

    /**
     * Each row gets its own transaction. A row that throws leaves the earlier rows committed, and
     * both the later rows and the move to SplashActivity are skipped.
     */
    private void savePrayTime() {
        errorLogger("prayTimes_size",""+prayTimes.size());
        try {
            for(int i=0 ;i<prayTimes.size();i++){
                getRealm().beginTransaction();
                // Fajr and sunrise always get " am", added after the server's value is trimmed.
                prayTimes.get(i).setFajr(prayTimes.get(i).getFajr().trim()+" am");
                prayTimes.get(i).setSunrise(prayTimes.get(i).getSunrise().trim()+" am");


                // Zohr takes its suffix from the hour before the first colon: "11:50" gives 11 and
                // " am", "12:15" gives 12 and " pm". A value without a numeric hour throws and
                // lands in the catch below.
                if(Integer.parseInt(prayTimes.get(i).getZohr().trim().split(":")[0])<12){
                    prayTimes.get(i).setZohr(prayTimes.get(i).getZohr().trim()+" am");
                }
                else {
                    prayTimes.get(i).setZohr(prayTimes.get(i).getZohr().trim()+" pm");
                }
                // Asr, maghrib and esha always get " pm" without checking the hour.
                String asr_time = prayTimes.get(i).getAsr().trim()+" pm";

                String maghrib_time = prayTimes.get(i).getMaghrib().trim()+" pm";

                String esha_time = prayTimes.get(i).getEsha().trim()+" pm";

                prayTimes.get(i).setAsr(asr_time);
                prayTimes.get(i).setMaghrib(maghrib_time);
                prayTimes.get(i).setEsha(esha_time);

                // Realm stores a new PrayTimeItem built from the formatted strings, not the
                // PrayTime objects themselves.
                getRealm().copyToRealm(new PrayTimeItem(prayTimes.get(i).getId(),
                        prayTimes.get(i).getFajr().trim(),
                        prayTimes.get(i).getSunrise().trim(),
                        prayTimes.get(i).getZohr().trim(),
                        prayTimes.get(i).getAsr().trim(),
                        prayTimes.get(i).getMaghrib().trim(),
                        prayTimes.get(i).getEsha().trim(),
                       prayTimes.get(i).getDay(),
                        prayTimes.get(i).getMonth()));
                getRealm().commitTransaction();
            }
            // Logs how many rows the Realm query returns once every insert has committed.
            errorLogger("prayTime_size",""+RealmController.with(getApplication()).getPrayTime().size());
            // Posted only after every row is committed. When it runs, the session flag is set just
            // before leaving for SplashActivity, and finish keeps this screen off the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSessionManager().setBoolean(SessionKeys.isFirstDownload,true);
                    Intent splashIntent = new Intent(GetPrayTimesActivity.this,SplashActivity.class);
                    startActivity(splashIntent);
                    finish();
                }
            }, SPLASH_DISPLAY_LENGTH);
        } catch (Exception e) {
            // The row that threw is rolled back, so its transaction does not hold the write lock.
            if (getRealm().isInTransaction()) getRealm().cancelTransaction();
          // Shown for any failure while formatting or storing a row.
          toast(getString(R.string.error_loading_pray_time));

        }
    }

    /**
     * Only logs the number of stored pray-time rows. Nothing is read back into prayTimes.
     */
    private void getPrayTimeFromCash() {
        errorLogger("prayTimeItems_size",""+RealmController.with(this).getPrayTime().size());
    }

}
