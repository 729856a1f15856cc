/*
 * Shows a list of KhteebModel records in a RecyclerView, keeping the source records in
 * khteebModels and the rows actually shown in filterkhteebModels, which set, addToAdapter and
 * filterList rebuild. Each rebuild copies the source records and marks each copy as favorite by
 * looking up its id in the favorites cached from Realm by loadKhotabaaFavorites. Every row carries
 * a boom menu of ham buttons: one opens a rating dialog, the other adds or removes the record from
 * Realm favorites, flips the row's flag and redraws the list. Tapping a row stores its record in
 * AppConfig.selectedUser and opens the speeches dialog.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Util;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.KhteebModel;
import net.galneria.khotaba.Model.Speciality;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.RatingFragmentDialog;
import net.galneria.khotaba.fragment.SpeechesFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.ToJson;
import net.galneria.khotaba.listener.RemoveFavoriteListener;
import net.galneria.khotaba.listener.SuccessListener;
import net.galneria.khotaba.realm_helper.RealmController;

public class KhotabaaAdapter extends RecyclerView.Adapter<KhotabaaAdapter.MyViewHolder> {
    /**
     * Source records; the caller's list object itself is held, so addToAdapter appends to it and
     * clear empties it, while set swaps in a new list.
     */
    List<KhteebModel> khteebModels;
    /**
     * Rows that are bound and counted by getItemCount; every position used by the tags, the menu
     * sub texts and the click handlers indexes this list, not khteebModels.
     */
    List<KhteebModel> filterkhteebModels;
    /**
     * Favorites cache read by isKhotabaaFavorites; it is reloaded after each successful add or
     * remove so that later rebuilds get current flags.
     */
    RealmResults<FavoriteItem> favorites;
    /**
     * Holds the rating dialog most recently created by openRatingDialog.
     */
    RatingFragmentDialog dialog;
    SpeechesFragmentDialog speechesFragmentDialog;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RoundedImageView icon;
        public TextView date;
        public TextView details;
        BoomMenuButton bmb2;
        RelativeLayout item;

        /**
         * Looks up the row's views once so that binding does not repeat findViewById for each row.
         */
        public MyViewHolder(View view, int position) {
            super(view);
            title = view.findViewById(R.id.tv_card_view_title);
            details = view.findViewById(R.id.tv_card_view_details);
            date = view.findViewById(R.id.tv_card_view_date);
            icon = view.findViewById(R.id.iv_card_view_image);
            bmb2 = view.findViewById(R.id.bmb2);
            item = view.findViewById(R.id.item);
        }
    }

    private Context context;
    private BaseActivity baseActivity;

    /**
     * The favorites are loaded before the copy loop because the loop asks isKhotabaaFavorites for
     * every id; with no filter applied, every source record is shown in its original order.
     */
    public KhotabaaAdapter(List<KhteebModel> khteebModels, Context context, BaseActivity baseActivity) {
        this.khteebModels = khteebModels;
        this.filterkhteebModels = new ArrayList<>();
        this.loadKhotabaaFavorites();
        this.context = context;
        this.baseActivity = baseActivity;
        // Each shown row is a new KhteebModel built from the source fields, with its favorite flag
        // from the stored favorites. Later changes to a shown row, such as the favorite flag, stay
        // in filterkhteebModels and are not written back to khteebModels.
        for (int i = 0; i < khteebModels.size(); i++) {
            filterkhteebModels.add(new KhteebModel(khteebModels.get(i).getId(), khteebModels.get(i).getName(),
                    khteebModels.get(i).getPhone(), khteebModels.get(i).getRegion_id(), khteebModels.get(i).getRegion(), khteebModels.get(i).getProvince(),
                    khteebModels.get(i).getImage(), khteebModels.get(i).getEmail(), khteebModels.get(i).getJob(), khteebModels.get(i).getAssignment(),
                    khteebModels.get(i).getRate(), khteebModels.get(i).getRates_number(), isKhotabaaFavorites(khteebModels.get(i).getId()), khteebModels.get(i).getSpeeches(),
                    khteebModels.get(i).getSpecialities()));
        }
    }

    /**
     * viewType is the position here (see getItemViewType), so each position has its own holder
     * pool and gets a freshly inflated row the first time it appears.
     */
    @Override
    public KhotabaaAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.khotabaa_item_view, parent, false);

        return new MyViewHolder(itemView, viewType);
    }

    /**
     * The menu is rebuilt on every bind because the favorite button's icon and label depend on the
     * row's current favorite flag.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The tag stores the position that the row click listener parses back to pick the record.
        holder.item.setTag(position);
        KhteebModel khteebModel = filterkhteebModels.get(position);
        holder.title.setText(khteebModel.getName());
        // Province and region are joined by a dash, so province P and region R show as "P - R".
        holder.details.setText(khteebModel.getProvince() + " - " + khteebModel.getRegion());
        // The date view holds the specialities joined by getSpeciality, not a date.
        holder.date.setText(getSpeciality(khteebModel.getSpecialities()));
        // A record with a null image shows the bundled placeholder; otherwise the image path is
        // appended to AppConfig.BASE_URL_IMAGES and loaded from there.
        if (khteebModel.getImage() == null) {
            Picasso.with(context).load(R.drawable.sheikh).into(holder.icon);
        } else {
            Glide.with(baseActivity.getApplicationContext())
                    .load(AppConfig.BASE_URL_IMAGES + khteebModel.getImage())
                    .into(holder.icon);
        }

        // Clearing first keeps a rebound holder from keeping the buttons of its previous bind and
        // adding more on top of them.
        holder.bmb2.clearBuilders();
        // One builder is added per piece of the menu's place layout; getHamButtonBuilder fills
        // only indexes 0 and 1 and leaves any higher index with zero resources.
        for (int i = 0; i < holder.bmb2.getPiecePlaceEnum().pieceNumber();
             i++)
            holder.bmb2.addBuilder(getHamButtonBuilder(position, i));

        holder.bmb2.setOnBoomListener(new OnBoomListener() {

            @Override
            public void onClicked(int index, BoomButton boomButton) {
                // The label chosen below is only written to the log at the end of onClicked.
                String text = "";
                // the button's sub text carries the item position
                int pos = Integer.parseInt(boomButton.getSubTextView().getText().toString());
                // Index 0 opens rating, index 1 toggles favorite according to the record's current
                // flag, and any other index only logs an empty label.
                switch (index) {
                    case 0:
                        openRatingDialog(filterkhteebModels.get(pos));
                        text = "تقييم";
                        break;
                    case 1:
                        if (filterkhteebModels.get(pos).isFavorite()) {
                            // Type 1 is passed here and is also stored in the FavoriteItem built
                            // for adding, so both directions of the toggle use the same value.
                            removeFromFavorite(filterkhteebModels.get(pos).getId(), 1, new SuccessListener() {
                                @Override
                                public void success(boolean success) {
                                    if (success) {
                                        // Only the shown row's flag changes; notifyDataSetChanged
                                        // rebinds, so the menu builder then picks the outline icon
                                        // and the add label.
                                        filterkhteebModels.get(pos).setFavorite(false);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            // The stored favorite is a snapshot of id, name, type 1, joined
                            // specialities, region, province and image, taken at the time of the
                            // click.
                            addToFavorite(new FavoriteItem(filterkhteebModels.get(pos).getId(), filterkhteebModels.get(pos).getName()
                                    , 1, getSpeciality(filterkhteebModels.get(pos).getSpecialities()),
                                    filterkhteebModels.get(pos).getRegion(), filterkhteebModels.get(pos).getProvince(),
                                    filterkhteebModels.get(pos).getImage()), new SuccessListener() {
                                @Override
                                public void success(boolean success) {
                                    if (success) {
                                        // After the flag flips, the rebind shows the filled icon
                                        // and the remove label for this row.
                                        filterkhteebModels.get(pos).setFavorite(true);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                        text = "مفضلة";
                        break;
                    default:
                        text = "";
                        break;
                }

                Log.e("onClicked_text", "" + text);
            }

            @Override
            public void onBackgroundClick() {
                Log.e("onBackgroundClick", "onBackgroundClick");
            }

            @Override
            public void onBoomWillHide() {
                Log.e("onBoomWillHide", "onBoomWillHide");
            }

            @Override
            public void onBoomDidHide() {
                Log.e("onBoomDidHide", "onBoomDidHide");
            }

            @Override
            public void onBoomWillShow() {
                Log.e("onBoomWillShow", "onBoomWillShow");
            }

            @Override
            public void onBoomDidShow() {
                Log.e("onBoomDidShow", "onBoomDidShow");
            }
        });
        // The listener is set on each bind, and pos is read from the tag at click time.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                // The record is placed in the shared AppConfig.selectedUser before the dialog
                // opens, since the dialog itself is created without arguments.
                AppConfig.selectedUser = filterkhteebModels.get(pos);
                openSpeechesDialog();
            }
        });
    }

    /**
     * Any exception thrown while creating or showing the dialog is printed and otherwise ignored.
     */
    private void openSpeechesDialog() {
        try {
            speechesFragmentDialog = new SpeechesFragmentDialog();
            speechesFragmentDialog.show(baseActivity.getSupportFragmentManager(), "SpeechesFragmentDialog");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return filterkhteebModels.size();
    }

    /**
     * Favorites are reloaded before the copy so that flags reflect changes made since the adapter
     * was built; all rows are rebuilt, so any active filter is dropped.
     */
    public void set(List<KhteebModel> khteebModels) {
        this.loadKhotabaaFavorites();
        this.khteebModels = khteebModels;
        filterkhteebModels.clear();
        for (int i = 0; i < khteebModels.size(); i++) {
            filterkhteebModels.add(new KhteebModel(khteebModels.get(i).getId(), khteebModels.get(i).getName(),
                    khteebModels.get(i).getPhone(), khteebModels.get(i).getRegion_id(), khteebModels.get(i).getRegion(), khteebModels.get(i).getProvince(),
                    khteebModels.get(i).getImage(), khteebModels.get(i).getEmail(), khteebModels.get(i).getJob(), khteebModels.get(i).getAssignment(),
                    khteebModels.get(i).getRate(), khteebModels.get(i).getRates_number(), isKhotabaaFavorites(khteebModels.get(i).getId()),
                    khteebModels.get(i).getSpeeches(), khteebModels.get(i).getSpecialities()));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties only the source list; the shown rows stay until a rebuild or clearFilter.
     */
    public void clear() {
        khteebModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the shown rows but keeps the source list, so filterList or set can fill them again.
     */
    public void clearFilter() {
        filterkhteebModels.clear();
        notifyDataSetChanged();
    }


    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * itemPos selects the row and pos selects the action; the row position goes into the sub text,
     * which onClicked parses back. For itemPos 3 and pos 1 on a favorite row, the button shows the
     * filled favorite icon, the remove label and sub text "3".
     */
    public HamButton.Builder getHamButtonBuilder(int itemPos, int pos) {
        // Any pos other than 0 or 1 leaves both resources at 0.
        int imgRs = 0, titleRs = 0;
        switch (pos) {
            case 0:
                imgRs = R.drawable.ic_star_v1;
                titleRs = R.string.add_note;
                break;
            case 1:
                if (filterkhteebModels.get(itemPos).isFavorite()) {
                    imgRs = R.drawable.ic_favorite_fill;
                    titleRs = R.string.remove_favorite;
                } else {
                    imgRs = R.drawable.ic_favorite;
                    titleRs = R.string.favarte;
                }
                break;

        }
        // The image gets 10 dp of padding on each side, converted to pixels by Util.dp2px.
        return new HamButton.Builder()
                .normalImageRes(imgRs)
                .normalTextRes(titleRs)
                .subNormalText(itemPos + "")
                .subNormalTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                .pieceColorRes(android.R.color.white)
                .normalColorRes(R.color.colorPrimaryDark)
                .highlightedColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .imagePadding(new Rect(Util.dp2px(10), Util.dp2px(10),
                        Util.dp2px(10), Util.dp2px(10)));
    }

    /**
     * Writes the item to Realm in one transaction, then reloads the cache so that later rebuilds
     * mark it, and reports true to the listener; on any exception the listener gets false and no
     * toast is shown.
     */
    public void addToFavorite(FavoriteItem favoriteItem, SuccessListener successListener) {
        try {
            baseActivity.getRealm().beginTransaction();
            baseActivity.getRealm().copyToRealm(favoriteItem);
            baseActivity.getRealm().commitTransaction();
            Toast.makeText(baseActivity.getApplicationContext(), "تمت الاضافة الى المفضلة", Toast.LENGTH_LONG).show();
            this.loadKhotabaaFavorites();
            successListener.success(true);
        } catch (Exception ex) {
            // The cancel is guarded because the exception may come before a transaction was open
            // or after the commit.
            if (baseActivity.getRealm().isInTransaction())
                baseActivity.getRealm().cancelTransaction();
            successListener.success(false);
        }
    }

    /**
     * RealmController deletes the favorite with this id and type; its callback shows a toast,
     * reloads the cache and reports true, and only an exception thrown by the call itself reaches
     * the catch and reports false.
     */
    public void removeFromFavorite(int id, int type, final SuccessListener successListener) {
        try {
            RealmController.with(baseActivity).deleteFavorite(id, type, new RemoveFavoriteListener() {
                @Override
                public void success(boolean success) {
                    Toast.makeText(baseActivity.getApplicationContext(), "تمت الازالة من المفضلة", Toast.LENGTH_LONG).show();
                    loadKhotabaaFavorites();
                    successListener.success(true);
                }
            });
        } catch (Exception ex) {
            Toast.makeText(baseActivity.getApplicationContext(), "هناك مشكلة ما نرجو المحاولة فيما بعد", Toast.LENGTH_LONG).show();
            successListener.success(false);
        }
    }


    /**
     * The dialog arguments carry the record serialized to JSON under "khteebModel" and the type
     * "1" as a string.
     */
    private void openRatingDialog(KhteebModel khteebModel) {
        try {
            dialog = new RatingFragmentDialog();

            Bundle bundle = new Bundle();
            bundle.putString("khteebModel", new ToJson<>(khteebModel).toJson());
            bundle.putString("type", "1");
            dialog.setArguments(bundle);

            dialog.show(baseActivity.getSupportFragmentManager(), "RatingFragmentDialog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends to the source list, then rebuilds every shown row from it, so any filter is dropped;
     * flags come from the cache as it stands, without a reload.
     */
    public void addToAdapter(List<KhteebModel> moreKhteebModels) {
        khteebModels.addAll(moreKhteebModels);
        filterkhteebModels.clear();
        for (int i = 0; i < khteebModels.size(); i++) {
            filterkhteebModels.add(new KhteebModel(khteebModels.get(i).getId(), khteebModels.get(i).getName(),
                    khteebModels.get(i).getPhone(), khteebModels.get(i).getRegion_id(), khteebModels.get(i).getRegion(), khteebModels.get(i).getProvince(),
                    khteebModels.get(i).getImage(), khteebModels.get(i).getEmail(), khteebModels.get(i).getJob(), khteebModels.get(i).getAssignment(),
                    khteebModels.get(i).getRate(), khteebModels.get(i).getRates_number(), isKhotabaaFavorites(khteebModels.get(i).getId()),
                    khteebModels.get(i).getSpeeches(), khteebModels.get(i).getSpecialities()));
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps rows whose name contains the text as a case-sensitive substring; an empty string
     * matches every name and null restores all rows. For names "Ali" and "Omar", "Al" keeps only
     * "Ali" and "al" keeps none.
     */
    public void filterList(String search_word_val) {
        if (search_word_val != null) {
            filterkhteebModels.clear();
            for (int i = 0; i < khteebModels.size(); i++) {
                if (khteebModels.get(i).getName().contains(search_word_val)) {
                    filterkhteebModels.add(new KhteebModel(khteebModels.get(i).getId(), khteebModels.get(i).getName(),
                            khteebModels.get(i).getPhone(), khteebModels.get(i).getRegion_id(), khteebModels.get(i).getRegion(), khteebModels.get(i).getProvince(),
                            khteebModels.get(i).getImage(), khteebModels.get(i).getEmail(), khteebModels.get(i).getJob(), khteebModels.get(i).getAssignment(),
                            khteebModels.get(i).getRate(), khteebModels.get(i).getRates_number(), isKhotabaaFavorites(khteebModels.get(i).getId()),
                            khteebModels.get(i).getSpeeches(), khteebModels.get(i).getSpecialities()));
                }
            }
        } else {
            filterkhteebModels.clear();
            for (int i = 0; i < khteebModels.size(); i++) {
                filterkhteebModels.add(new KhteebModel(khteebModels.get(i).getId(), khteebModels.get(i).getName(),
                        khteebModels.get(i).getPhone(), khteebModels.get(i).getRegion_id(), khteebModels.get(i).getRegion(), khteebModels.get(i).getProvince(),
                        khteebModels.get(i).getImage(), khteebModels.get(i).getEmail(), khteebModels.get(i).getJob(), khteebModels.get(i).getAssignment(),
                        khteebModels.get(i).getRate(), khteebModels.get(i).getRates_number(), isKhotabaaFavorites(khteebModels.get(i).getId()),
                        khteebModels.get(i).getSpeeches(), khteebModels.get(i).getSpecialities()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the cache with the favorites currently returned by RealmController.
     */
    public void loadKhotabaaFavorites() {
        this.favorites = RealmController.with(baseActivity).getKhotabaaFavorites();
    }

    /**
     * A linear scan of the cached favorites. loadKhotabaaFavorites must have filled the cache
     * first.
     */
    public boolean isKhotabaaFavorites(int id) {
        for (int i = 0; i < this.favorites.size(); i++) {
            if (this.favorites.get(i).getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names after the first are appended with " ," in front, so A, B, C gives "A ,B ,C"; an empty
     * list gives an empty string.
     */
    public String getSpeciality(ArrayList<Speciality> specialities) {
        String speciality = "";
        if (specialities.size() > 0) {
            speciality = specialities.get(0).getName();
        }
        for (int i = 1; i < specialities.size(); i++) {
            speciality += " ," + specialities.get(i).getName();
        }
        return speciality;
    }

}
