/*
 * Shows favorite items of type 1 and type 2 as cards with a name, a province and region line, and
 * an icon; type 1 cards can also show specialities and an image from the server. Tapping a card
 * builds a KhteebModel or MosqueModel that carries the speeches found by getSpeech, stores it in
 * AppConfig.selectedUser, and then opens a SpeechesFragmentDialog. The remove button asks for
 * confirmation, deletes the item through RealmController, and the delete listener reloads the list
 * from Realm through refreshData. A model is built from the speeches given by setFavoriteSpeeches
 * at the moment of the tap; with no matching group it gets an empty list.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.nightonke.boommenu.BoomMenuButton;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.FavoriteSpeech;
import net.galneria.khotaba.Model.KhteebModel;
import net.galneria.khotaba.Model.MosqueModel;
import net.galneria.khotaba.Model.Speech;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.RatingFragmentDialog;
import net.galneria.khotaba.fragment.SpeechesFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.listener.RemoveFavoriteListener;
import net.galneria.khotaba.realm_helper.RealmController;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {

    /**
     * Shared with the caller: refreshData clears and refills this same list in place, so the list
     * passed in must support clear and add.
     */
    List<FavoriteItem> favoriteItems;
    private Context context;
    private BaseActivity baseActivity;
    /**
     * Speech groups keyed by item id and type string; starts empty and is replaced whole by
     * setFavoriteSpeeches.
     */
    private ArrayList<FavoriteSpeech> speeches;
    SpeechesFragmentDialog speechesFragmentDialog;
    /**
     * Item label picked again on each remove tap and inserted into the confirmation texts.
     */
    String type = "";
    /**
     * Starts true; setNoInternet is the only code that changes it, and it only sets it to false.
     */
    boolean isInternetConnected = true;
    RatingFragmentDialog dialog;

    public FavoriteAdapter(final List<FavoriteItem> favoriteItems, Context context, BaseActivity baseActivity) {
        this.favoriteItems = favoriteItems;
        this.context = context;
        this.baseActivity = baseActivity;
        this.speeches = new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView details;
        public TextView date;
        public ImageView icon;
        public ImageView remove_favorite;
        RelativeLayout item;
        BoomMenuButton bmb2;

        public MyViewHolder(View view, int type) {
            super(view);

            title = view.findViewById(R.id.tv_card_view_title);
            details = view.findViewById(R.id.tv_card_view_details);
            date = view.findViewById(R.id.tv_card_view_date);
            icon = view.findViewById(R.id.iv_card_view_image);
            remove_favorite = view.findViewById(R.id.remove_favorite);
            item = view.findViewById(R.id.item);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_item_view, parent, false);

        return new MyViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Listeners read the position from the view's tag when they fire, and each rebind
        // overwrites the tag with the current position.
        holder.remove_favorite.setTag(position);
        holder.item.setTag(position);
        final FavoriteItem favoriteItem = favoriteItems.get(position);

        holder.title.setText(favoriteItem.getName());

        // click event for listItem
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = Integer.parseInt(v.getTag().toString());
                // Turns the numeric type into the same strings that getSpeech compares with
                // FavoriteSpeech types.
                String type_as_str = getTypeAsString(favoriteItems.get(pos).getType());

                KhteebModel khteebModel;
                MosqueModel mosqueModel;

                // A type other than 1 or 2 maps to "", so neither branch runs:
                // AppConfig.selectedUser keeps its previous value, and the dialog still opens.
                if (type_as_str.equals("khteeb")) {
                    khteebModel = new KhteebModel(
                            favoriteItems.get(pos).getId(),
                            favoriteItems.get(pos).getName(),
                            favoriteItems.get(pos).getRegion(),
                            favoriteItems.get(pos).getProvince(),
                            favoriteItems.get(pos).getImage(),
                            getSpeech(favoriteItems.get(pos).getId(), type_as_str)
                    );
                    // The chosen item is not put in the dialog's bundle; it is left in this shared
                    // static field.
                    AppConfig.selectedUser = khteebModel;
                } else if (type_as_str.equals("mosque")) {
                    mosqueModel = new MosqueModel(
                            favoriteItems.get(pos).getId(),
                            favoriteItems.get(pos).getName(),
                            favoriteItems.get(pos).getRegion(),
                            favoriteItems.get(pos).getProvince(),
                            getSpeech(favoriteItems.get(pos).getId(), type_as_str)
                    );
                    AppConfig.selectedUser = mosqueModel;
                }

                // Passes false once setNoInternet has run.
                openSpeechesDialog(isInternetConnected);
            }
        });

        // Province "A" with region "B" gives "A - B"; province only gives "A - "; region only
        // gives "B"; both null leaves it empty, and the view is hidden.
        String details = "";

        if (favoriteItem.getProvince() != null)
            details += favoriteItem.getProvince();
        if (!details.isEmpty())
            details += " - ";
        if (favoriteItem.getRegion() != null)
            details += favoriteItem.getRegion();
        if (details.isEmpty()) {
            holder.details.setVisibility(View.GONE);
        } else {
            holder.details.setVisibility(View.VISIBLE);
            holder.details.setText(details);
        }

        // Type 1 shows specialities in the date view when they are non-empty. Every other type
        // hides that view and uses the mosque drawable.
        if (favoriteItem.getType() == 1) {
            if (favoriteItem.getSpecialities() != null && !favoriteItem.getSpecialities().isEmpty()) {
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(favoriteItem.getSpecialities());
            } else {
                holder.date.setVisibility(View.GONE);
            }

            // With no image the bundled drawable loads through Picasso. Otherwise Glide loads a
            // URL made by prefixing AppConfig.BASE_URL_IMAGES to the stored image path.
            if (favoriteItem.getImage() == null)
                Picasso.with(context)
                        .load(R.drawable.sheikh)
                        .into(holder.icon);
            else
                Glide.with(baseActivity.getApplicationContext())
                        .load(AppConfig.BASE_URL_IMAGES + favoriteItem.getImage())
                        .into(holder.icon);
        } else {
            holder.date.setVisibility(View.GONE);
            Picasso.with(context)
                    .load(R.drawable.mosque)
                    .into(holder.icon);
        }


        holder.remove_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());
                // Fallback label for types other than 1 and 2.
                type = "العنصر";
                if (favoriteItems.get(pos).getType() == 1)
                    type = "الخطيب";
                else if (favoriteItems.get(pos).getType() == 2)
                    type = "المسجد";

                SweetAlertDialog dialog = new SweetAlertDialog(baseActivity, SweetAlertDialog.WARNING_TYPE);

                dialog.setTitleText("هل تريد ازالة هذا " + type + " من المفضلة ")
                        .setContentText("عند ازالتك لهذا " + type + " لن تحصل على اي اشعار ينبه بموعد الخطبة")
                        .setConfirmText("حذف")
                        .setCancelText("إلغاء")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // pos was read when the remove button was tapped, and this confirm
                                // handler reads favoriteItems at that index when it runs.
                                removeFromFavorite(favoriteItems.get(pos).getId(), favoriteItems.get(pos).getType());
                                sDialog.dismissWithAnimation();
                                // Shown once removeFromFavorite returns; it does not depend on the
                                // isDeleted value given to the delete listener.
                                SweetAlertDialog success = new SweetAlertDialog(baseActivity, SweetAlertDialog.SUCCESS_TYPE);
                                success.setTitleText("حذف")
                                        .setContentText("تمت الازالة من المفضلة")
                                        .setConfirmText("إخفاء")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Creates a new dialog on every call and replaces the field. An exception thrown while showing
     * is caught and printed, so the tap does not crash the app.
     */
    private void openSpeechesDialog(boolean isInternetConnected) {
        try {
            speechesFragmentDialog = new SpeechesFragmentDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isInternetConnected", isInternetConnected);
            speechesFragmentDialog.setArguments(bundle);
            speechesFragmentDialog.show(baseActivity.getSupportFragmentManager(), "SpeechesFragmentDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return favoriteItems.size();
    }

    /**
     * Replaces the speech groups; getSpeech reads them only when a card is tapped.
     */
    public void setFavoriteSpeeches(ArrayList<FavoriteSpeech> speeches) {
        this.speeches = speeches;
        baseActivity.errorLogger("speeches_size", speeches.size() + "");
        notifyDataSetChanged();
    }

    /**
     * Swaps the list reference; later refreshData calls clear and refill this new list.
     */
    public void set(final List<FavoriteItem> favoriteItems) {
        this.favoriteItems = favoriteItems;
        notifyDataSetChanged();
    }

    /**
     * The listener calls refreshData whatever isDeleted value it gets. Exceptions thrown while
     * calling RealmController show a long error toast instead.
     */
    public void removeFromFavorite(int id, int type) {
        try {
            RealmController.with(baseActivity).deleteFavorite(
                    id,
                    type,
                    new RemoveFavoriteListener() {
                        @Override
                        public void success(boolean isDeleted) {
                            refreshData();
                        }
                    });
        } catch (Exception e) {
            Toast.makeText(baseActivity.getApplicationContext(), "هناك مشكلة ما نرجو المحاولة فيما بعد", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies each Realm result's fields into a new FavoriteItem, so the adapter's list holds plain
     * objects and not the RealmResults entries.
     */
    public void refreshData() {
        RealmResults<FavoriteItem> favorites = RealmController.with(baseActivity).getFavorites();
        this.favoriteItems.clear();
        for (int i = 0; i < favorites.size(); i++) {
            this.favoriteItems.add(
                    new FavoriteItem(
                            favorites.get(i).getId(),
                            favorites.get(i).getName(),
                            favorites.get(i).getType(),
                            favorites.get(i).getSpecialities(),
                            favorites.get(i).getRegion(),
                            favorites.get(i).getProvince(),
                            favorites.get(i).getImage()
                    )
            );
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search; the first group matching both id and type wins. A null speeches field or no
     * match returns a new empty list.
     */
    public ArrayList<Speech> getSpeech(int id, String type) {
        if (speeches != null)
            for (int i = 0; i < speeches.size(); i++) {
                if (speeches.get(i).getId() == id && speeches.get(i).getType().equals(type)) {
                    return speeches.get(i).getSpeeches();
                }
            }
        return new ArrayList<>();
    }

    public void setNoInternet() {
        this.isInternetConnected = false;
        notifyDataSetChanged();
    }

    /**
     * Each position is reported as its own view type and passed to the holder constructor, while
     * every row inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Only 1 and 2 map to a type string; any other value gives "".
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
