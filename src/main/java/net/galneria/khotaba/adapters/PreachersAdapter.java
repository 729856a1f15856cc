/*
 * Lists preachers in a RecyclerView. Each row shows the name, "province - region", the joined
 * specialities and a picture, plus a boom menu with a rating button and a favorite toggle. The
 * constructor, set, addToAdapter and filterList each rebuild the displayed copies from
 * preacherModels, and each copy takes its favorite flag from the Realm favorites cached in the
 * favorites field, so that cache must be loaded before any rebuild. addToFavorite and
 * removeFromFavorite change the store, reload the cache and then call back a SuccessListener. The
 * menu listener then flips the copy's flag and rebinds every row so the menu label follows. A row
 * tap puts its preacher in AppConfig.selectedUser and then opens LessonFragmentDialog without
 * arguments.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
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
import net.galneria.khotaba.Model.PreacherModel;
import net.galneria.khotaba.Model.Speciality;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.LessonFragmentDialog;
import net.galneria.khotaba.fragment.RatingFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.ToJson;
import net.galneria.khotaba.listener.RemoveFavoriteListener;
import net.galneria.khotaba.listener.SuccessListener;
import net.galneria.khotaba.realm_helper.RealmController;

/**
 * Rows are bound from filterPreacherModels, a list of copies rebuilt from preacherModels. Every
 * position used below, including the one carried in tags and menu sub text, indexes that copy list
 * and not the source list.
 */
public class PreachersAdapter extends RecyclerView.Adapter<PreachersAdapter.MyViewHolder> {
    /**
     * Source list held by reference: addToAdapter appends to it, set replaces it, and every
     * rebuild of the displayed copies reads from it.
     */
    List<PreacherModel> preacherModels;
    List<PreacherModel> filterPreacherModels;
    /**
     * Each rating or lesson open creates a new dialog and overwrites the field, so only the latest
     * one is referenced.
     */
    RatingFragmentDialog dialog;
    LessonFragmentDialog lessonFragmentDialog;


    /**
     * Result of the latest loadKhotabaaFavorites call. isKhotabaaFavorites reads only this field,
     * so flags come from the store as of that call.
     */
    RealmResults<FavoriteItem> favorites;
    private Context context;
    private BaseActivity baseActivity;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, details, date;
        public ImageView icon;

        BoomMenuButton bmb2;
        RelativeLayout item;

