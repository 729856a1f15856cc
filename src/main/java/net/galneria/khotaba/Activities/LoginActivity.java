/*
 * Shows a login form, fills the identifier field from the session, and in the background stores
 * the Firebase instance ID token in the session. A login click checks that both fields are
 * non-empty, then posts the credentials (plus the token, if one is stored) through
 * RequestAsyncTask. On an HTTP 200 reply with a true status and an activated user, it writes the
 * login flag, auth token, name, user id and speaker details to the session and closes. Every other
 * outcome shows a toast. The session manager is the state shared by the token callback and the
 * login request.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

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
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    /**
     * This field's text is sent as the "email" parameter and saved under SessionKeys.id after a
     * successful login, so the next visit prefills it.
     */
    @BindView(R.id.id)
    EditText id;
    @BindView(R.id.password)
    EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupUI(findViewById(R.id.main_layout));
        // Binding must follow setContentView so the views exist; id and password stay null until
        // here, which the prefill below depends on.
        ButterKnife.bind(this);
        if (getSessionManager().getString(SessionKeys.id)!=null)
            id.setText(getSessionManager().getString(SessionKeys.id));

        // The token arrives asynchronously; a login made before this completes sends whatever
        // token was stored earlier, or none.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                // On failure nothing is written, so any token stored earlier stays in the session.
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new Instance ID token
                String token = task.getResult().getToken();
                getSessionManager().setString(SessionKeys.fcm_token, token);

            }
        });





    }

    @OnClick(R.id.login)
    public void onLoginClicked() {
        // validateLogin returns the message for the first empty field, or null when both are
        // filled; only null goes on to the request.
        String error = validateLogin();
        if (error == null)
            login();
        else
            toast(error);
    }

    private void login() {
        showProgressHUD();
        // keys and values are parallel lists, where index i of each forms one parameter, so
        // entries must be added in pairs and in the same order.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.add("email");
        keys.add("password");
        values.add(id.getText().toString());
        values.add(password.getText().toString());
        // The token is added only when stored: with no token the request carries two parameters,
        // otherwise three.
        if (getSessionManager().getString(SessionKeys.fcm_token)!=null) {
            keys.add("fcm_token");
            values.add(getSessionManager().getString(SessionKeys.fcm_token));
        }
        try {
            new RequestAsyncTask(0, getApplicationContext(),
                    AppConfig.login, Constant.REQUEST_POST,
                    keys, values, null, null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {
                    // The HUD is hidden before any branching so that every outcome below, error or
                    // success, leaves the screen usable.
                    hideProgressHUD();
                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {
                            JSONObject jsonObject = new JSONObject(output.getResponseText());
                            // A false status is a rejected login, and the server's error_message
                            // is shown.
                            if (jsonObject.getBoolean("status")) {
                                try {

                                    // activated must equal exactly 1; any other value, e.g. 0,
                                    // shows a refusal and writes nothing to the session.
                                    if (jsonObject.getJSONObject("user").getInt("activated") != 1) {
                                        toast("المستخدم غير مخول له الدخول");
                                    } else {
                                        toast("تمت عملية تسجيل الدخول بنجاح");
                                        getSessionManager().setBoolean(SessionKeys.isLogin, true);
                                        getSessionManager().setString(SessionKeys.token, jsonObject.getString("token"));
                                        getSessionManager().setString(SessionKeys.username, jsonObject.getJSONObject("user").getString("name"));
                                        getSessionManager().setString(SessionKeys.userId, jsonObject.getJSONObject("user").getString("id"));
                                        // The speaker object is optional, so an image is saved
                                        // only for users that have one.
                                        if(jsonObject.getJSONObject("user").optJSONObject("speaker")!=null)
                                        getSessionManager().setString(SessionKeys.image, jsonObject.getJSONObject("user").getJSONObject("speaker").getString("image"));
                                        try {
                                            // speakerId "0" marks a user without a speaker object;
                                            // an exception while reading the speaker id is
                                            // swallowed, so the login still completes.
                                            if (jsonObject.getJSONObject("user").optJSONObject("speaker") !=null) {
                                                String sid=jsonObject.getJSONObject("user").getJSONObject("speaker").getString("id");
                                                getSessionManager().setString(SessionKeys.speakerId, sid );
                                            } else{
                                                getSessionManager().setString(SessionKeys.speakerId, "0" );
                                            }
                                        } catch ( Exception e) {
                                        }
                                        getSessionManager().setString(SessionKeys.id, id.getText().toString() );

                                        // The screen closes only after all session values are
                                        // written.
                                        finish();
                                    }
                                } catch (Exception e) {

                                    toast("هناك خطأ ما يرجى التواصل مع قسم البرمجة");
                                }

                            } else {
                                // A missing error_message makes getString throw, and the outer
                                // JSONException handler then shows the generic message instead.
                                toast(jsonObject.getString("error_message"));
                            }

                        } catch (JSONException e) {
                            toast("هناك خطأ ما يرجى التواصل مع قسم البرمجة");
                            e.printStackTrace();
                        } catch (Exception e) {
                            toast("هناك خطأ ما يرجى التواصل مع قسم البرمجة");
                        }

                    } else {
                        toast("هناك خطأ ما يرجى التواصل مع قسم البرمجة");
                    }
                }

                @Override
                public void processerror(String s) {
                    hideProgressHUD();
                    toast("هناك خطأ ما يرجى التواصل مع قسم البرمجة");
                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            // These catches cover failures while building or starting the task, before any
            // callback runs, so the HUD has to be hidden here as well.
            e.printStackTrace();
            hideProgressHUD();
            toast("هناك خطأ ما يرجى التواصل مع قسم البرمجة");
        } catch (Exception e)

        {
            hideProgressHUD();
            toast("هناك خطأ ما يرجى التواصل مع قسم البرمجة");
        }

    }


    /**
     * Text is checked as typed, so input made only of spaces counts as filled.
     */
    public String validateLogin() {
        if (id.getText().toString().isEmpty())
            return "يجب عليك ادخال رقم الهوية";
        else if (password.getText().toString().isEmpty())
            return "يجب عليك ادخال كلمة المرور";
        return null;
    }

    @OnClick(R.id.back)
    public void onBackClicked(){
        // Back closes the screen without touching the session.
        finish();
    }
}
