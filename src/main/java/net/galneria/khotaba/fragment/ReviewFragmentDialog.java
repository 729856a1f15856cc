/*
 * Shows the details of one review, taken from the shared static AppConfig.review rather than from
 * fragment arguments. Both onAttach and onCreateDialog dismiss the dialog when that field is null,
 * and onCreateDialog otherwise fills in the date and the review text. Exceptions thrown in these
 * steps are swallowed, so bad data leaves the views partly filled instead of crashing.
 */
package net.galneria.khotaba.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

public class ReviewFragmentDialog extends DialogFragment {

    private static final String TAG = "RatingFragmentDialog";

    // Context
    Context context;

    ImageButton back;
    TextView date;
    TextView  message_detail;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        try {
            // Whatever screen opens this dialog must set AppConfig.review beforehand; a null value
            // closes it at once.
            if(AppConfig.review == null){
                dismiss();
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

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.review_detail_layout, null);

        back = view.findViewById(R.id.back);
        message_detail = view.findViewById(R.id.message_detail);
        date = view.findViewById(R.id.date);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });


        // Reads AppConfig.review again, because it is shared static state that may have changed
        // since onAttach.
        try {
            if(AppConfig.review != null){
                date.setText(AppConfig.review.getCreated_at());
                // Null or empty content falls back to a fixed "none" text after the same label, so
                // the line is never blank.
                if(AppConfig.review.getContent() != null && !AppConfig.review.getContent().isEmpty()){
                    message_detail.setText("التقييم  : " + AppConfig.review.getContent());
                }else {
                    message_detail.setText("التقييم : لا يوجد ");
                }
            }
            else {
                dismiss();
            }
        }catch (Exception e){
            
        }

        builder.setView(view);
        return builder.create();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
        }catch(Exception e){}
    }


}
