/*
 * Collects a required note and an optional sender name and title, and posts them as form fields to
 * the AppConfig.addNote endpoint, always with type "general". A tap on the rate button runs
 * validate, which only requires a non-blank note, and then sendRate builds the request and runs it
 * asynchronously behind a progress HUD. The JSON reply decides the outcome: a success dialog with
 * cleared fields and a disabled button, the server's own error text, or one fixed failure message
 * for every other case.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingActivity extends BaseActivity {


    /**
     * These views are filled in by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.sender_name)
    EditText sender_name;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.note)
    EditText note;
    @BindView(R.id.rate_text)
    TextView rate_text;
    @BindView(R.id.rate)
    Button rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupUI and ButterKnife.bind, since both look up views
        // inside it.
        setContentView(R.layout.activity_rating);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);

    }


    @OnClick(R.id.rate)
    void rate(){
        // validate returns an empty string for acceptable input, so the request is sent only in
        // that case and any other text is shown as a toast.
        String error = validate();
        if (error.equals("")) {
            sendRate();
        } else {
            toast(error);
        }
    }

    /**
     * keys and values are parallel lists: the entry at each index of keys names the value at the
     * same index. Sender name and title are added only when non-blank after trimming, while type
     * and message_content are always sent. For example, a blank name, title " T " and note "hi"
     * give keys [type, message_title, message_content] and values [general, T, hi].
     */
    private void sendRate() {
        // Every way out of this method hides the HUD again: both callbacks and both catch blocks
        // below.
        showProgressHUD();

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        if(!sender_name.getText().toString().trim().isEmpty()) {
            keys.add("sender_name");
            values.add(sender_name.getText().toString().trim());
            Log.e("sender_name",sender_name.getText().toString().trim());
        }
        keys.add("type");
        values.add("general");
        if(!title.getText().toString().trim().isEmpty()) {
            keys.add("message_title");
            values.add(title.getText().toString().trim());
            Log.e("message_title",title.getText().toString().trim());
        }
        keys.add("message_content");
        values.add(note.getText().toString().trim());
        Log.e("message_content",note.getText().toString().trim());

        try {
            // Java accepts the UnsupportedEncodingException catch below only because creating or
            // running this task declares it; the callbacks answer once the request ends.
            RequestAsyncTask task = new RequestAsyncTask(0, getApplicationContext(), AppConfig.addNote, Constant.REQUEST_POST,
                    keys, values, null, null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {
                    hideProgressHUD();
                    // Only an HTTP 200 reply is parsed; any other status shows the fixed failure
                    // message.
                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject obj = new JSONObject(output.getResponseText());
                            // The body must hold a boolean status; when it is true, data.success
                            // decides, and when it is false the server's error string is shown as
                            // it is.
                            if (obj.getBoolean("status" )) {
                                if (obj.getJSONObject("data" ).getBoolean("success")) {
                                    new SweetAlertDialog(baseActivity, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("تقييم" )
                                            .setContentText(getString( R.string.thansk ))
                                            .setConfirmText("إخفاء" )
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog
                                                            .dismissWithAnimation();
                                                }
                                            })
                                            .show();
                                    // After a successful send the button is disabled and the
                                    // fields cleared; nothing in this class enables it again, so
                                    // one note is sent per opening of the screen.
                                    rate.setEnabled(false);
                                    title.setText("");
                                    sender_name.setText("");
                                    note.setText("");

                                } else {
                                    toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                                }

                            } else {
                                toast(obj.getString("error" ));
                            }

                        } catch (JSONException e) {
                            // A malformed body or a missing key prints the trace and shows the
                            // failure. The HUD was already hidden above.
                            e.printStackTrace();
                            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");

                        } catch (Exception w) {
                            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                        }
                    } else {
                        toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                    }
                }

                @Override
                public void processerror(String output) {
                    hideProgressHUD();
                    toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                }

            });
            task.execute();
        } catch (
                UnsupportedEncodingException e1) {
            // An exception on this path means no callback is left to clear the HUD, so it is
            // hidden here directly.
            hideProgressHUD();
            e1.printStackTrace();
            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");

        } catch (
                Exception e2) {
            hideProgressHUD();
            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
        }
    }

    /**
     * Returns "" when the input is acceptable; otherwise returns the text to show. The check uses
     * the trimmed note, as it is sent.
     */
    public String validate() {
        if (note.getText().toString().trim().isEmpty()) {
            return "يرجى ادخال الملاحظة الخاصة بك";
        }

        return "";
    }


    @OnClick(R.id.back)
    void back(){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }
}
