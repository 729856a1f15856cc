/*
 * Lets the user send a note about a chosen mosque by picking a province, then a region, then a
 * mosque from three chained spinners, and posting the note to the server. Province data comes from
 * the static AppConfig.provinces cache, which is fetched first when empty. Choosing a region
 * triggers a mosque search whose results refill the mosque spinner. The spinner listeners keep
 * province_id, region_id and mosque_id in step, and validate checks them before sendRate posts the
 * note. A successful post stores the sent date in the session and disables the rate button.
 */
package net.galneria.khotaba.Activities;

import android.app.NotificationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaredrummler.materialspinner.MaterialSpinner;

import io.realm.RealmList;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.galneria.khotaba.Model.MosqueModel;
import net.galneria.khotaba.Model.Province;
import net.galneria.khotaba.Model.Region;
import net.galneria.khotaba.Model.User;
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

public class FridayRateActivity extends BaseActivity {

    /**
     * Each list is the text shown by one spinner, with a placeholder at index 0 and the real
     * entries after it, so spinner position p maps to entry p - 1 of the matching data list.
     */
    ArrayList<String> provinceList;
    ArrayList<String> regionList;
    ArrayList<String> mosqueList;

    /**
     * Spinner position minus one: -1 means the placeholder is selected, and 0 or more indexes
     * AppConfig.provinces, a province's regions, or mosqueItems.
     */
    private int selectedProvincePos = 0;
    private int selectedMosquePos = 0;
    private int selectedRegionPos = 0;

    private NotificationManager mNotificationManager;
    /**
     * Holds the MosqueModel objects built by set, in the same order as the names in mosqueList.
     */
    List<User> mosqueItems;
    @BindView(R.id.sender_name)
    EditText sender_name;
    @BindView(R.id.note)
    EditText note;

    @BindView(R.id.mosques)
    MaterialSpinner mosques;
    @BindView(R.id.province)
    MaterialSpinner province;
    @BindView(R.id.region)
    MaterialSpinner region;
    @BindView(R.id.rate)
    Button rate;



    /**
     * Raw spinner positions, placeholder included, applied with setSelectedIndex when the spinners
     * are set up.
     */
    private int selectedIndexProvince = 0;
    private int selectedIndexMosque = 0;
    private int selectedIndexRegion = 0;