        public MyViewHolder(View view, int viewType) {
            super(view);
            title = view.findViewById(R.id.tv_card_view_title);
            details = view.findViewById(R.id.tv_card_view_details);
            date = view.findViewById(R.id.tv_card_view_date);
            icon = view.findViewById(R.id.iv_card_view_image);

            bmb2 = view.findViewById(R.id.bmb2);
            item = view.findViewById(R.id.item);
        }
    }

    public PreachersAdapter(final List<PreacherModel> preacherModels, Context context, BaseActivity baseActivity) {
        this.preacherModels = preacherModels;
        this.filterPreacherModels = new ArrayList<>();
        // This must run before the copy loop below, because isKhotabaaFavorites reads the
        // favorites field to set each copy's flag.
        loadKhotabaaFavorites();
        this.context = context;
        this.baseActivity = baseActivity;
        // Each entry is rebuilt through the PreacherModel constructor, with its favorite flag from
        // the stored favorites. Favorite toggles made later change these copies, and the source
        // entries keep their own isFavorite value.
        for (int i = 0; i < preacherModels.size(); i++) {
            this.filterPreacherModels.add(new PreacherModel(preacherModels.get(i).getId(), preacherModels.get(i).getName(),
                    preacherModels.get(i).getPhone(), preacherModels.get(i).getRegion_id(), preacherModels.get(i).getRegion(),
                    preacherModels.get(i).getProvince(), preacherModels.get(i).getImage(), preacherModels.get(i).getEmail(),
                    preacherModels.get(i).getJob(), preacherModels.get(i).getAssignment(), preacherModels.get(i).getRate(),
                    preacherModels.get(i).getRates_number(), isKhotabaaFavorites(preacherModels.get(i).getId()),preacherModels.get(i).getPreacher_lessons()));

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.khotabaa_item_view, parent, false);

        return new MyViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The position is stored on the row on every bind, because holders are reused and the
        // click listener reads the position back from this tag.
        holder.item.setTag(position);
        PreacherModel data = filterPreacherModels.get(position);
        holder.title.setText(data.getName());
        // For example, province "A" and region "B" give "A - B".
        holder.details.setText(data.getProvince() + " - " + data.getRegion());
        holder.date.setText(getSpeciality(data.getSpecialities()));
        // A preacher with no image gets the bundled drawable through Picasso. Otherwise Glide
        // loads BASE_URL_IMAGES followed by the stored image path.
        if (data.getImage() == null) {
            Picasso.with(context).load(R.drawable.sheikh).into(holder.icon);
        } else {
            Glide.with(baseActivity.getApplicationContext()).load(AppConfig.BASE_URL_IMAGES + data.getImage()).into(holder.icon);
        }

        // The holder may come from an earlier binding, so the old buttons are dropped first.
        // Without this the menu would keep extra buttons carrying a stale position and favorite
        // label.
        holder.bmb2.clearBuilders();

        // There is one builder per piece of the menu's piece layout. getHamButtonBuilder gives
        // meaning only to pieces 0 and 1.
        for (int i = 0; i < holder.bmb2.getPiecePlaceEnum().pieceNumber(); i++)
            holder.bmb2.addBuilder(getHamButtonBuilder(position, i));

        // The listener is set again on each bind, so it always reads filterPreacherModels as it is
        // at click time.
        holder.bmb2.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {
                // the button's sub text carries the item position
                int pos = Integer.parseInt(boomButton.getSubTextView().getText().toString());
                String text = "";
                // Index 0 opens rating and index 1 toggles the favorite. Any other index does
                // nothing but log an empty text.
                switch (index) {
                    case 0:
                        openRatingDialog(filterPreacherModels.get(pos));
                        text = "تقييم";
                        break;
                    case 1:
                        // The copy's current flag picks the branch. A favorite is removed with
                        // type 1; otherwise a new FavoriteItem with type 1 is stored.
                        if (filterPreacherModels.get(pos).isFavorite()) {
                            removeFromFavorite(filterPreacherModels.get(pos).getId(), 1, new SuccessListener() {
                                @Override
                                public void success(boolean success) {
                                    if (success) {
                                        // The flag changes only after the store reports success.
                                        // notifyDataSetChanged rebinds every row, so
                                        // getHamButtonBuilder switches the icon and label.
                                        filterPreacherModels.get(pos).setFavorite(false);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            // The stored item holds the id, name, type 1, the joined speciality
                            // string, region, province and image path of the copy.
                            addToFavorite(new FavoriteItem(filterPreacherModels.get(pos).getId(), filterPreacherModels.get(pos).getName(),
                                            1, getSpeciality(filterPreacherModels.get(pos).getSpecialities()),
                                            filterPreacherModels.get(pos).getRegion(), filterPreacherModels.get(pos).getProvince(),
                                            filterPreacherModels.get(pos).getImage())
                                    , new SuccessListener() {
                                        @Override
                                        public void success(boolean success) {
                                            if (success) {
                                                filterPreacherModels.get(pos).setFavorite(true);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                        }
                        text = "مفضلة";
                        break;
                }
                // The text set above is only written to the log.
                Log.e("onClicked_text", "" + text);
            }

            // The remaining menu callbacks only log their own names.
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

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads back the position stored by onBindViewHolder.
                int pos = Integer.parseInt(view.getTag().toString());
                // The selection is handed over only through this static field, because the dialog
                // is created with no arguments.
                AppConfig.selectedUser = filterPreacherModels.get(pos);
                openLessonDialog();
            }
        });
    }

    private void openLessonDialog() {
        // Any exception from creating or showing the dialog is printed, and no dialog appears.
        try {
            lessonFragmentDialog = new LessonFragmentDialog();
            lessonFragmentDialog.show(baseActivity.getSupportFragmentManager(), "LessonFragmentDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed copies, so the count is zero after clearFilter.
        return filterPreacherModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position, even though every type inflates the same layout.
        return position;
    }

    /**
     * Only the displayed list is emptied. preacherModels is kept, so filterList(null) brings every
     * row back.
     */
    public void clearFilter() {
        this.filterPreacherModels.clear();
        notifyDataSetChanged();
    }

    /**
     * This appends to the list the adapter was given, so the caller's list grows too. All copies
     * are rebuilt, which drops any active filter and takes favorite flags from the stored
     * favorites again.
     */
    public void addToAdapter(List<PreacherModel> morePreacherModels) {
        this.preacherModels.addAll(morePreacherModels);
        this.filterPreacherModels.clear();
        for (int i = 0; i < preacherModels.size(); i++) {
            this.filterPreacherModels.add(new PreacherModel(preacherModels.get(i).getId(), preacherModels.get(i).getName(),
                    preacherModels.get(i).getPhone(), preacherModels.get(i).getRegion_id(), preacherModels.get(i).getRegion(),
                    preacherModels.get(i).getProvince(), preacherModels.get(i).getImage(), preacherModels.get(i).getEmail(),
                    preacherModels.get(i).getJob(), preacherModels.get(i).getAssignment(), preacherModels.get(i).getRate(),
                    preacherModels.get(i).getRates_number(), isKhotabaaFavorites(preacherModels.get(i).getId()),preacherModels.get(i).getPreacher_lessons()));
        }
        notifyDataSetChanged();
    }

    public void set(List<PreacherModel> preacherModels) {
        // Favorites are reloaded first so the rebuilt flags match the current store. Then the list
        // reference is swapped and every copy is rebuilt with no filter.
        loadKhotabaaFavorites();
        this.preacherModels = preacherModels;
        this.filterPreacherModels.clear();
        for (int i = 0; i < preacherModels.size(); i++) {
            this.filterPreacherModels.add(new PreacherModel(preacherModels.get(i).getId(), preacherModels.get(i).getName(),
                    preacherModels.get(i).getPhone(), preacherModels.get(i).getRegion_id(), preacherModels.get(i).getRegion(),
                    preacherModels.get(i).getProvince(), preacherModels.get(i).getImage(), preacherModels.get(i).getEmail(),
                    preacherModels.get(i).getJob(), preacherModels.get(i).getAssignment(), preacherModels.get(i).getRate(),
                    preacherModels.get(i).getRates_number(), isKhotabaaFavorites(preacherModels.get(i).getId()),preacherModels.get(i).getPreacher_lessons()));
        }
        notifyDataSetChanged();
    }


    /**
     * Builds menu button pos for row itemPos. Button 0 is the rating entry, and button 1 shows
     * filled or empty favorite art depending on the copy's flag. For any other pos, image and text
     * stay 0.
     */
    public HamButton.Builder getHamButtonBuilder(int itemPos, int pos) {
        int image = 0;
        int text = 0;
        switch (pos) {
            case 0:
                image = R.drawable.ic_star_v1;
                text = R.string.add_note;
                break;
            case 1:
                if (filterPreacherModels.get(itemPos).isFavorite()) {
                    image = R.drawable.ic_favorite_fill;
                    text = R.string.remove_favorite;
                } else {
                    image = R.drawable.ic_favorite;
                    text = R.string.favarte;
                }
                break;
        }
        // The sub text carries the row position as a decimal string, for example row 7 gives "7",
        // which onClicked parses back.
        return new HamButton.Builder().normalImageRes(image).normalTextRes(text).subNormalText(itemPos + "").subNormalTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark)).pieceColorRes(android.R.color.white).normalColorRes(R.color.colorPrimaryDark).highlightedColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .imagePadding(new Rect(Util.dp2px(10), Util.dp2px(10), Util.dp2px(10), Util.dp2px(10)));
    }

    /**
     * Writes the item inside a Realm transaction. On success it shows a toast, reloads the
     * favorites cache and reports true.
     */
    public void addToFavorite(FavoriteItem item, SuccessListener successListener) {
        try {
            baseActivity.getRealm().beginTransaction();
            baseActivity.getRealm().copyToRealm(item);
            baseActivity.getRealm().commitTransaction();
            Toast.makeText(baseActivity.getApplicationContext(), "تمت الاضافة الى المفضلة", Toast.LENGTH_LONG).show();
            loadKhotabaaFavorites();
            successListener.success(true);
        } catch (Exception e) {
            // A transaction left open by the failure is cancelled so the Realm is not left
            // mid-write. Then false is reported.
            if (baseActivity.getRealm().isInTransaction())
                baseActivity.getRealm().cancelTransaction();
            successListener.success(false);
        }
    }

    /**
     * Hands the delete to RealmController with the given id and type. Its callback shows a toast,
     * reloads the cache and reports true.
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
        } catch (Exception e) {
            // This catch covers only exceptions thrown while starting the delete. The user sees an
            // error toast and the caller gets false.
            Toast.makeText(baseActivity.getApplicationContext(), "هناك مشكلة ما نرجو المحاولة فيما بعد", Toast.LENGTH_LONG).show();
            successListener.success(false);
        }
    }

    /**
     * The preacher goes to the dialog as JSON under "khteebModel", together with an int "type" of
     * 2. Errors while showing are printed.
     */
    private void openRatingDialog(PreacherModel model) {

        try {
            dialog = new RatingFragmentDialog();
            Bundle bundle = new Bundle();
            bundle.putString("khteebModel", new ToJson<>(model).toJson());
            bundle.putInt("type", 2);
            dialog.setArguments(bundle);
            dialog.show(baseActivity.getSupportFragmentManager(), "RatingFragmentDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null word copies every preacher. Otherwise only names containing the word are kept. Flags
     * come from the cached favorites, which are not reloaded here.
     */
    public void filterList(String search_word_val) {
        if (search_word_val == null) {
            this.filterPreacherModels.clear();
            for (int i = 0; i < preacherModels.size(); i++) {
                this.filterPreacherModels.add(new PreacherModel(preacherModels.get(i).getId(), preacherModels.get(i).getName(),
                        preacherModels.get(i).getPhone(), preacherModels.get(i).getRegion_id(), preacherModels.get(i).getRegion(),
                        preacherModels.get(i).getProvince(), preacherModels.get(i).getImage(), preacherModels.get(i).getEmail(),
                        preacherModels.get(i).getJob(), preacherModels.get(i).getAssignment(), preacherModels.get(i).getRate(),
                        preacherModels.get(i).getRates_number(), isKhotabaaFavorites(preacherModels.get(i).getId()),preacherModels.get(i).getPreacher_lessons()));
            }
        } else {
            this.filterPreacherModels.clear();
            for (int i = 0; i < preacherModels.size(); i++) {
                // This is a case-sensitive substring test: "Ali" matches "Ali Hassan" but not
                // "ali". An empty word matches every name.
                if (preacherModels.get(i).getName().contains(search_word_val)) {
                    this.filterPreacherModels.add(new PreacherModel(preacherModels.get(i).getId(), preacherModels.get(i).getName(),
                            preacherModels.get(i).getPhone(), preacherModels.get(i).getRegion_id(), preacherModels.get(i).getRegion(),
                            preacherModels.get(i).getProvince(), preacherModels.get(i).getImage(), preacherModels.get(i).getEmail(),
                            preacherModels.get(i).getJob(), preacherModels.get(i).getAssignment(), preacherModels.get(i).getRate(),
                            preacherModels.get(i).getRates_number(), isKhotabaaFavorites(preacherModels.get(i).getId()),preacherModels.get(i).getPreacher_lessons()));
                }

            }
        }
        notifyDataSetChanged();
    }

    /**
     * Must run before any rebuild of the copies, since isKhotabaaFavorites reads the favorites
     * field this sets.
     */
    public void loadKhotabaaFavorites() {
        favorites = RealmController.with(baseActivity).getKhotabaaFavorites();
    }

    /**
     * This scans the favorites loaded by the most recent loadKhotabaaFavorites call and returns
     * false when there are none.
     */
    public boolean isKhotabaaFavorites(int id) {
        // Linear scan that stops at the first matching id.
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins speciality names with " ,". For example, names A, B and C give "A ,B ,C", one name
     * gives just that name, and an empty list gives "".
     */
    public String getSpeciality(ArrayList<Speciality> specialities) {
        String specialityStr = "";
        if (specialities.size() > 0) {
            specialityStr = specialities.get(0).getName();
        }
        // Starts at 1 because the first name was placed above without a separator.
        for (int j = 1; j < specialities.size(); j++) {
            specialityStr += " ," + specialities.get(j).getName();
        }
        return specialityStr;
    }
}
