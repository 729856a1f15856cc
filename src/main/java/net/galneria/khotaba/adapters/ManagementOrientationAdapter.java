/*
 * Shows the ministry's messages in a RecyclerView, one row per entry of a list that the adapter
 * shares with its caller. Binding puts each row's position in its tag, and the click handler reads
 * the message back from the list by that tag. A tap sets the shared message field before it opens
 * the detail dialog. Both list methods change the caller's list and then redraw every row.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.galneria.khotaba.Model.ManagementOrientation;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.MessageDetaileFragment;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

/**
 * Each row shows a message title and its creation time. A tap stores the message in the shared
 * AppConfig.managmentOrientation and then opens MessageDetaileFragment.
 */
public class ManagementOrientationAdapter extends RecyclerView.Adapter<ManagementOrientationAdapter.MyViewHolder> {
    List<ManagementOrientation> managementOrientations;

    private MessageDetaileFragment dialog;
    private Context context;
    private BaseActivity baseActivity;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, date;
        RelativeLayout item;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            item = view.findViewById(R.id.item);
        }
    }

    /**
     * The given list is kept by reference, so addToAdapter and setUpListInAdapter change the
     * caller's list as well.
     */
    public ManagementOrientationAdapter(final List<ManagementOrientation> managementOrientations, Context context, BaseActivity baseActivity) {
        this.managementOrientations = managementOrientations;
        this.context = context;
        this.baseActivity = baseActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.management_orientation_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The click handler reads the position from this tag. A full redraw after each list change
        // rebinds every row, so the tag stays equal to the row's current place in the list.
        holder.item.setTag(position);
        // A null or empty title shows a fixed placeholder text instead, so no row is left blank.
        if (managementOrientations.get(position).getTitle() != null && !managementOrientations.get(position).getTitle().isEmpty())
            holder.title.setText(managementOrientations.get(position).getTitle());
        else
            holder.title.setText("بدون عنوان");
        // Shown exactly as the server sent it, with no date formatting.
        holder.date.setText(managementOrientations.get(position).getCreated_at());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                // This is set before the dialog is created, so the shared field already holds this
                // message when the dialog opens.
                AppConfig.managmentOrientation = managementOrientations.get(pos);
                openMessageDialog();
            }
        });
    }

    private void openMessageDialog() {
        // Any exception from show, such as an IllegalStateException after the activity's state was
        // saved, is only printed, and the tap then does nothing.
        try {
            // A new dialog is made on each tap, and the field keeps only the latest one.
            dialog = new MessageDetaileFragment();
            dialog.show(baseActivity.getSupportFragmentManager(), "MessageDetaileFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return managementOrientations.size();
    }

    /**
     * Appends to the end of the list, then redraws all rows.
     */
    public void addToAdapter(ArrayList<ManagementOrientation> list) {
        this.managementOrientations.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The list is cleared in place rather than replaced, so the caller's list keeps receiving
     * changes.
     */
    public void setUpListInAdapter(ArrayList<ManagementOrientation> list) {
        this.managementOrientations.clear();
        addToAdapter(list);
    }
}
