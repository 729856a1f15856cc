/*
 * Shows a dialog for the user held in AppConfig.selectedUser: name, province and region, and, for
 * a PreacherModel, its specialities and a list of its lessons. onAttach reads whether the device
 * is online from the fragment arguments, and onCreateDialog uses that flag to choose between the
 * lesson list and a message view. The lesson list is shown through LessonAdapter with type
 * "khteeb" only when the user is a PreacherModel, the device is online and there is at least one
 * lesson. Back dismisses the dialog.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.galneria.khotaba.Model.KhteebModel;
import net.galneria.khotaba.Model.PreacherLesson;
import net.galneria.khotaba.Model.PreacherModel;
import net.galneria.khotaba.Model.Speciality;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.LessonAdapter;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

public class LessonFragmentDialog extends DialogFragment {
    ImageButton back;
    TextView title, details,not_speech;
    TextView date;
    RecyclerView speech_recyclerView;
    LessonAdapter adapter;
    Context context;
    ImageView logo;
    ArrayList<PreacherLesson> preacherLessons;
    String type;
    @Override
    public void onAttach(Context context) {
	super.onAttach(context);
	this.context = context;
	// Starts empty so the size check in onCreateDialog works when the selected user is not a
	// PreacherModel.
	preacherLessons=new ArrayList<>();
	Bundle arguments = getArguments();
	if (arguments != null) {
	    // Without arguments the flag keeps its initializer value of true.
	    isInternetConnected = arguments.getBoolean("isInternetConnected");
	}
    }
    @Override
    public void onDetach() {
	super.onDetach();
    }
    boolean isInternetConnected=true;

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
	// Returns null without inflating any view when no user is selected.
	if(AppConfig.selectedUser==null) return  null;

	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	LayoutInflater inflater = getActivity().getLayoutInflater();
	View v = inflater.inflate(R.layout.lesson_dialog, null);
	back= v.findViewById(R.id.back);
        logo = v.findViewById(R.id.logo);
	title= v.findViewById(R.id.title);
	details= v.findViewById(R.id.details);
	not_speech= v.findViewById(R.id.not_speech);
	date= v.findViewById(R.id.date);
	speech_recyclerView= v.findViewById(R.id.speech_recyclerView);

	if (AppConfig.selectedUser instanceof PreacherModel) {
	    Log.e("PreacherModel", "true");

		Picasso.with(context).load(R.drawable.sheikh).into(logo);
		type = "khteeb";
		preacherLessons = ((PreacherModel) AppConfig.selectedUser).getPreacher_lessons();
		// A null lesson list is replaced with an empty one so the size check below cannot fail.
		if (preacherLessons == null) {
			Log.e("preacherLessons", "null");
			preacherLessons =new ArrayList<>();
		} else {
			Log.e("preacherLessons", "false");
		}
// The date view is reused to show the speciality text, and is hidden when that text is empty.
date.setVisibility(View.VISIBLE);
		// PreacherModel extends KhteebModel, so this cast holds.
		String specialityText = getSpeciality(((KhteebModel) AppConfig.selectedUser).getSpecialities());
		if (specialityText.isEmpty()) {
			date.setVisibility(View.GONE);



		} else {
			date.setText(specialityText);
		}
	}else {
        Log.e("PreacherModel", "false");
    }
// The offline case wins over the lesson list: even with lessons, only the message view is shown
// with the check-internet text.
if(isInternetConnected) {
    if (preacherLessons.size() > 0) {
	Log.e("preacherLessons_size", preacherLessons.size() + "");
	setUpSpeechRecycle();
	not_speech.setVisibility(View.GONE);

    } else {
	Log.e("preacherLessons_size", "0");
	not_speech.setVisibility(View.VISIBLE);
	speech_recyclerView.setVisibility(View.GONE);
    }
}else{
    not_speech.setVisibility(View.VISIBLE);
    speech_recyclerView.setVisibility(View.GONE);
    not_speech.setText(getActivity().getString(R.string.check_internetv));
}
	title.setText(AppConfig.selectedUser.getName());
	String detailsS="";
if(AppConfig.selectedUser.getProvince()!=null)
    detailsS+=AppConfig.selectedUser.getProvince();
// The separator goes only between a province and a region.
if(!detailsS.isEmpty() && AppConfig.selectedUser.getRegion()!=null)
    detailsS+=" - ";
if(AppConfig.selectedUser.getRegion()!=null)
    detailsS+=AppConfig.selectedUser.getRegion();
// For example, province "A" with region "B" gives "A - B", only region "B" gives "B", and neither
// hides the view.
if(detailsS.isEmpty()){
    details.setVisibility(View.GONE);
}else {
    details.setVisibility(View.VISIBLE);
    details.setText(detailsS);
}
	back.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		dismiss();
	    }
	});


	builder.setView(v);
	return builder.create();
    }

    /**
     * Called only when online with at least one lesson; type is "khteeb" here, since only the
     * PreacherModel branch sets it.
     */
    private void setUpSpeechRecycle() {
	speech_recyclerView.setVisibility(View.VISIBLE);

	adapter= new LessonAdapter(getActivity().getApplicationContext(), preacherLessons, type);
	RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
	speech_recyclerView.setLayoutManager(mLayoutManager);
	speech_recyclerView.setItemAnimator(new DefaultItemAnimator());
	speech_recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	// Any exception from the superclass call is logged and the dialog goes on.
	try {
	    super.onActivityCreated(savedInstanceState);
	} catch (Exception e) {
	    Log.e("LessonFragmentDialog", "" + e.getMessage());
	}
    }
    /**
     * Joins names with " ," after the first: names "X" and "Y" give "X ,Y", and an empty list
     * gives an empty string.
     */
    public String getSpeciality(ArrayList<Speciality> speciality) {
	String data = "";
	if(speciality.size() > 0)
	    data = speciality.get(0).getName();

	for (int i = 1; i < speciality.size(); i++) {

	    data += " ," + speciality.get(i).getName();


	}
	return data;
    }
}
