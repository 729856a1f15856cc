/*
 * Lists favorite items, each with a line about the coming Friday's sermon. The constructor
 * computes that Friday once as a yyyy-MM-dd string. Binding looks up the item's speech group and
 * picks the speech whose date string equals it: type 1 items show the mosque, type 2 items show
 * the speaker, and a missing speech shows "not yet set" text. After setNoInternet, every row shows
 * a prompt to connect instead.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.FavoriteSpeech;
import net.galneria.khotaba.Model.Speech;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.RatingFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;

public class FavoriteReportAdapter extends RecyclerView.Adapter<FavoriteReportAdapter.MyViewHolder> {

    List<FavoriteItem> favoriteItems;
    private Context context;
    private BaseActivity baseActivity;
    private ArrayList<FavoriteSpeech> speeches;
    String type = "";
    /**
     * Fixed at construction, so it stays on the same date for the adapter's whole life.
     */
    String nextFridayDate = "";
    boolean isInternetConnected = true;
    RatingFragmentDialog dialog;

    public FavoriteReportAdapter(final List<FavoriteItem> favoriteItems, Context context, BaseActivity baseActivity) {
        this.favoriteItems = favoriteItems;
        this.context = context;
        this.baseActivity = baseActivity;
        this.speeches = new ArrayList<>();

        Calendar nextFriday = getNextFriday();
        // Calendar.MONTH is zero-based, hence the +1. Month index 2 becomes "3", then "03"; day
        // "15" stays as is; the year is not padded.
        nextFridayDate = nextFriday.get(Calendar.YEAR) + "-" + getDateAsTowNumber((nextFriday.get(Calendar.MONTH) + 1) + "") + "-" + getDateAsTowNumber(nextFriday.get(Calendar.DAY_OF_MONTH) + "");

        baseActivity.errorLogger("nextFridayDate", nextFridayDate);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView description;
        public ImageView logo;

        public MyViewHolder(View view, int type) {
            super(view);

            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            logo = view.findViewById(R.id.logo) ;


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_report_item, parent, false);

        return new MyViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final FavoriteItem favoriteItem = favoriteItems.get(position);
        holder.title.setText(favoriteItem.getName());

        // While offline, the speech lookup is skipped entirely.
        if (isInternetConnected)
            holder.description.setText(getFidayKohtba(getSpeech(favoriteItem.getId(), getTypeAsString(favoriteItem.getType())), favoriteItem.getType()));
        else
            holder.description.setText("نرجو منك وصل الجوال بالانترنت لعرض تفاصيل الخطبة القادمة");

        if (favoriteItem.getType() == 1) {

            Picasso.with(context)
                    .load(R.drawable.sheikh)
                    .into(holder.logo);
        } else {
            Picasso.with(context)
                    .load(R.drawable.mosque)
                    .into(holder.logo);
        }

    }

    /**
     * Exact string match against nextFridayDate, so speech dates must use the same zero-padded
     * yyyy-MM-dd form. The first matching speech decides the result.
     */
    private String getFidayKohtba(ArrayList<Speech> speeches, int type) {
        for (int i = 0; i < speeches.size(); i++) {
            baseActivity.errorLogger("date", speeches.get(i).getDate() + "");
            baseActivity.errorLogger("nextFridayDate", nextFridayDate);
            if (speeches.get(i).getDate().equals(nextFridayDate)) {
                if (type == 1)
                    return "خطبة الجمعة لتاريخ : " + nextFridayDate + " في مسجد " + speeches.get(i).getMosque();
                else if (type == 2)
                    return "خطبة الجمعة لتاريخ : " + nextFridayDate + " للخطيب " + speeches.get(i).getSpeaker();
                // Reached only when type is neither 1 nor 2; it ends the loop, and the "not yet
                // set" text is returned.
                break;
            }
        }

        return "خطبة الجمعة لتاريخ : " + nextFridayDate + " غير محددة بعد ";
    }

    @Override
    public int getItemCount() {
        return favoriteItems.size();
    }

    public void setNoInternet() {
        this.isInternetConnected = false;
        notifyDataSetChanged();
    }

    public void set(final List<FavoriteItem> favoriteItems) {
        this.favoriteItems = favoriteItems;
        notifyDataSetChanged();
    }

    public void setFavoriteSpeeches(ArrayList<FavoriteSpeech> speeches) {
        this.speeches = speeches;
        baseActivity.errorLogger("speeches_size", speeches.size() + "");
        notifyDataSetChanged();
    }

    /**
     * The first group matching both id and type string wins; with no match, a new empty list is
     * returned.
     */
    public ArrayList<Speech> getSpeech(int id, String type) {
        for (int i = 0; i < speeches.size(); i++) {
            if (speeches.get(i).getId() == id && speeches.get(i).getType().equals(type)) {
                return speeches.get(i).getSpeeches();
            }
        }
        return new ArrayList<>();
    }

    // the coming Friday, or today when today is Friday
    public Calendar getNextFriday() {
        Calendar dateTime = Calendar.getInstance();
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, and Friday=6. Monday (2) adds (7-2+6)%7=4 days;
        // Saturday (7) adds 6. The current time of day is kept.
        int day = dateTime.get(Calendar.DAY_OF_WEEK);
        if (day != Calendar.FRIDAY)
            dateTime.add(Calendar.DAY_OF_YEAR, (7 - day + Calendar.FRIDAY) % 7);

        return dateTime;
    }

    /**
     * Pads one-digit values only: "7" becomes "07", and "12" stays "12".
     */
    public String getDateAsTowNumber(String value) {
        return value.length() == 1 ? "0" + value : value;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type and is passed to the holder constructor, while every
        // row inflates the same layout.
        return position;
    }


    /**
     * Gives the strings compared with FavoriteSpeech types in getSpeech; any value other than 1 or
     * 2 gives "".
     */
    public String getTypeAsString(int type) {
        switch (type) {
            case 1:
                return "khteeb";

            case 2:
                return "mosque";

            default:
                return "";
        }

    }
}
