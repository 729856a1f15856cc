/*
 * Shows the message held in AppConfig.managmentOrientation in a dialog: sender name, creation
 * date, title and body, with fixed fallback text for a missing title or body. The dialog dismisses
 * itself when no message is set, both in onAttach and in onCreateDialog. Exceptions while reading
 * the message are caught and ignored, and the dialog view is still built.
 */
package net.galneria.khotaba.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

public class MessageDetaileFragment extends DialogFragment {
	private static final String TAG = "RatingFragmentDialog";
	ImageButton back;
	TextView sender_name,date,message_detail,message_title;
	Context context;
ImageView logo;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
		// Any exception from dismissing this early is caught and ignored.
		try {
			if (AppConfig.managmentOrientation==null) {
				dismiss();
			}
		}catch (Exception ex){

		}
	}
	@Override
	public void onDetach() {

		super.onDetach();
	}

	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.message_detail_layout, null);
		back= v.findViewById(R.id.back);
		sender_name= v.findViewById(R.id.sender_name);
		message_detail= v.findViewById(R.id.message_detail);
		message_title= v.findViewById(R.id.message_title);
		date= v.findViewById(R.id.date);
        logo = v.findViewById(R.id.logo);
        Picasso.with(context).load(R.drawable.sheikh).into(logo);


		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
// An exception while filling the fields stops the remaining ones from being set, yet the dialog is
// still built below with whatever text was set.
try {
	if (AppConfig.managmentOrientation!=null) {
		sender_name.setText("المرسل : " + AppConfig.managmentOrientation.getSender().getName());
		date.setText(AppConfig.managmentOrientation.getCreated_at());
		// A null or empty title shows the fixed no-title text after the label.
		if (AppConfig.managmentOrientation.getTitle() != null && !AppConfig.managmentOrientation.getTitle().isEmpty())
			message_title.setText("عنوان الرسالة : " + AppConfig.managmentOrientation.getTitle());
		else
			message_title.setText("عنوان الرسالة : بدون عنوان");

		// A null or empty body shows the fixed empty-message text after the label.
		if (AppConfig.managmentOrientation.getMessage() != null && !AppConfig.managmentOrientation.getMessage().isEmpty())
			message_detail.setText("الرسالة : " + AppConfig.managmentOrientation.getMessage());

		else
			message_detail.setText("الرسالة : " + "فارغة ");
	}else{
		// With no message set, the dialog dismisses itself here too, in case it was not already
		// dismissed in onAttach.
		dismiss();
	}
}catch (Exception ex){

		}

				builder.setView(v);
		return builder.create();
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Any exception from the superclass call is caught and ignored, so the dialog keeps going.
		try {
			super.onActivityCreated(savedInstanceState);
		}catch (Exception e){

		}
	}
}
