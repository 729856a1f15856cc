/*
 * Binds a list of strings to RecyclerView rows inflated from day_item and highlights the row whose
 * index equals selectedPos by showing its divider and switching its text color. setSelectedPos
 * changes that index and redraws every row. The list is kept by reference, so edits to it appear
 * only after a notify call.
 */
package net.galneria.khotaba.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.galneria.khotaba.R;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.MyViewHolder> {

    private List<String> days;
    /**
     * Starts at 0, so the first entry is highlighted before any selection. Being package-private,
     * writing it directly skips the redraw.
     */
    int selectedPos = 0;

    public DaysAdapter(List<String> days) {
        this.days = days;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.day_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.day_name.setText(days.get(position));
        // Both branches set visibility and color because a recycled holder keeps whatever state
        // its previous row left.
        if (selectedPos == position) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.day_name.setTextColor(Color.parseColor("#fffefd"));

        } else {
            holder.divider.setVisibility(View.GONE);
            holder.day_name.setTextColor(Color.parseColor("#9da1a4"));
        }


    }

    @Override
    public int getItemCount() {
        // Read from the list on each call, so a null list throws here.
        return days.size();
    }

    /**
     * Inner view holder that looks up the two views once per inflated row so binding does not
     * repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView day_name;
        private View divider;

        public MyViewHolder(View view) {
            super(view);

            day_name = view.findViewById(R.id.day_name);
            divider = view.findViewById(R.id.divider);
        }


    }

    /**
     * This does not check position against the list size. An out-of-range value highlights no row.
     * notifyDataSetChanged rebinds every row, not just the old and new selection.
     */
    public void setSelectedPos(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }
}
