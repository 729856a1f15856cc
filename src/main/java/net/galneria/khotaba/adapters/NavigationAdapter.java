/*
 * Adapter that renders a list of NavigationItem rows, one holder per row, binding the name and the
 * optional icon. It registers no listeners, so clicks must be detected outside it.
 */
package net.galneria.khotaba.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.galneria.khotaba.Model.NavigationItem;
import net.galneria.khotaba.R;

/**
 * The drawer's rows: an icon, when the item has one, and the name. Taps are handled by the
 * caller's RecyclerTouchListener.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.MyViewHolder> {

    /**
     * Held by reference, so changes the caller makes show only after it calls a notify method on
     * this adapter.
     */
    private ArrayList<NavigationItem> navigationItems;

    public NavigationAdapter(ArrayList<NavigationItem> navigationItems) {
        this.navigationItems = navigationItems;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.navigation_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        NavigationItem item = navigationItems.get(position);
        holder.name.setText(item.getName());
        // Both branches set the visibility, because a recycled holder keeps its last state.
        if (item.isHaveIcon()) {
            // getIcon is passed as a drawable resource id.
            holder.icon.setImageResource(item.getIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows nothing.
        return navigationItems.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        public MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.name);
        }
    }
}
