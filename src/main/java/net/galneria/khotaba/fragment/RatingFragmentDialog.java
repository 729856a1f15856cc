/*
 * Shows a rating form for one preacher and posts the rating as a note to the server. onAttach
 * reads the preacher from a JSON "khteebModel" argument and stores it in khteebModel, which
 * onCreateDialog then uses to fill the header, and which sendRate later reads for the id. The rate
 * button runs validate first and calls sendRate only when it returns an empty string. The rating
 * bar listener keeps ratingValue current, so that value is what validate checks and what sendRate
 * sends. Replies come back through an AsyncResponse callback and are reported with toasts.
 */
package net.galneria.khotaba.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.galneria.khotaba.Model.KhteebModel;
import net.galneria.khotaba.Model.Speciality;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingFragmentDialog extends DialogFragment {

    private static final String TAG = "RatingFragmentDialog";

    // Context
    Context context;

    // GSON Def
    private Gson gson;
    GsonBuilder gsonBuilder;

    ImageButton back;
    ImageView logo;
    TextView title, details;
    TextView rate_title;
    EditText sender_name, note;
    Button rate;
    TextView date;
    TextView  rate_text;
    ScaleRatingBar rating_bar;

    /**
     * Starts at -1 so an untouched rating bar fails the ratingValue <= 0 check in validate; it is
     * not reset after a successful send.
     */
    float ratingValue = -1;

    /**
     * Five labels, one per whole star, picked by the rating listener at index rating - 1.
     */
    String[] rate_texts = {"مقبول", "جيد", "جيد جدا", "ممتاز", "رائع"};
    KhteebModel khteebModel = null;
    int type_val;

    // Ui
    KProgressHUD progressHUD;

    /**
     * Must run before onCreateDialog, because it sets context, the progress HUD and khteebModel,
     * all of which later steps read. Any failure while reading the arguments is swallowed, leaving
     * khteebModel null and the header showing only the layout's own content.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();

        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // The model arrives as JSON text and is rebuilt with Gson; when the key is absent,
                // khteebModel stays null.
                String khteebModel_json = arguments.getString("khteebModel", null);
                type_val = arguments.getInt("type", -1);

                if (khteebModel_json != null) {
                    khteebModel = gson.fromJson(khteebModel_json, KhteebModel.class);
                }
            }
        } catch (Exception e){

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Inflates a fresh view on each call and rebinds every field to it, so the listeners below
        // always refer to the views in this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.rating_dialog, null);

        back = view.findViewById(R.id.back);
        logo = view.findViewById(R.id.logo);
        title = view.findViewById(R.id.title);
        rate_title = view.findViewById(R.id.rate_title);
        details = view.findViewById(R.id.details);
        rate_text = view.findViewById(R.id.rate_text);

        date = view.findViewById(R.id.date);
        sender_name = view.findViewById(R.id.sender_name);
        note = view.findViewById(R.id.note);

        rating_bar = view.findViewById(R.id.rating_bar);

        rate = view.findViewById(R.id.rate);

        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String message = validate();

                if(message.equals("")){
                    sendRate();
                }else{
                    toast(message);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // Keeps ratingValue in step with the bar and shows the label that matches it.
        rating_bar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                Log.e("rating",""+rating);

                ratingValue = rating;

                try {
                    // A rating of 3.0 gives index 2, the third label, and 2.5 casts down to index
                    // 1. A rating of 0 gives index -1, which throws, and the catch then clears the
                    // label.
                    rate_text.setText(rate_texts[(int)(rating-1)]);
                }catch (Exception e){
                    rate_text.setText("");
                }

            }
        });

        // With no model, the title, address, speciality and logo keep what the layout gives them.
        if(khteebModel != null){

            title.setText(khteebModel.getName());

            String address = "";

            if(khteebModel.getProvince() != null){
                address += khteebModel.getProvince();
            }


            // The separator goes only between the two. "A" and "B" give "A - B", "A" alone gives
            // "A", and "B" alone gives "B".
            if(!address.isEmpty() && khteebModel.getRegion() != null)
                address += " - ";

            if(khteebModel.getRegion() != null){
                address += khteebModel.getRegion();
            }

            if(address.isEmpty()){
                details.setVisibility(View.GONE);
            }else{
                details.setVisibility(View.VISIBLE);
                details.setText(address);
            }


            // The date view is reused here to show the speciality list.
            String speciality = getSpeciality(khteebModel.getSpecialities());

            if(speciality.isEmpty()){
                date.setVisibility(View.GONE);
            }else{
                date.setText(speciality);
            }

            Picasso.with(context).load(R.drawable.sheikh).into(logo);
        }

        builder.setView(view);

        return builder.create();
    }

    /**
     * Builds two parallel lists in which params.get(i) names values.get(i), so every add to one
     * list must be matched in the other at the same point. Only the sender name and the message
     * title are optional and left out when blank. The note is always sent, and validate has
     * already made sure it is not empty.
     */
    private void  sendRate(){

        ArrayList<String> params = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();


        if(!sender_name.getText().toString().trim().isEmpty()){
            params.add("sender_name");
            values.add(sender_name.getText().toString().trim());

            Log.e("sender_name",sender_name.getText().toString().trim());


        }

        params.add("type");
        values.add("speaker");

        params.add("speaker_id");
        // The same preacher id goes out under both speaker_id and preacher_id.
        values.add(""+khteebModel.getId());

        params.add("preacher_id");
        values.add(""+khteebModel.getId());

        if(!rate_title.getText().toString().trim().isEmpty()){
            params.add("message_title");
            values.add(rate_title.getText().toString().trim());
        }

        params.add("message_content");
        values.add(note.getText().toString().trim());

        Log.e("message_content",note.getText().toString().trim());


        params.add("rate");
        // Sent as float text, so a rating of 4 goes as "4.0".
        values.add(""+ratingValue);

        try {
            // The result arrives in processFinish or processerror. Every failure path that has no
            // error text from the server ends in the same generic toast.
            RequestAsyncTask requestAsyncTask = new RequestAsyncTask(0, context, AppConfig.addNote, Constant.REQUEST_POST, params, values, null, null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject responseObject) {
                    // Only an HTTP 200 reply is parsed; any other code shows the generic failure
                    // toast.
                    if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try {

                            JSONObject obj = new JSONObject(responseObject.getResponseText());

                            boolean status = obj.getBoolean("status");

                            // A false status shows the server's own error text. A true status
                            // needs data.success to be true as well before the rating counts as
                            // accepted.
                            if(status){
                                JSONObject data = obj.getJSONObject("data");

                                boolean success = data.getBoolean("success");

                                if(success){
                                    toast("نشكر لك حرصك على تقديم ملاحظاتك");
                                    note.setText("");
                                    sender_name.setText("");
                                    rate_title.setText("");
                                    // After a successful send, the text fields are cleared and the
                                    // button is disabled, so this dialog can send only once. The
                                    // rating bar keeps its value.
                                    rate.setEnabled(false);
                                }else{
                                    toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                                }

                            }else{
                                String error = obj.getString("error");
                                toast(error);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                        }catch (Exception e){
                            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                        }
                    }else{
                        toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                    }
                }

                @Override
                public void processerror(String output) {
                    toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                }
            });
            requestAsyncTask.execute();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");

        }catch (Exception e){
            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
        }

    }

    /**
     * Joins the names with " ,", so names A, B and C give "A ,B ,C". An empty list gives "", which
     * makes the caller hide the view.
     */
    public String getSpeciality(ArrayList<Speciality> specialities) {
        String speciality = "";

        if(specialities.size() > 0){
            speciality = specialities.get(0).getName();
        }else{
            return speciality;
        }

        for(int i = 1; i < specialities.size(); i++){
            speciality += " ," + specialities.get(i).getName();
        }

        return speciality;
    }

    /**
     * Exceptions from the superclass call are logged so the dialog keeps running.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        }catch(Exception e){
            Log.e("RatingFragmentDialog", "" + e.getMessage());
        }
    }

    /**
     * Returns "" when the form can be sent, otherwise the message to show. The note is checked
     * as it is sent, trimmed, so spaces alone are refused.
     */
    public String validate(){
        // The note is checked before the rating, so a form missing both shows only the note
        // message.
        if(note.getText().toString().trim().isEmpty()){
            return "يرجى ادخال الملاحظة الخاصة بك";
        }else if(ratingValue <= 0){
            return "يرجى اختيار درجة التقييم";
        }

        return "";
    }

    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    // progress
    public void showProgressHUD() {
        // The null check covers calls made before onAttach has created the HUD.
        if (progressHUD != null) {
            progressHUD.show();
        }
    }

    public void hideProgressHUD() {
        // Dismisses only a HUD that is showing, so calling this twice is harmless.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }
}
