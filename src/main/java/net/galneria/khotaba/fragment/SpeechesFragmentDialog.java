/*
 * Lists the speeches of the item in the shared static AppConfig.selectedUser, which can be either
 * a preacher or a mosque. onAttach reads the connection flag and the month from the arguments, and
 * it starts speeches as an empty list. onCreateDialog picks the logo, the type tag and the speech
 * list by the item's class, then fills the shared title and address fields. When there are
 * speeches, setUpSpeechRecycle hands the list, the type tag and currentMonth to SpeechesAdapter;
 * otherwise a "no speeches" view takes the list's place.
 */
package net.galneria.khotaba.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.galneria.khotaba.Model.KhteebModel;
import net.galneria.khotaba.Model.MosqueModel;
import net.galneria.khotaba.Model.Speciality;
import net.galneria.khotaba.Model.Speech;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.SpeechesAdapter;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

public class SpeechesFragmentDialog extends DialogFragment {

    // Context
    Context context;

    ImageButton back;
    ImageView logo;
    TextView title, details;

    RecyclerView speech_recyclerView;
    /**
     * Empty until onCreateDialog swaps in the selected item's own list, and stays empty when the
     * item is of neither known class.
     */
    ArrayList<Speech> speeches;
    TextView not_speech = null;
    TextView date = null;

    SpeechesAdapter adapter;

    /**
     * "khteeb" or "mosque", set in onCreateDialog and passed to the adapter, so onCreateDialog
     * must run before setUpSpeechRecycle.
     */
    String type;

    boolean isInternetConnected = true;

    int currentMonth = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        speeches =  new ArrayList<>();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to false when the arguments bundle lacks the key, replacing the field's
            // initial true.
            isInternetConnected = arguments.getBoolean("isInternetConnected");
            // Passed on to the adapter, and -1 (the current month) when not given.
            currentMonth = arguments.getInt("currentMonth",-1);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With no selected item there is nothing to show, and null is returned in place of a
        // dialog.
        if(AppConfig.selectedUser == null){
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.speeches_dialog, null);

        back = view.findViewById(R.id.back);
        logo = view.findViewById(R.id.logo);
        title = view.findViewById(R.id.title);
        details = view.findViewById(R.id.details);

        not_speech = view.findViewById(R.id.not_speech);
        date = view.findViewById(R.id.date);

        speech_recyclerView = view.findViewById(R.id.speech_recyclerView);

        if(AppConfig.selectedUser instanceof KhteebModel) {

            // A preacher without an image gets the bundled placeholder; otherwise the image path
            // is appended to AppConfig.BASE_URL_IMAGES and loaded with Glide.
            if(((KhteebModel) AppConfig.selectedUser).getImage() == null){
                Picasso.with(context).load(R.drawable.sheikh).into(logo);
            } else {
                Glide.with(getActivity().getApplicationContext()).load(AppConfig.BASE_URL_IMAGES + ((KhteebModel) AppConfig.selectedUser).getImage()).into(logo);
            }

            type = "khteeb";

            speeches = ((KhteebModel) AppConfig.selectedUser).getSpeeches();

            date.setVisibility(View.VISIBLE);

            // For preachers the date view shows the joined specialities and is hidden when there
            // are none. Mosques always hide it.
            String speciality = getSpeciality(((KhteebModel) AppConfig.selectedUser).getSpecialities());

            if(speciality.isEmpty()){
                date.setVisibility(View.GONE);
            }else{
                date.setText(speciality);
            }
        }else if(AppConfig.selectedUser instanceof MosqueModel) {
            Picasso.with(context).load(R.drawable.mosque).into(logo);

            speeches = ((MosqueModel) AppConfig.selectedUser).getSpeeches();

            type = "mosque";

            date.setVisibility(View.GONE);
        }

        // Exactly one of the list and the "no speeches" text is left visible; setUpSpeechRecycle
        // makes the list visible.
        if(speeches.size() > 0){
            setUpSpeechRecycle();
            not_speech.setVisibility(View.GONE);
        }else {
            not_speech.setVisibility(View.VISIBLE);
            speech_recyclerView.setVisibility(View.GONE);
        }

        // Name, province and region are read through the common type of AppConfig.selectedUser, so
        // this part runs the same for both classes.
        title.setText(AppConfig.selectedUser.getName());

        String address = "";

        if(AppConfig.selectedUser.getProvince() != null){
            address += AppConfig.selectedUser.getProvince();
        }


        // The separator goes only between a province and a region.
        if(!address.isEmpty() && AppConfig.selectedUser.getRegion() != null)
            address += " - ";

        if(AppConfig.selectedUser.getRegion() != null){
            address += AppConfig.selectedUser.getRegion();
        }

        if(address.isEmpty()){
            details.setVisibility(View.GONE);
        }else{
            details.setVisibility(View.VISIBLE);
            details.setText(address);
        }

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        builder.setView(view);

        return builder.create();
    }

    /**
     * Any exception here is swallowed, which leaves the list visible but without an adapter.
     */
    private void setUpSpeechRecycle() {
        try {
            speech_recyclerView.setVisibility(View.VISIBLE);
            adapter = new SpeechesAdapter(getActivity().getApplicationContext(), speeches,  type, currentMonth);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

            speech_recyclerView.setLayoutManager(layoutManager);
            speech_recyclerView.setItemAnimator(new DefaultItemAnimator());

            speech_recyclerView.setAdapter(adapter);
        } catch (Exception e){
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        }catch(Exception e){
            Log.e("SpeechesFragmentDialog", "" + e.getMessage());
        }
    }

    /**
     * Same joining rule as in the rating dialog: names A and B give "A ,B", and an empty list
     * gives "".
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

}
