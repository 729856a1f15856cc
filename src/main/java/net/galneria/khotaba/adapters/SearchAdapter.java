/*
 * Shows search results in a RecyclerView with a search form as the header row at adapter position
 * 0, so content position p reads users index p - 1. The header's spinners store province, region,
 * month and type on the adapter. The search button clears the list and calls getData, which sends
 * those filters with page and limit as a GET request. getData parses the JSON reply into models
 * for the chosen type and passes them to set, which rebuilds the rows with a favorite flag read
 * from the Realm favorites loaded for the current type. Mosque rows get a heart toggle, and khteeb
 * and preacher rows get a boom menu for rating and favorites.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Util;
import com.squareup.picasso.Picasso;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.galneria.khotaba.Activities.AdvanceSearch;
import net.galneria.khotaba.Model.FavoriteItem;
import net.galneria.khotaba.Model.KhteebModel;
import net.galneria.khotaba.Model.MosqueModel;
import net.galneria.khotaba.Model.PreacherModel;
import net.galneria.khotaba.Model.Region;
import net.galneria.khotaba.Model.Speciality;
import net.galneria.khotaba.Model.User;
import net.galneria.khotaba.R;
import net.galneria.khotaba.fragment.LessonFragmentDialog;
import net.galneria.khotaba.fragment.RatingFragmentDialog;
import net.galneria.khotaba.fragment.SpeechesFragmentDialog;
import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest.RequestAsyncTask;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.ToJson;
import net.galneria.khotaba.listener.RatingListener;
import net.galneria.khotaba.listener.RemoveFavoriteListener;
import net.galneria.khotaba.listener.SuccessListener;
import net.galneria.khotaba.realm_helper.RealmController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the RatingListener for the rating dialog it opens, so a finished rating arrives in
 * success below.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements RatingListener {
    LessonFragmentDialog lessonFragmentDialog;
    SpeechesFragmentDialog speechesFragmentDialog;

    private Context context;
    /**
     * Holds only result rows; the header row has no entry here, so every content binding subtracts
     * one from the adapter position. clearData and set clear this same list object in place.
     */
    List<User> users;
    /**
     * Takes one of "khteeb", "mosque" or "preachers", as set by the type spinner. It decides how
     * rows bind and which model set builds for each result.
     */
    public String searchType = "khteeb";
    /**
     * Keeps the trimmed search text from the last search button press.
     */
    public String final_search_word = "";
    RatingFragmentDialog dialog;
    private BaseActivity baseActivity;
    ArrayList<String> province;
    ArrayList<String> months;
    /**
     * Feeds the region spinner. The province listener rebuilds it in place with a placeholder at
     * index 0, so a spinner index maps to region index minus one.
     */
    ArrayList<String> region;//regions
    ArrayList<String> filtertype;
    GsonBuilder gsonBuilder;
    private Gson gson;
    /**
     * The last index chosen in the type spinner, restored when the header is bound again.
     */
    int positionSearchType = 0;
    /**
     * Realm favorites of whichever kind was loaded last. Both isMosqueFavorites and
     * isKhotabaaFavorites scan this one field, so it must hold the kind matching searchType before
     * set runs.
     */
    RealmResults<FavoriteItem> favorites;
    /**
     * Province index into AppConfig.provinces, equal to the spinner index minus one; -1 means the
     * placeholder is chosen.
     */
    public int selectedProvincePos = 0;
    /**
     * Raw province spinner index, kept so a rebound header shows the same choice.
     */
    private int selectedIndexProvince = 0;
    /**
     * Region index into the chosen province's region list, equal to the spinner index minus one;
     * -1 means no region.
     */
    public int selectedRegionPos = 0;
    /**
     * Raw region spinner index; the province listener resets it to 0 when the region list is
     * rebuilt.
     */
    private int selectedIndexRegion = 0;
    private static final int HEADER_VIEW = 0;
    private static final int CONTENT_VIEW = 1;
    /**
     * Server id of the chosen province, or -1 for none. getData sends it only when it is above
     * zero, and the search button requires it unless a search word is typed.
     */
    private int province_id = -1;
    /**
     * Server id of the chosen region, or -1 for none; it is sent only when above zero.
     */
    private int region_id = -1;
    /**
     * Zero-based month position, in the same numbering as Calendar.MONTH; getData adds one before
     * sending it.
     */
    public int selectedMonthPos = 0;
    int currentMonth = -1;
    /**
     * The next page to request. The search button resets it to 1, and each HTTP 200 reply in
     * getData increments it.
     */
    public int START = 1;
    /**
     * Page size sent as "limit" with every request.
     */
    public int DEFAULT_ITEM_SIZE = 15;

    /**
     * Stores the lists shared with the caller and builds the Gson instance used to parse replies.
     * Favorites start as the khotabaa set because searchType starts as "khteeb".
     */
    public SearchAdapter(List<User> users, ArrayList<String> province, ArrayList<String> region, ArrayList<String> months, ArrayList<String> filtertype, Context context, BaseActivity baseActivity) {
        this.users = users;
        this.context = context;
        this.baseActivity = baseActivity;
        this.province = province;
        this.region = region;
        this.months = months;
        this.filtertype = filtertype;
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        // Calendar.MONTH is zero-based; in May it gives 4, which becomes the month spinner's
        // selected index and is sent as "5".
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Must run before any set call, because set's favorite checks read the favorites field.
        loadKhotabaaFavorites();
        selectedMonthPos = currentMonth;

    }

    /**
     * Only position 0 is the header. getItemCount adds one to the result count, so the header
     * shows even with no results.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return HEADER_VIEW;
        return CONTENT_VIEW;
    }

    /**
     * Looks up only the views of its own layout, so fields of the other view type stay null. Bind
     * code must use only the fields for the holder's type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, details, date;
        BoomMenuButton bmb2;
        public ImageView icon;
        ImageView add_favorite;
        MaterialSpinner region, province, type, dateSpinner;
        SpinKitView spin_kit;
        Button search;
        EditText search_word;
        RelativeLayout item;

        public MyViewHolder(View view, int viewType) {
            super(view);
            switch (viewType) {
                case CONTENT_VIEW:
                    item = view.findViewById(R.id.item);
                    title = view.findViewById(R.id.tv_card_view_title);
                    details = view.findViewById(R.id.tv_card_view_details);
                    date = view.findViewById(R.id.tv_card_view_date);
                    icon = view.findViewById(R.id.iv_card_view_image);
                    add_favorite = view.findViewById(R.id.add_favorite);
                    bmb2 = view.findViewById(R.id.bmb2);
                    break;
                case HEADER_VIEW:
                    region = view.findViewById(R.id.region);
                    province = view.findViewById(R.id.province);
                    dateSpinner = view.findViewById(R.id.date);
                    type = view.findViewById(R.id.type);
                    spin_kit = view.findViewById(R.id.spin_kit);
                    search = view.findViewById(R.id.search);
                    search_word = view.findViewById(R.id.search_word);
                    break;

            }

        }
    }

    /**
     * Chooses the result row layout or the search header layout by view type.
     */
    @Override
    public SearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case CONTENT_VIEW:
                layoutId = R.layout.search_item_view;
                break;
            case HEADER_VIEW:
                layoutId = R.layout.search_header;
                break;
        }

        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new MyViewHolder(view, viewType);
    }

    /**
     * Content rows fill text, icon and actions from users[position - 1] according to searchType.
     * The header row wires the search button and the four spinners to the adapter's selection
     * fields.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case CONTENT_VIEW:
                // bind Content views
                final User user = users.get(position - 1);
                // The tag keeps the users index as text. The click listener parses it from the
                // clicked view, so it gets the index of the row's current binding.
                holder.item.setTag("" + (position - 1));
                holder.title.setText(user.getName());
                // Joins province and region with " - ". For example, province "A" with region "B"
                // gives "A - B", region "B" alone gives "B", and neither hides the line.
                String details = "";
                if (users.get(position - 1).getProvince() != null)
                    details += users.get(position - 1).getProvince();
                if (!details.isEmpty())
                    details += " - ";
                if (users.get(position - 1).getRegion() != null)
                    details += users.get(position - 1).getRegion();

                if (details.isEmpty()) {
                    holder.details.setVisibility(View.GONE);
                } else {
                    holder.details.setVisibility(View.VISIBLE);
                    holder.details.setText(details);
                }
                // Preachers open the lesson dialog and other types open the speeches dialog. The
                // chosen user is placed in AppConfig.selectedUser before either dialog is shown.
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (searchType.equals("preachers")) {
                            int pos = Integer.parseInt(v.getTag().toString());
                            AppConfig.selectedUser = users.get(pos);
                            openLessonDialog();
                        } else {
                            int pos = Integer.parseInt(v.getTag().toString());
                            AppConfig.selectedUser = users.get(pos);
                            openSpeechesDialog();
                        }
                    }
                });
                // Mosque rows show the mosque drawable and a heart toggle instead of the date line
                // and boom menu. The heart's tag carries the users index.
                if (searchType.equals("mosque")) {
                    holder.date.setVisibility(View.GONE);
                    Picasso.with(context).load(R.drawable.mosque).into(holder.icon);
                    holder.add_favorite.setTag("" + (position - 1));
                    holder.add_favorite.setVisibility(View.VISIBLE);
                    holder.bmb2.setVisibility(View.GONE);
                    if (users.get(position - 1).isFavorite()) {
                        baseActivity.errorLogger("isFavorite_alex","true");
                        holder.add_favorite.setBackgroundResource(R.drawable.ic_favorite_fill);
                    } else {
                        baseActivity.errorLogger("isFavorite_alex","false");
                        holder.add_favorite.setBackgroundResource(R.drawable.ic_favorite);
                    }
                    holder.add_favorite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks on the heart stay blocked until the SuccessListener answers,
                            // so one add or remove finishes before another starts on this row.
                            holder.add_favorite.setClickable(false);
                            final int pos = Integer.parseInt(v.getTag().toString());
                            if (users.get(pos).isFavorite()) {
                                // Type 2 is the mosque favorite type, matching the
                                // loadMosqueFavorites reload in addToFavorite and
                                // removeFromFavorite.
                                removeFromFavorite(users.get(pos).getId(), 2, new SuccessListener() {
                                    @Override
                                    public void success(boolean result) {
                                        holder.add_favorite.setClickable(true);
                                        if (result) {
                                            users.get(pos).setFavorite(false);
                                            // Rebinding the list redraws the heart from the
                                            // updated favorite flag.
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                            } else {
                                // Mosque favorites are stored with type 2 and no speciality or
                                // image.
                                addToFavorite(new FavoriteItem(users.get(pos).getId(), users.get(pos).getName(), 2, null, users.get(pos).getRegion(), users.get(pos).getProvince(), null), new SuccessListener() {
                                    @Override
                                    public void success(boolean result) {
                                        holder.add_favorite.setClickable(true);
                                        if (result) {
                                            users.get(pos).setFavorite(true);
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else if (searchType.equals("khteeb") || searchType.equals("preachers")) {
                    // The date line shows the comma-joined specialities of a khteeb or preacher.
                    holder.date.setVisibility(View.VISIBLE);
                    // Any exception while casting or reading specialities hides the date line
                    // instead of failing the bind.
                    try {
                        if (searchType.equals("khteeb")) {
                            KhteebModel khteebModel = (KhteebModel) users.get(position - 1);
                            holder.date.setText(getSpeciality(khteebModel.getSpecialities()));
                        } else if (searchType.equals("preachers")) {
                            PreacherModel preacherModel = (PreacherModel) users.get(position - 1);
                            holder.date.setText(getSpeciality(preacherModel.getSpecialities()));
                        }
                    } catch (Exception e) {
                        holder.date.setVisibility(View.GONE);
                    }
                    // A null image loads the bundled sheikh drawable. Otherwise the image is
                    // loaded by Glide from BASE_URL_IMAGES plus the stored path. A failed cast
                    // also falls back to the drawable.
                    try {
                        if (((KhteebModel) users.get(position - 1)).getImage() == null) {
                            Picasso.with(context).load(R.drawable.sheikh).into(holder.icon);
                        } else {
                            Glide.with(baseActivity.getApplicationContext()).load(AppConfig.BASE_URL_IMAGES + ((KhteebModel) users.get(position - 1)).getImage()).into(holder.icon);
                        }
                    } catch (Exception e) {
                        Picasso.with(context).load(R.drawable.sheikh).into(holder.icon);
                    }
                    holder.bmb2.setVisibility(View.VISIBLE);
                    holder.add_favorite.setVisibility(View.GONE);
                    // Holders are recycled, so old builders are cleared before one builder is
                    // added per piece of the menu.
                    holder.bmb2.clearBuilders();
                    // getHamButtonBuilder handles indices 0 to 2; other indices get image and text
                    // 0.
                    for (int i = 0; i < holder.bmb2.getPiecePlaceEnum().pieceNumber(); i++)
                        holder.bmb2.addBuilder(getHamButtonBuilder(position - 1, i));
                    holder.bmb2.setOnBoomListener(new OnBoomListener() {
                        @Override
                        public void onClicked(int index, BoomButton boomButton) {
                            String text = "";
                            // The users index is read back from the button's sub text, which
                            // getHamButtonBuilder filled with the row's index.
                            final int pos = Integer.parseInt(boomButton.getSubTextView().getText().toString());
                            // Button 0 opens rating, button 1 toggles the favorite with type 1 for
                            // khotabaa, and button 2 only sets the text that is logged.
                            switch (index) {
                                case 0:
                                    openRatingDialog(users.get(pos));
                                    text = "تقييم";
                                    break;
                                case 1:
                                    if (users.get(pos).isFavorite()) {
                                        removeFromFavorite(users.get(pos).getId(), 1, new SuccessListener() {
                                            @Override
                                            public void success(boolean result) {
                                                if (result) {
                                                    users.get(pos).setFavorite(false);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    } else {
                                        // Khteeb favorites store the joined specialities and image
                                        // path, which are read through a KhteebModel cast.
                                        addToFavorite(new FavoriteItem(users.get(pos).getId(), users.get(pos).getName(), 1, getSpeciality(((KhteebModel) users.get(pos)).getSpecialities()), users.get(pos).getRegion(), users.get(pos).getProvince(), ((KhteebModel) users.get(pos)).getImage()), new SuccessListener() {
                                            @Override
                                            public void success(boolean result) {
                                                if (result) {
                                                    users.get(pos).setFavorite(true);
                                                    notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                    text = "مفضلة";
                                    break;
                                case 2:
                                    text = "تنبيه";
                                    break;


                            }
                            Log.e("onClicked_text", "" + text);
                            Log.e("array_index", boomButton.getSubTextView().getText().toString());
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
                }

                break;
            case HEADER_VIEW:
                // bind header views
                holder.search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search needs a chosen province or a non-empty search word; otherwise
                        // only a toast is shown.
                        if (province_id < 0 && holder.search_word.getText().toString().isEmpty()) {
                            Toast.makeText(context, "يرجى اختيار المحافظة", Toast.LENGTH_LONG).show();
                        } else {
                            // The list is emptied and START reset before the request, so the reply
                            // fills page 1 into an empty list.
                            clearData();
                            holder.spin_kit.setVisibility(View.VISIBLE);
                            START = 1;
                            final_search_word = holder.search_word.getText().toString().trim();
                            // isLoadMore is false so set replaces the rows, and ispull2refresh is
                            // true so the pull-to-refresh state is ended on success.
                            getData(START, DEFAULT_ITEM_SIZE, false, true, holder, holder.spin_kit, holder.search_word.getText().toString().trim(), searchType, selectedProvincePos, selectedRegionPos, selectedMonthPos);
                        }
                    }
                });
                // Restoring positionSearchType keeps the type spinner in step with searchType when
                // the header is rebound.
                holder.type.setItems(filtertype);
                holder.type.setSelectedIndex(positionSearchType);
                holder.type.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        positionSearchType = position;
                        // Each type reloads its matching favorites (preachers share the khotabaa
                        // ones), so rows from the next search get the right favorite flag.
                        switch (position) {
                            case 0:
                                loadKhotabaaFavorites();
                                searchType = "khteeb";
                                break;
                            case 1:
                                loadMosqueFavorites();
                                searchType = "mosque";
                                break;
                            case 2:
                                loadKhotabaaFavorites();
                                searchType = "preachers";
                                break;
                        }
                    }
                });
                // Region items come from the shared list that the province listener rebuilds.
                holder.region.setItems(region);
                holder.region.setSelectedIndex(selectedIndexRegion);
                holder.region.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        selectedIndexRegion = position;
                        // Spinner index 0 is the placeholder, so it maps to -1, meaning no region.
                        selectedRegionPos = position - 1;

                        // With both a region and a province chosen, both ids come from the region
                        // entry. For example, spinner index 3 takes region 2 of the chosen
                        // province, and that region's province_id. With no province chosen, the
                        // ids stay as they are.
                        if (selectedRegionPos != -1) {
                            if (selectedProvincePos != -1) {
                                Log.e("province_id", "" +
                                        AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getProvince_id());
                                Log.e("region_id", "" +
                                        AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getId());
                                region_id = AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getId();
                                province_id = AppConfig.provinces.get(selectedProvincePos).getRegions().get(selectedRegionPos).getProvince_id();
                            }
                        } else {
                            // Choosing the placeholder clears only the region filter; province_id
                            // stays.
                            region_id = -1;
                        }
                    }
                });
                // The month position is stored as given, without the minus-one offset used by
                // province and region.
                holder.dateSpinner.setItems(months);
                holder.dateSpinner.setSelectedIndex(selectedMonthPos);
                holder.dateSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        selectedMonthPos = position;
                    }
                });
                // Province items are restored with the raw spinner index kept in
                // selectedIndexProvince.
                holder.province.setItems(province);
                holder.province.setSelectedIndex(selectedIndexProvince);
                holder.province.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        selectedProvincePos = position - 1;
                        selectedIndexProvince = position;
                        // The region list is rebuilt in place for the chosen province. The
                        // placeholder goes back at index 0 to keep the minus-one mapping used by
                        // the region listener, and the region chosen before is dropped.
                        region.clear();
                        region.add("المنطقة");
                        selectedIndexRegion = 0;
                        region_id = -1;
                        if (selectedProvincePos >= 0) {
                            // province_id comes from the province entry; the region ids are set
                            // later by the region listener.
                            province_id = AppConfig.provinces.get(selectedProvincePos).getId();
                            RealmList<Region> regions = AppConfig.provinces.get(selectedProvincePos).getRegions();
                            for (int i = 0; i < regions.size(); i++) {
                                region.add(regions.get(i).getName());
                            }
                        } else {
                            province_id = -1;
                        }
                        // The rebuilt list is passed to the region spinner again so it shows the
                        // new province's regions.
                        holder.region.setItems(region);
                        // The dropdown height is capped at the _250sdp dimension each time the
                        // items are replaced.
                        holder.region.setMaxHeight((int) baseActivity.getResources().getDimension(R.dimen._250sdp));
                    }
                });
                break;
        }


    }

    /**
     * Empties the shared users list and redraws, leaving only the header row.
     */
    private void clearData() {
        this.users.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Exceptions from showing the dialog are printed and ignored.
     */
    private void openLessonDialog() {
        try {
            lessonFragmentDialog = new LessonFragmentDialog();
            lessonFragmentDialog.show(baseActivity.getSupportFragmentManager(), "LessonFragmentDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the selected zero-based month under "currentMonth" to the speeches dialog.
     */
    private void openSpeechesDialog() {
        try {
            speechesFragmentDialog = new SpeechesFragmentDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("currentMonth", selectedMonthPos);
            speechesFragmentDialog.setArguments(bundle);
            speechesFragmentDialog.show(baseActivity.getSupportFragmentManager(), "SpeechesFragmentDialog");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One extra item for the header at position 0.
     */
    @Override
    public int getItemCount() {
        return users.size() + 1;
    }

    /**
     * RatingListener callback: closes the rating dialog last created by openRatingDialog.
     */
    @Override
    public void success(boolean result) {
        dialog.dismiss();
    }

    /**
     * Rebuilds each fetched object into a new model of the current searchType, with its favorite
     * flag looked up in the favorites field. New rows are appended to the shared list, which is
     * cleared first unless loading more. It then updates the static views on AdvanceSearch.
     */
    public void set(boolean isLoadMore, List<User> users) {
        if (!isLoadMore)
            this.users.clear();
        AdvanceSearch.no_result_layout.setVisibility(View.GONE);
        // The type is read from the searchType field when the reply arrives, not from the type the
        // request was made for.
        if (searchType.equals("mosque")) {
            for (int i = 0; i < users.size(); i++) {
                baseActivity.errorLogger("user_id",""+users.get(i).getId());
                // Each mosque is copied with its hint and speeches read through a MosqueModel
                // cast.
                this.users.add(new MosqueModel(users.get(i).getId(), users.get(i).getName(), users.get(i).getRegion_id(), ((MosqueModel) users.get(i)).getHint(), users.get(i).getRegion(), users.get(i).getProvince(), isMosqueFavorites(users.get(i).getId()), ((MosqueModel) users.get(i)).getSpeeches()));
            }
        } else if (searchType.equals("khteeb")) {
            // Each khteeb copy keeps contact, job, rating and speciality fields and gets its
            // favorite flag from the khotabaa favorites.
            for (int i = 0; i < users.size(); i++)
                this.users.add(new KhteebModel(users.get(i).getId(), users.get(i).getName(), ((KhteebModel) users.get(i)).getPhone(), users.get(i).getRegion_id(), users.get(i).getRegion(), users.get(i).getProvince(), ((KhteebModel) users.get(i)).getImage(), ((KhteebModel) users.get(i)).getEmail(), ((KhteebModel) users.get(i)).getJob(), ((KhteebModel) users.get(i)).getAssignment(), ((KhteebModel) users.get(i)).getRate(), ((KhteebModel) users.get(i)).getRates_number(), isKhotabaaFavorites(users.get(i).getId()), ((KhteebModel) users.get(i)).getSpeeches(), ((KhteebModel) users.get(i)).getSpecialities()));
        } else if (searchType.equals("preachers")) {
            // Each preacher copy reads the shared fields through a KhteebModel cast and the
            // lessons through a PreacherModel cast.
            for (int i = 0; i < users.size(); i++)
                this.users.add(new PreacherModel(users.get(i).getId(), users.get(i).getName(), ((KhteebModel) users.get(i)).getPhone(), users.get(i).getRegion_id(), users.get(i).getRegion(), users.get(i).getProvince(), ((KhteebModel) users.get(i)).getImage(), ((KhteebModel) users.get(i)).getEmail(), ((KhteebModel) users.get(i)).getJob(), ((KhteebModel) users.get(i)).getAssignment(), ((KhteebModel) users.get(i)).getRate(), ((KhteebModel) users.get(i)).getRates_number(), isKhotabaaFavorites(users.get(i).getId()), ((PreacherModel) users.get(i)).getPreacher_lessons()));
        }

        // The users parameter hides the field here, so this tests the size of the fetched page,
        // not of the whole list.
        if (users.size() == 0) {
            // An empty load-more page ends the paging state with onFinishLoading(false, false).
            if (isLoadMore)
                AdvanceSearch.search_result_ptrrv.onFinishLoading(false, false);

            AdvanceSearch.no_result_layout.setVisibility(View.VISIBLE);
        } else {
            // A non-empty page reports onFinishLoading(true, false), hides the no-result view and
            // scrolls to position 1, the first result after the header.
            AdvanceSearch.search_result_ptrrv.onFinishLoading(true, false);
            AdvanceSearch.no_result_layout.setVisibility(View.GONE);
            AdvanceSearch.scrollTo(1);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds menu button index for the row at users index position. Button 0 is rating, button 1
     * shows add or remove favorite from the item's current flag, and button 2 has image 0 and text
     * 0.
     */
    public HamButton.Builder getHamButtonBuilder(int position, int index) {
        int image = 0, text = 0;
        switch (index) {
            case 0:
                image = R.drawable.ic_star_v1;
                text = R.string.add_note;
                break;
            case 1:
                if (users.get(position).isFavorite()) {
                    image = R.drawable.ic_favorite_fill;
                    text = R.string.remove_favorite;
                } else {
                    image = R.drawable.ic_favorite;
                    text = R.string.favarte;
                }
                break;
            case 2:
                image = 0;
                break;
        }

        // the item position travels in the sub text so the click listener can find the item
        return new HamButton.Builder()
                .normalImageRes(image)
                .normalTextRes(text)
                .subNormalText("" + position)
                .subNormalTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                .pieceColorRes(android.R.color.white)
                .normalColorRes(R.color.colorPrimaryDark)
                .highlightedColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .imagePadding(new Rect(Util.dp2px(10), Util.dp2px(10), Util.dp2px(10), Util.dp2px(10)));


    }

    /**
     * Hides the keyboard only when a holder is given. It then sends the filters, page and limit as
     * a GET request, and passes parsed results to set on success. The loading spinner is hidden on
     * every ending. Province and region come from the province_id and region_id fields, not from
     * the position parameters.
     */
    public void getData(final int page_number, int item_size, final boolean isLoadMore, final boolean ispull2refresh, MyViewHolder holder, final SpinKitView spin_kit, String search_word, final String selectedType, int selectedProvincePos, int selectedRegionPos, int selectedMonthPos) {
        if (holder != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(holder.search_word.getWindowToken(), 0);
        }
        // Names and values are kept in two lists paired by index.
        ArrayList<String> paramNames = new ArrayList<>();
        ArrayList<String> paramValues = new ArrayList<>();
        paramNames.add("type");
        paramValues.add("" + selectedType);
        // Only positive ids are sent, so -1 leaves the filter out.
        if (province_id > 0) {
            paramNames.add("province_id");
            paramValues.add("" + province_id);
        }

        // selectedMonthPos is zero-based like Calendar.MONTH, so the server gets the position plus
        // one: position 4 is sent as "5", and position 0 (January) as "1".
        if (selectedMonthPos >= 0) {
            paramNames.add("month");
            paramValues.add("" + (selectedMonthPos + 1));
        }
        if (!search_word.isEmpty()) {
            paramNames.add("search_word");
            paramValues.add(search_word.trim());
        }
        if (region_id > 0) {
            paramNames.add("region_id");
            paramValues.add("" + region_id);
        }

        // Both names are appended before both values, so the pairs still line up. For example,
        // page 1 and limit 15 end as names [..., page, limit] and values [..., "1", "15"].
        paramNames.add("page");
        paramNames.add("limit");
        paramValues.add("" + page_number);
        paramValues.add("" + item_size);

        // No request headers are added.
        ArrayList<String> headerNames = new ArrayList<>();
        ArrayList<String> headerValues = new ArrayList<>();

        try {
            // The request goes to AppConfig.search as GET with the lists built above;
            // processFinish and processerror receive the outcome.
            RequestAsyncTask requestAsyncTask = new RequestAsyncTask(true, 0, baseActivity.getApplicationContext(), AppConfig.search, Constant.REQUEST_GET, paramNames, paramValues, headerNames, headerValues, new AsyncResponse() {
                @Override
                public void processFinish(ResponseObject responseObject) {
                    // START is incremented on any HTTP 200 before the body is read, so a reply
                    // with status false or bad JSON still moves to the next page.
                    if (responseObject.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        START++;
                        try {
                            JSONObject json = new JSONObject(responseObject.getResponseText());
                            // With status true, the string at data.data is parsed by Gson into an
                            // array of the type the request was made for. Any type other than
                            // khteeb or mosque is parsed as preachers.
                            if (json.getBoolean("status")) {

                                if (ispull2refresh)
                                    AdvanceSearch.search_result_ptrrv.setOnRefreshComplete();
                                if (selectedType.equals("khteeb")) {
                                    KhteebModel[] khteebModels = gson.fromJson(json.getJSONObject("data").getString("data"), KhteebModel[].class);
                                    set(isLoadMore, convertArrayToArrayList(khteebModels));

                                } else if (selectedType.equals("mosque")) {
                                    MosqueModel[] mosqueModels = gson.fromJson(json.getJSONObject("data").getString("data"), MosqueModel[].class);
                                    set(isLoadMore, convertArrayToArrayList(mosqueModels));
                                } else {
                                    PreacherModel[] preacherModels = gson.fromJson(json.getJSONObject("data").getString("data"), PreacherModel[].class);
                                    set(isLoadMore, convertArrayToArrayList(preacherModels));
                                }
                                if (spin_kit != null) {
                                    spin_kit.setVisibility(View.GONE);
                                }

                                // A second full redraw after set, once the spinner is hidden.
                                notifyDataSetChanged();

                            } else {
                                if (spin_kit != null) {
                                    spin_kit.setVisibility(View.GONE);
                                }
                                Toast.makeText(baseActivity.getApplicationContext(), json.getString("error"), Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            if (spin_kit != null) {
                                spin_kit.setVisibility(View.GONE);
                            }
                            e.printStackTrace();
                            baseActivity.errorLogger("JSONException", "" + e.getMessage());
                        } catch (Exception e) {
                            if (spin_kit != null) {
                                spin_kit.setVisibility(View.GONE);
                            }
                            baseActivity.errorLogger("Exception1", "" + e.getMessage());
                        }
                    } else {
                        // Non-200 responses end the loading views and are logged, and START is not
                        // advanced. The list is gone once the screen is destroyed.
                        if (spin_kit != null) {
                            spin_kit.setVisibility(View.GONE);
                        }
                        if (ispull2refresh && AdvanceSearch.search_result_ptrrv != null)
                            AdvanceSearch.search_result_ptrrv.setOnRefreshComplete();
                        baseActivity.errorLogger("getResponseCode", "" + responseObject.getResponseCode());
                    }
                }

                // Transport errors only hide the spinner.
                @Override
                public void processerror(String error) {
                    if (spin_kit != null) {
                        spin_kit.setVisibility(View.GONE);
                    }
                }
            });
            // Runs the request asynchronously; the callbacks above handle every result.
            requestAsyncTask.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            if (spin_kit != null) {
                spin_kit.setVisibility(View.GONE);
            }
            baseActivity.errorLogger("UnsupportedEncoding", "" + e.getMessage());
        } catch (Exception e) {
            baseActivity.errorLogger("Exception2", "" + e.getMessage());
            if (spin_kit != null) {
                spin_kit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the array into a new raw ArrayList, so the result can grow or shrink, unlike the
     * fixed-size Arrays.asList view.
     */
    public ArrayList convertArrayToArrayList(Object[] array) {
        return new ArrayList(Arrays.asList(array));
    }

    /**
     * The item is written to Realm in one transaction, then the favorites of its type (1 or 2) are
     * reloaded and true is reported. Any exception cancels a transaction left open and reports
     * false instead.
     */
    public void addToFavorite(final FavoriteItem favoriteItem, final SuccessListener successListener) {
        try {
            baseActivity.getRealm().beginTransaction();
            baseActivity.getRealm().copyToRealm(favoriteItem);
            baseActivity.getRealm().commitTransaction();
            Toast.makeText(baseActivity.getApplicationContext(), "تمت الاضافة الى المفضلة", Toast.LENGTH_LONG).show();
            if (favoriteItem.getType() == 1)
                loadKhotabaaFavorites();
            else if (favoriteItem.getType() == 2)
                loadMosqueFavorites();
            successListener.success(true);
        } catch (Exception e) {
            if (baseActivity.getRealm().isInTransaction())
                baseActivity.getRealm().cancelTransaction();
            successListener.success(false);
        }
    }

    /**
     * Deletes through RealmController by item id and type. Its callback shows a toast, reloads the
     * favorites for type 1 (khotabaa) or type 2 (mosque), and reports true to the caller. An
     * exception thrown while starting the delete shows an error toast and reports false.
     */
    public void removeFromFavorite(int item_id, final int type, final SuccessListener successListener) {
        try {
            RealmController.with(baseActivity).deleteFavorite(item_id, type, new RemoveFavoriteListener() {
                @Override
                public void success(boolean bool) {
                    Toast.makeText(baseActivity.getApplicationContext(), "تمت الازالة من المفضلة", Toast.LENGTH_LONG).show();
                    if (type == 1)
                        loadKhotabaaFavorites();
                    else if (type == 2)
                        loadMosqueFavorites();

                    successListener.success(true);
                }
            });
        } catch (Exception e) {
            Toast.makeText(baseActivity.getApplicationContext(), "هناك مشكلة ما نرجو المحاولة فيما بعد", Toast.LENGTH_LONG).show();
            successListener.success(false);
        }
    }

    /**
     * Passes the user as KhteebModel JSON under "khteebModel" with type "1". A failed cast or show
     * is caught and printed, leaving the dialog field set but not shown.
     */
    private void openRatingDialog(User user) {
        try {
            dialog = new RatingFragmentDialog();
            Bundle bundle = new Bundle();
            bundle.putString("khteebModel", new ToJson<>((KhteebModel) user).toJson());
            bundle.putString("type", "1");
            dialog.setArguments(bundle);
            dialog.show(baseActivity.getSupportFragmentManager(), "RatingFragmentDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces favorites with the mosque favorites from Realm, which isMosqueFavorites then scans.
     */
    public void loadMosqueFavorites() {
        favorites = RealmController.with(baseActivity).getMosqueFavorites();
    }

    /**
     * Logs the compared id and every stored favorite's id and type, then scans linearly for a
     * matching id. An empty favorites list returns false.
     */
    public boolean isMosqueFavorites(int item_id) {
        baseActivity.errorLogger("compared_id",""+item_id);
        for (int x = 0; x < favorites.size(); x++) {
            baseActivity.errorLogger("favorites_id",""+favorites.get(x).getId());
            baseActivity.errorLogger("favorites_type",""+favorites.get(x).getType());
        }
        for (int x = 0; x < favorites.size(); x++) {
            if (favorites.get(x).getId() == item_id) {
                return true;
            }
        }
        baseActivity.errorLogger("isMosqueFavorites","false");
        return false;
    }

    /**
     * Replaces favorites with the khotabaa favorites, which both khteeb and preacher rows check.
     */
    public void loadKhotabaaFavorites() {
        favorites = RealmController.with(baseActivity).getKhotabaaFavorites();
    }

    /**
     * Linear scan of the loaded favorites by id; returns true on the first match and false when
     * the list is empty.
     */
    public boolean isKhotabaaFavorites(int item_id) {
        for (int x = 0; x < favorites.size(); x++) {
            if (favorites.get(x).getId() == item_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins speciality names with " ,". For example, A, B and C give "A ,B ,C", one name gives
     * just that name, and an empty list gives "".
     */
    public String getSpeciality(ArrayList<Speciality> specialities) {
        String specialtiesName = "";
        if (specialities.size() > 0) {
            specialtiesName = specialities.get(0).getName();
        }
        for (int x = 1; x < specialities.size(); x++) {
            specialtiesName += " ," + specialities.get(x).getName();
        }
        return specialtiesName;
    }
}