    /**
     * Server ids of the current choices; -1 means nothing chosen, which validate rejects and which
     * keeps the id out of request parameters.
     */
    private int province_id = -1;
    private int region_id = -1;
    private int mosque_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friday_rate);
        setupUI(findViewById(R.id.main_layout));
        // Binding has to happen before setUpView, which calls methods on the bound spinners;
        // without it those fields would still be null.
        ButterKnife.bind(this);
        setUpView();
    }

    private void setUpView() {
        mosqueItems = new ArrayList<>();
        provinceList = new ArrayList<>();
        regionList = new ArrayList<>();
        mosqueList = new ArrayList<>();

        provinceList.add("المحافظة");
        mosqueList.add("المسجد");

        // Reuses provinces already cached in AppConfig; otherwise the spinner shows only its
        // placeholder until getProvincesFromServer appends the names.
        if(AppConfig.provinces.size() == 0)
            getProvincesFromServer();
        else {
            for (int i = 0; i < AppConfig.provinces.size(); i++)
                provinceList.add(AppConfig.provinces.get(i).getName());
        }

        regionList.add("المنطقة");

        // The region spinner starts with only its placeholder, and the province listener fills it.
        region.setItems(regionList);
        region.setSelectedIndex(selectedIndexRegion);
        region.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected
                    (MaterialSpinner view, int position, long id, String item) {
                selectedIndexRegion = position;
                selectedRegionPos = position - 1;

                // Example: with province position 2 (selectedProvincePos 1) and region position 3,
                // entry 2 of the second cached province's regions supplies both region_id and
                // province_id.
                if(selectedRegionPos != -1) {
                    if(selectedProvincePos != -1) {
                        Log.e("province_id", "" + AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getProvince_id());
                        Log.e("region_id", "" + AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getId());
                        region_id = AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getId();
                        province_id = AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getProvince_id();

                        // A mosque of the previous region neither filters the search nor stays chosen.
                        mosque_id = -1;
                        getMosque();
                    }
                }else{
                    region_id = -1;
                }

            }
        });


        // Province names sit in the same order as AppConfig.provinces, so position p maps to
        // provinces.get(p - 1).
        province.setItems(provinceList);
        province.setMaxHeight((int) getResources().getDimension(R.dimen._250sdp));
        province.setSelectedIndex(selectedIndexProvince);
        province.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected
                    (MaterialSpinner view, int position, long id, String item) {

                // Position 0 is the placeholder and gives -1, which clears province_id and leaves
                // the region spinner with only its placeholder.
                selectedProvincePos = position - 1;
                selectedIndexProvince = position;
                // The region list is rebuilt from scratch on every province change, so regions
                // from the previous province never remain, and neither do their chosen ids.
                region_id = -1;
                mosque_id = -1;
                regionList.clear();
                regionList.add("المنطقة");
                if (selectedProvincePos >= 0) {

                    province_id = AppConfig.provinces.get(selectedProvincePos).getId();

                    RealmList<Region> regions = AppConfig.provinces.get(selectedProvincePos).getRegions();
                    for (int index = 0; index < regions.size(); index++)
                        regionList.add(regions.get(index).getName());

                }else
                    province_id = -1;


                // Selecting index 0 resets the region to its placeholder, which matches the
                // region_id reset above.
                region.setItems(regionList);
                region.setSelectedIndex(0);
                region.setMaxHeight((int) getResources().getDimension(R.dimen._250sdp));
            }
        });

        // The mosque spinner holds only its placeholder until a region is chosen and set receives
        // search results.
        mosques.setItems(mosqueList);
        mosques.setMaxHeight((int) getResources().getDimension(R.dimen._250sdp));
        mosques.setSelectedIndex(selectedIndexMosque);

        mosques.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected
                    (MaterialSpinner view, int position, long id, String item) {

                // mosqueItems holds the mosques in the same order as mosqueList without its
                // placeholder, so position - 1 indexes mosqueItems directly.
                selectedMosquePos = position - 1;
                selectedIndexMosque = position;

                if(selectedMosquePos >= 0)
                    mosque_id = mosqueItems.get(selectedMosquePos).getId();
                else
                    mosque_id = -1;
            }

        });

    }

    /**
     * validate returns an empty string when every check passes; otherwise its message is shown as
     * a toast and nothing is sent.
     */
    @OnClick(R.id.rate)
    void rate(){
        String errorMessage = validate();
        if (errorMessage.equals(""))
            sendRate();
        else
            toast(errorMessage);
    }

    /**
     * Builds the POST parameters from the form and the chosen ids, shows the progress HUD, and
     * sends them to AppConfig.addNote. Every outcome, whether success, server error, parse failure
     * or failure to start the request, hides the HUD before reporting.
     */
    private void sendRate() {

        showProgressHUD();

        // paramNames and paramValues are parallel lists: the i-th key pairs with the i-th value, so
        // both must always be appended together.
        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<String> paramValues = new ArrayList<>();

        if(!sender_name.getText().toString().trim().isEmpty()) {
            paramNames.add("sender_name");
            paramValues.add(sender_name.getText().toString().trim());
            Log.e("sender_name", sender_name.getText().toString().trim());
        }

        paramNames.add("type");
        paramValues.add("general");

        // The date is sent as a four-digit year, a two-digit month and a two-digit day joined by
        // hyphens, in ASCII digits whatever the phone's language. The format and the Calendar are
        // final and reused in the callback, so the saved date is exactly the string that was sent,
        // even if the reply arrives after midnight.
        final SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        final Calendar cal = Calendar.getInstance();
        paramNames.add("date");
        paramValues.add(curFormater.format(cal.getTime()));

        paramNames.add("message_content");
        paramValues.add(note.getText().toString().trim());

        Log.e("message_content",note.getText().toString().trim());

        // An id is sent only when positive, so the -1 sentinel never reaches the server.
        if(province_id > 0){
            paramNames.add("province_id");
            paramValues.add("" + province_id);
        }

        if(region_id > 0){
            paramNames.add("region_id");
            paramValues.add("" + region_id);
        }

        if(mosque_id > 0){
            paramNames.add("mosque_id");
            paramValues.add("" + mosque_id);
        }


        try {
            new RequestAsyncTask(0, getApplicationContext(), AppConfig.addNote, Constant.REQUEST_POST, paramNames, paramValues, null, null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {
                    hideProgressHUD();
                    // Success needs all three: HTTP 200, a true top-level "status", and a true
                    // "success" inside "data". If "status" is false, the server's "error" text is
                    // shown.
                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        JSONObject data;
                        try {
                            data = new JSONObject(output.getResponseText());
                            if (data.getBoolean("status")) {
                                if (data.getJSONObject("data").getBoolean("success")){
                                    // Stores the date string that was sent, under
                                    // SessionKeys.Friday_rate_date.
                                    getSessionManager().setString(SessionKeys.Friday_rate_date,curFormater.format(cal.getTime()));

                                    new SweetAlertDialog(BaseActivity.baseActivity, SweetAlertDialog.SUCCESS_TYPE)
                                            .setTitleText("تقييم")
                                            .setContentText(getString(R.string.thansk))
                                            .setConfirmText("إخفاء")
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismissWithAnimation();
                                                }
                                            }).show();

                                   // Once disabled, the button stays off for this activity
                                   // instance, so the same note can't be posted again from this
                                   // screen.
                                   rate.setEnabled(false);
                                    // set sender name is empty
                                    // set Message content is empty
                                    sender_name.setText("");
                                    note.setText("");

                                }else
                                    toast("هناك مشكلة ما يرجو المحاولة فيما بعد");


                            }else
                                toast(data.getString("error"));


                        } catch (JSONException e) {
                            // A malformed body prints a trace and shows the failure. The progress
                            // HUD was already hidden above, so the screen stays usable.
                            e.printStackTrace();
                            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                        }catch (Exception e){
                            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                        }


                    } else
                        toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                }

                // Network failures reported by the task also hide the HUD shown in sendRate, then
                // show the failure toast.
                @Override
                public void processerror(String e) {
                    hideProgressHUD();
                    toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
                }
            }).execute();

        }catch (UnsupportedEncodingException e){
            // The request may fail before it starts, so the HUD shown at the top must also be
            // hidden here, or it would stay on screen.
            hideProgressHUD();
            e.printStackTrace();
            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
        }catch (Exception e){
            hideProgressHUD();
            toast("هناك مشكلة ما يرجو المحاولة فيما بعد");
        }
    }

    /**
     * Checks in a fixed order, province, region, mosque, then a non-blank note, and returns the
     * message for the first one that fails.
     */
    public String validate() {

        if (province_id == -1)
            return "يرجى إختيار المحافظة";

        if (region_id == -1)
            return "يرجى إختيار المنطقة";

        if (mosque_id == -1)
            return "يرجى إختيار المسجد";

        if (note.getText().toString().trim().isEmpty())
            return "يرجى ادخال الملاحظة الخاصة بك";

        return "";

    }


    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }


    /**
     * Fetches provinces with their regions when the static cache is empty. The result replaces
     * AppConfig.provinces, so later visits skip the request. Failures are swallowed and leave the
     * spinner with only its placeholder.
     */
    private void getProvincesFromServer() {
        try {
            new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.provinces_regions_api, Constant.REQUEST_GET, null, null, null, null, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {

                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        JSONObject data;

                        try {
                            data = new JSONObject(output.getResponseText());
                            if (data.getBoolean("status")) {

                                AppConfig.provinces = convertArrayToArrayList(getGson().fromJson(data.getJSONArray("data").toString(), Province[].class));

                                if (AppConfig.provinces != null) {
                                    if (AppConfig.provinces.size() > 0) {
                                        for (int i = 0; i < AppConfig.provinces.size(); i++) {
                                            // Names are appended after the placeholder in the same
                                            // order as AppConfig.provinces, keeping position p
                                            // mapped to provinces.get(p - 1).
                                            provinceList.add(AppConfig.provinces.get(i).getName());
                                            province.setItems(provinceList);
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void processerror(String e) {

                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    // search mosques

    public void getMosque() {

        // Searches mosques of type "mosque" filtered by whichever ids are positive; the region
        // listener clears mosque_id before calling, so that path filters only by province and
        // region.
        hideSoftKeyboard();

        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<String> paramValues = new ArrayList<>();

        paramNames.add("type");
        paramValues.add("mosque");

        if(province_id > 0){
            paramNames.add("province_id");
            paramValues.add("" + province_id);
        }

        if(region_id > 0){
            paramNames.add("region_id");
            paramValues.add("" + region_id);
        }

        if(mosque_id > 0){
            paramNames.add("mosque_id");
            paramValues.add("" + mosque_id);
        }

        // The header lists are empty because this search sends no header.
        ArrayList<String> headerNames = new ArrayList<>();
        ArrayList<String> headerValues = new ArrayList<>();
        try {
            // A GET to AppConfig.search; on success the parsed MosqueModel array goes to set, and
            // failures are only logged, except a false "status", which shows the server's "error"
            // text.
            new RequestAsyncTask(true, 0, getApplicationContext(), AppConfig.search, Constant.REQUEST_GET, paramNames, paramValues, headerNames, headerValues, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject output) {
                    if (output.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        JSONObject data;

                        try {
                            data = new JSONObject(output.getResponseText());
                            if (data.getBoolean("status")) {
                                set(convertArrayToArrayList(getGson().fromJson(data.getString("data"), MosqueModel[].class)));
                            } else
                                Toast.makeText(getApplicationContext(), data.getString("error"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorLogger("JSONException", "" + e.getMessage());
                        } catch (Exception e) {
                            errorLogger("Exception1", "" + e.getMessage());
                        }
                    } else
                        errorLogger("getResponseCode", "" + output.getResponseCode());
                }

                @Override
                public void processerror(String e) {

                }
            }).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errorLogger("UnsupportedEncoding", "" + e.getMessage());
        } catch (Exception e) {
            errorLogger("Exception2", "" + e.getMessage());
        }
    }

    /**
     * Replaces the mosque choices with the search results and resets the mosque spinner to its
     * placeholder.
     */
    public void set(List<User> list) {
        mosqueList.clear();
        mosqueItems.clear();
        // The spinner falls back to its placeholder below, so no mosque stays chosen.
        mosque_id = -1;
        // Each result is rebuilt as a new MosqueModel with the same id, name, region, province,
        // hint and speeches, and false for the remaining argument.
        for (int index = 0; index < list.size(); index++) {
            baseActivity.errorLogger("user_id", "" + list.get(index).getId());
            mosqueItems.add(new MosqueModel(list.get(index).getId(), list.get(index).getName(), list.get(index).getRegion_id(), list.get(index).getRegion(), list.get(index).getProvince(), ((MosqueModel) list.get(index)).getHint(), false, ((MosqueModel) list.get(index)).getSpeeches()));
        }
        // The placeholder is re-added first, so index i in mosqueItems stays at spinner position
        // i + 1.
        mosqueList.add("المسجد");
        for (int i = 0; i < mosqueItems.size(); i++) {
            mosqueList.add(mosqueItems.get(i).getName());
        }
        try {
            mosques.setItems(mosqueList);
            // Position 0 is the placeholder, which matches mosque_id being reset to -1 above.
            mosques.setSelectedIndex(0);
            mosques.setMaxHeight((int) getResources().getDimension(R.dimen._250sdp));
        } catch (Exception e) {
            errorLogger("Exception", "" + e.getMessage());
        }
    }

}
