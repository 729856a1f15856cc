/*
 * Shows a list of mosques in a RecyclerView, lets the user mark each one as a favorite stored in
 * Realm, and opens a speeches dialog when a row is tapped. The adapter keeps the source list it
 * was given and a second, displayed list of fresh MosqueModel copies whose favorite flag is
 * computed from the Realm favorites held in a shared field. The constructor, set, addToAdapter and
 * filterList all rebuild the displayed list from the source, and favorites must be loaded before
 * each rebuild so the flags match storage. A favorite change goes through Realm, reloads the
 * favorites, flips the copy's flag and refreshes the whole list.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.MosqueModel;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.SpeechesFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.listener.RemoveFavoriteListener;
import net.galneria.khotaba.listener.SuccessListener;
import net.galneria.khotaba.realm_helper.RealmController;

public class MosquesAdapter extends RecyclerView.Adapter<MosquesAdapter.MyViewHolder> {



    /**
     * Source list, stored by reference, so addToAdapter appends into the caller's own list object.
     */
    List<MosqueModel> mosqueModels;
    private Context context;

    /**
     * Favorite mosques read from Realm by loadMosqueFavorites; isMosqueFavorites scans it, so it
     * is reloaded after every add or remove.
     */
    RealmResults<FavoriteItem> favorites;
    /**
     * What the RecyclerView shows: copies of source items, possibly filtered, each with its own
     * favorite flag; adapter positions and getItemCount refer to this list, not mosqueModels.
     */
    List<MosqueModel> filtermosqueModels;

    /**
     * Holds the most recently shown speeches dialog.
     */
    SpeechesFragmentDialog speechesFragmentDialog;
    private BaseActivity baseActivity;


    /**
     * Looks up the row's views once; item is the whole-row click target and add_favorite the
     * favorite toggle icon.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, details, date;
        public ImageView icon, add_favorite;
        RelativeLayout item;


        public MyViewHolder(View view,int viewType) {
            super(view);
            title = view.findViewById(R.id.tv_card_view_title);
            details = view.findViewById(R.id.tv_card_view_details);
            date = view.findViewById(R.id.tv_card_view_date);
            icon = view.findViewById(R.id.iv_card_view_image);
            add_favorite = view.findViewById(R.id.add_favorite);
            item = view.findViewById(R.id.item);

        }

    }


    public MosquesAdapter(final List<MosqueModel> mosqueModels, Context context, BaseActivity baseActivity) {
        this.mosqueModels = mosqueModels;
        this.context = context;
        this.baseActivity = baseActivity;

        // Favorites must be loaded before the loop below, because isMosqueFavorites reads them for
        // every copy.
        loadMosqueFavorites();

        filtermosqueModels = new ArrayList<>();
        for (int i = 0; i < mosqueModels.size(); i++) {
            // Each copy takes the source item's fields but a favorite flag looked up by id, so
            // toggling a copy later never changes the source item.
            filtermosqueModels.add(new MosqueModel(mosqueModels.get(i).getId(),mosqueModels.get(i).getName(),mosqueModels.get(i).getRegion_id(),mosqueModels.get(i).getHint(),mosqueModels.get(i).getRegion(),mosqueModels.get(i).getProvince(),isMosqueFavorites(mosqueModels.get(i).getId()),mosqueModels.get(i).getSpeeches()));

        }

    }

    // Every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // With a distinct type per position, RecyclerView reuses a holder only for the same
        // position it was created for.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mosques_item_view, parent, false);


        return new MyViewHolder(v,viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The position is kept in the views' tags and read back on click, so both listeners act on
        // the position from the latest bind.
        holder.add_favorite.setTag(position);
        holder.item.setTag(position);

        MosqueModel mosque = filtermosqueModels.get(position);

        // Appends the hint in parentheses when present, e.g. name Al Nur with hint old town shows
        // "Al Nur (old town) "; a null or empty hint shows only the name.
        if (mosque.getHint() == null || mosque.getHint().isEmpty())
        holder.title.setText(mosque.getName());
        else
            holder.title.setText(mosque.getName() + " ("+mosque.getHint()+") ");

        holder.details.setText(mosque.getProvince() + " - " + mosque.getRegion());

        // The icon is always the same local drawable, loaded through Picasso.
        Picasso.with(context).load(R.drawable.mosque).into(holder.icon);
        if (mosque.isFavorite()){
            holder.add_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
        }else{
            holder.add_favorite.setBackgroundResource(R.drawable.ic_favorite);
        }

        holder.add_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stays disabled until the Realm call reports back, so a second tap cannot start
                // another add or remove for this row.
                holder.add_favorite.setClickable(false);

                final int pos = Integer.parseInt(view.getTag().toString());


                // The copy's current flag decides the direction; 2 is the type value this adapter
                // passes for mosque favorites in both add and remove.
                if (filtermosqueModels.get(pos).isFavorite()){
                    removeFromFavorite(filtermosqueModels.get(pos).getId(), 2, new SuccessListener() {
                        @Override
                        public void success(boolean success) {
                            holder.add_favorite.setClickable(true);
                            if (success){
                                filtermosqueModels.get(pos).setFavorite(false);
                                // Refreshes every row so the icon switches between the filled and
                                // outline drawables.
                                notifyDataSetChanged();
                            }

                        }
                    });
                }else{

                    // Builds the stored favorite from the copy's id, name, region and province,
                    // with type 2 and both remaining fields left null.
                    addToFavorite(new FavoriteItem(filtermosqueModels.get(pos).getId(), filtermosqueModels.get(pos).getName(), 2, null, filtermosqueModels.get(pos).getRegion(), filtermosqueModels.get(pos).getProvince(), null), new SuccessListener() {
                        @Override
                        public void success(boolean success) {
                            holder.add_favorite.setClickable(true);
                            if (success){
                                filtermosqueModels.get(pos).setFavorite(true);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }

            }
        });



        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = Integer.parseInt(view.getTag().toString());
                // The tapped copy is put in the shared static AppConfig field before the dialog is
                // shown.
                AppConfig.selectedUser = filtermosqueModels.get(pos);

                openSpeechesDialog();

            }
        });
    }

    public void addToAdapter(List<MosqueModel> moreMosqueModels){
        // Appends to the source list, then rebuilds the whole displayed list, so any filter
        // applied earlier is dropped; flags use the favorites as last loaded.
        mosqueModels.addAll(moreMosqueModels);


        filtermosqueModels.clear();
        for (int i = 0; i < mosqueModels.size(); i++) {
            filtermosqueModels.add(new MosqueModel(mosqueModels.get(i).getId(),mosqueModels.get(i).getName(),mosqueModels.get(i).getRegion_id(),mosqueModels.get(i).getHint(),mosqueModels.get(i).getRegion(),mosqueModels.get(i).getProvince(),isMosqueFavorites(mosqueModels.get(i).getId()),mosqueModels.get(i).getSpeeches()));

        }


        notifyDataSetChanged();

    }


    /**
     * Empties only the displayed list; the source list stays, so filterList or set can refill it.
     */
    public void clearFilter() {
        filtermosqueModels.clear();
        notifyDataSetChanged();
    }

    private void openSpeechesDialog() {
        // Any exception from creating or showing the dialog is printed and ignored, leaving the
        // list unchanged.
        try {
            speechesFragmentDialog = new SpeechesFragmentDialog();
            speechesFragmentDialog.show(baseActivity.getSupportFragmentManager(), "SpeechesFragmentDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



        @Override
    public int getItemCount() {
        return filtermosqueModels.size();
    }



    public void set(List<MosqueModel> mosqueModels) {
        // Reloads favorites first, then replaces the source list and rebuilds the copies from it.
        loadMosqueFavorites();
        this.mosqueModels = mosqueModels;

        filtermosqueModels.clear();
        for (int i = 0; i < mosqueModels.size(); i++) {
            filtermosqueModels.add(new MosqueModel(mosqueModels.get(i).getId(),mosqueModels.get(i).getName(),mosqueModels.get(i).getRegion_id(),mosqueModels.get(i).getHint(),mosqueModels.get(i).getRegion(),mosqueModels.get(i).getProvince(),isMosqueFavorites(mosqueModels.get(i).getId()),mosqueModels.get(i).getSpeeches()));

        }


        notifyDataSetChanged();
    }




    public void addToFavorite(FavoriteItem favoriteItem,SuccessListener successListener) {
        try {
            // The write runs in an explicit transaction; copyToRealm stores the given item in the
            // open Realm.
            baseActivity.getRealm().beginTransaction();
            baseActivity.getRealm().copyToRealm(favoriteItem);
            baseActivity.getRealm().commitTransaction();

            Toast.makeText(baseActivity.getApplicationContext(), "تمت الاضافة الى المفضلة", Toast.LENGTH_LONG).show();

            // Reloading favorites before reporting success lets later rebuilds mark this mosque as
            // a favorite.
            loadMosqueFavorites();
            successListener.success(true);
        } catch (Exception e) {
            // On failure any open transaction is cancelled so the Realm is not left mid-write, and
            // the caller is told false.
            if (baseActivity.getRealm().isInTransaction())
                baseActivity.getRealm().cancelTransaction();
            successListener.success(false);
        }

    }

    public void removeFromFavorite(int db_id, int type, SuccessListener successListener) {
        try {
            // The result arrives through the listener; inside it favorites are reloaded before
            // success is passed on to the caller.
            RealmController.with(baseActivity).deleteFavorite(db_id, type, new RemoveFavoriteListener() {
                @Override
                public void success(boolean success) {
                    Toast.makeText(baseActivity.getApplicationContext(), "تمت الازالة من المفضلة", Toast.LENGTH_LONG).show();
                    loadMosqueFavorites();
                    successListener.success(true);

                }
            });
        } catch (Exception e) {
            // Reached only when an exception is thrown while starting the deletion; the caller
            // then gets false.
            Toast.makeText(baseActivity.getApplicationContext(), "هناك مشكلة ما نرجو المحاولة فيما بعد", Toast.LENGTH_LONG).show();
            successListener.success(false);
        }
    }

    public void filterList(String s) {
        // A null filter shows every source item.
        if (s == null) {


            filtermosqueModels.clear();
            for (int i = 0; i < mosqueModels.size(); i++) {
                filtermosqueModels.add(new MosqueModel(mosqueModels.get(i).getId(),mosqueModels.get(i).getName(),mosqueModels.get(i).getRegion_id(),mosqueModels.get(i).getHint(),mosqueModels.get(i).getRegion(),mosqueModels.get(i).getProvince(),isMosqueFavorites(mosqueModels.get(i).getId()),mosqueModels.get(i).getSpeeches()));

            }

        } else {

            filtermosqueModels.clear();
            for (int i = 0; i < mosqueModels.size(); i++) {

                // String.contains is case-sensitive with no trimming: filter Nur keeps Al Nur but
                // not al nur, and an empty filter keeps every item.
                if (mosqueModels.get(i).getName().contains(s)) {
                    filtermosqueModels.add(new MosqueModel(mosqueModels.get(i).getId(),mosqueModels.get(i).getName(),mosqueModels.get(i).getRegion_id(),mosqueModels.get(i).getHint(),mosqueModels.get(i).getRegion(),mosqueModels.get(i).getProvince(),isMosqueFavorites(mosqueModels.get(i).getId()),mosqueModels.get(i).getSpeeches()));

                }
            }
        }

        notifyDataSetChanged();
    }

    public void loadMosqueFavorites() {
        try {
            // If the query throws, the exception is swallowed and the previously loaded favorites
            // stay in place.
            favorites = RealmController.with(baseActivity).getMosqueFavorites();
        } catch (Exception e) {

        }
    }

    /**
     * Linear scan by id over the loaded favorites, returning true on the first match.
     */
    public boolean isMosqueFavorites(int id) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == id) {
                return true;

            }
        }
        return false;
    }

}
