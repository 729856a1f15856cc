/*
 * Lists reviews in a RecyclerView, each row showing the title, or a fixed placeholder when the
 * title is null or empty, and the created_at text. Tapping a row stores that review in
 * AppConfig.review and opens ReviewFragmentDialog without arguments. The adapter holds whatever
 * list it was last given by reference, so addToAdapter and setUpListInAdapter change that list
 * itself.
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

import net.galneria.khotaba.Model.Reviews;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.ReviewFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied: set swaps it, and addToAdapter and setUpListInAdapter change
     * it in place.
     */
    List<Reviews> reviews;

    private ReviewFragmentDialog dialog;
    private Context context;
    private BaseActivity baseActivity;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, date;
        RelativeLayout item;

        public MyViewHolder(View view, int viewType) {
            super(view);

            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            item = view.findViewById(R.id.item);
        }
    }

    public ReviewsAdapter(final List<Reviews> reviews, Context context, BaseActivity baseActivity) {
        this.reviews = reviews;
        this.context = context;
        this.baseActivity = baseActivity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.review_item, parent, false);
        return new MyViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position is stored on each bind so the reused row's click listener reads the current
        // one.
        holder.item.setTag(position);
        if (reviews.get(position).getTitle() != null && !reviews.get(position).getTitle().isEmpty())
            holder.title.setText(reviews.get(position).getTitle());
        else
            holder.title.setText("بدون عنوان");
        holder.date.setText(reviews.get(position).getCreated_at());
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads back the position stored at bind time.
                int pos = Integer.parseInt(view.getTag().toString());
                // The review reaches the dialog only through this static field.
                AppConfig.review = reviews.get(pos);
                openReviewDialog();
            }
        });
    }

    private void openReviewDialog() {
        try {
            dialog = new ReviewFragmentDialog();
            dialog.show(baseActivity.getSupportFragmentManager(), "MessageDetaileFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }


    public void set(List<Reviews> reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    public void addToAdapter(ArrayList<Reviews> list) {
        this.reviews.addAll(list);
        notifyDataSetChanged();
    }

    public void setUpListInAdapter(ArrayList<Reviews> list) {
        // Clears before appending. If the list passed in is the adapter's own list, clearing
        // empties it first and nothing is added back.
        this.reviews.clear();
        addToAdapter(list);
    }
}
