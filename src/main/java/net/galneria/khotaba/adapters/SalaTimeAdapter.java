/*
 * Binds a list of SalaTimeItem rows into a RecyclerView, each showing two names, a time, a
 * remaining-time text and a bell icon. A row is highlighted only when the adapter was built for
 * today and the item's remaining time is not "-1". Tapping a bell flips that item's notification
 * flag in the held list, stores the new value through SessionManager under the key getSalaKey
 * picks for the row's position, then redraws every row. The constructor keeps the caller's list
 * itself, so the bell handler and the caller share the same items.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.galneria.khotaba.Model.SalaTimeItem;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionManager;

public class SalaTimeAdapter extends RecyclerView.Adapter<SalaTimeAdapter.MyViewHolder> {

    private List<SalaTimeItem> salaTimeItems;
    int selectedPos = 0;
    SessionManager sessionManager;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView sala_name_ar, sala_name_en, sala_time, sala_time_remain;
        private ImageView sala_notification;
        private View divider, arrow;

        public MyViewHolder(View view) {
            super(view);
            sala_name_ar = view.findViewById(R.id.sala_name_ar);
            sala_name_en = view.findViewById(R.id.sala_name_en);
            sala_time = view.findViewById(R.id.sala_time);
            sala_time_remain = view.findViewById(R.id.sala_time_remain);
            sala_notification = view.findViewById(R.id.sala_notification);
            divider = view.findViewById(R.id.divider);
            arrow = view.findViewById(R.id.arrow);
        }
    }

    /**
     * Stays false unless the constructor is given true; while false, no row takes the highlighted
     * style, whatever its remaining time.
     */
    boolean isToday = false;

    public SalaTimeAdapter(Context context, List<SalaTimeItem> salaTimeItems, boolean isToday) {
        sessionManager = new SessionManager(context);
        this.salaTimeItems = salaTimeItems;
        this.isToday = isToday;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.salat_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SalaTimeItem salaTimeItem = salaTimeItems.get(position);
        // The position is stored on the bell view so the click handler can read back which item
        // was tapped, parsing it on click.
        holder.sala_notification.setTag(position);
        holder.sala_name_ar.setText(salaTimeItem.getName_ar());
        holder.sala_name_en.setText(salaTimeItem.getName_en());
        holder.sala_time.setText(salaTimeItem.getTime());
        holder.sala_time_remain.setText(salaTimeItem.getTime_remain());
        // Both conditions must hold: for example, an item with remaining time "12:30" on a
        // non-today adapter still falls to the plain branch below.
        if (!salaTimeItem.getTime_remain().equals("-1") && isToday) {
            holder.sala_time_remain.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.sala_name_ar.setTextColor(Color.parseColor("#fffefd"));
            holder.sala_time_remain.setTextColor(Color.parseColor("#fffefd"));
            holder.sala_time.setTextColor(Color.parseColor("#fffefd"));
            holder.sala_name_en.setTextColor(Color.parseColor("#fffefd"));
            holder.divider.setBackgroundColor(Color.parseColor("#fffefd"));
        } else {
            // Each property set in the highlight branch is reset here, because a recycled holder
            // may still carry a previous row's highlighted colors and visibility.
            holder.sala_time_remain.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.sala_name_ar.setTextColor(Color.parseColor("#727981"));
            holder.sala_time_remain.setTextColor(Color.parseColor("#727981"));
            holder.sala_time.setTextColor(Color.parseColor("#727981"));
            holder.sala_name_en.setTextColor(Color.parseColor("#727981"));
            holder.divider.setBackgroundColor(Color.parseColor("#727981"));
        }
        // Row 1 never shows a bell, so its click handler cannot be reached; getSalaKey has no case
        // for position 1.
        if (position == 1) {
            holder.sala_notification.setVisibility(View.GONE);
        } else {
            holder.sala_notification.setVisibility(View.VISIBLE);
        }
        if (salaTimeItem.isNotificatonActive()) {
            holder.sala_notification.setImageResource(R.drawable.bell);
        } else {
            holder.sala_notification.setImageResource(R.drawable.bell_silent);
        }
        // A new listener replaces the old one on each bind, so a recycled holder never keeps a
        // handler from its previous row.
        holder.sala_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the tag set at bind time rather than the captured position, reading
                // whichever row the view was last bound to.
                int pos = Integer.parseInt(view.getTag().toString());
                if (salaTimeItems.get(pos).isNotificatonActive()) {
                    salaTimeItems.get(pos).setNotificatonActive(false);
                    // The stored value mirrors the in-memory flag: tapping row 0 while active sets
                    // the flag false and stores false under SessionKeys.IsFajerActive.
                    sessionManager.setBoolean(getSalaKey(pos), false);

                } else {
                    salaTimeItems.get(pos).setNotificatonActive(true);
                    sessionManager.setBoolean(getSalaKey(pos), true);

                }
                // Redraws all rows so the bell image is re-bound from the updated flag.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return salaTimeItems.size();
    }

    /**
     * Stores the position and redraws every row; onBindViewHolder does not read selectedPos.
     */
    public void setSelectedPos(int position) {
        selectedPos = position;
        notifyDataSetChanged();

    }

    /**
     * Maps positions 0, 2, 3, 4 and 5 to their SessionKeys constants; position 1 and any other
     * position match no case and return the initial value.
     */
    public String getSalaKey(int pos) {
        String key = "";
        switch (pos) {
            case 0:
                key = SessionKeys.IsFajerActive;
                break;
            case 2:
                key = SessionKeys.IsDuhorActive;
                break;
            case 3:
                key = SessionKeys.IsAserActive;
                break;
            case 4:
                key = SessionKeys.IsMagribActive;
                break;
            case 5:
                key = SessionKeys.IsIshaaAcive;
                break;
        }
        return key;
    }
}
