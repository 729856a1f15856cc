package net.galneria.khotaba.hazemhamadaqa.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.realm.Realm;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import net.galneria.khotaba.Model.SpeechRecord;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's activities: session store, Realm, Gson, progress HUD, keyboard handling,
 * navigation and the upload of saved sermon recordings.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The activity created last. Set in onCreate and never cleared.
     */
    @SuppressLint("StaticFieldLeak")
    public static BaseActivity baseActivity;

    private SessionManager sessionManager;
    private Realm realm;
    private Gson gson;
    private KProgressHUD progressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        baseActivity = this;
        sessionManager = new SessionManager(this);
        realm = Realm.getDefaultInstance();
        gson = new GsonBuilder().create();
        super.onCreate(savedInstanceState);
        progressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public Realm getRealm() {
        return realm;
    }

    public Gson getGson() {
        return gson;
    }

    public ArrayList convertArrayToArrayList(Object[] array) {
        return new ArrayList(Arrays.asList(array));
    }

    /**
     * Logs only in a development build.
     */
    public void errorLogger(String tag, String msg) {
        if (net.galneria.khotaba.hazemhamadaqa.app.Constant.isDevelopment) {
            Log.e(tag, msg);
        }
    }

    public void toast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public void showProgressHUD() {
        if (progressHUD != null) {
            progressHUD.show();
        }
    }

    /**
     * Dismisses only while showing, so calling it twice does nothing the second time.
     */
    public void hideProgressHUD() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    /**
     * A touch on any view under this one that is not a text field hides the keyboard.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupUI(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void hideSoftKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Opens the activity with the extras, if any, and closes this one when finishThis is true.
     */
    public void moveToActivity(Context context, Class<?> activity, Bundle extras, boolean finishThis) {
        Intent intent = new Intent(context, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishThis) {
            finish();
        }
    }

    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Milliseconds as minutes and seconds, "m:ss": 0 gives "0:00", 95000 gives "1:35".
     */
    public String convertTimeMs(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Posts each saved recording that is not uploaded yet (is_uploaded "0") to the server with the
     * session token, one request each, and marks it "1" in the saved list once the server accepts
     * it. Failed ones stay "0" and go again on the next call.
     */
    public void uploadSpeechSound() {
        for (final SpeechRecord record : savedSpeechRecords()) {
            if (!"0".equals(record.getIs_uploaded())) {
                continue;
            }
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            ArrayList<String> headerNames = new ArrayList<>();
            ArrayList<String> headerValues = new ArrayList<>();
            ArrayList<String> fileKeys = new ArrayList<>();
            ArrayList<String> filePaths = new ArrayList<>();
            names.add("date");
            values.add(record.getDate());
            headerNames.add("Authorization");
            headerNames.add("Accept");
            headerValues.add("Bearer " + getSessionManager().getString(SessionKeys.token));
            headerValues.add("application/json");
            fileKeys.add("sound");
            filePaths.add(record.getPath());
            try {
                new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.uploadSound, Constant.REQUEST_POST,
                        names, values, headerNames, headerValues, fileKeys, filePaths, new AsyncResponse() {
                    @Override
                    public void processFinish(ResponseObject output) {
                        if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            try {
                                if (new JSONObject(output.getResponseText()).getBoolean("status")) {
                                    setSpeechUploaded(record);
                                }
                            } catch (JSONException e) {
                                errorLogger("uploadSpeechSound", "" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void processerror(String output) {
                        errorLogger("uploadSpeechSound", "" + output);
                    }
                }).execute();
            } catch (UnsupportedEncodingException e) {
                errorLogger("uploadSpeechSound", "" + e.getMessage());
            }
        }
    }

    /**
     * Reads the saved list again, since it may have changed while the upload ran, and marks the
     * entry with the record's date and path as uploaded.
     */
    private void setSpeechUploaded(SpeechRecord uploaded) {
        ArrayList<SpeechRecord> records = savedSpeechRecords();
        for (SpeechRecord record : records) {
            if (record.getDate().equals(uploaded.getDate()) && record.getPath().equals(uploaded.getPath())) {
                record.setIs_uploaded("1");
            }
        }
        getSessionManager().setString(SessionKeys.speechRecordsArray, getGson().toJson(records));
    }

    /**
     * The recordings saved in the session, none when nothing was saved yet.
     */
    private ArrayList<SpeechRecord> savedSpeechRecords() {
        String recordsJson = getSessionManager().getString(SessionKeys.speechRecordsArray);
        if (recordsJson == null) {
            return new ArrayList<>();
        }
        return convertArrayToArrayList(getGson().fromJson(recordsJson, SpeechRecord[].class));
    }
}
