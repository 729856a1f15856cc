/*
 * Builds one RecyclerView row per Friday of a chosen month in the current year, plus one extra row
 * at the end when a speech's date contains "x". Each row shows an ordinal label or the Eid label,
 * the row's date without "x", and a name looked up from the speech list by exact date: the mosque
 * for type "khteeb", the speaker for type "mosque". The Friday date list, not the speech list,
 * decides the row count, so a Friday with no matching speech shows a dashed placeholder. The
 * constructor, setCurrentMonth and set each rebuild the date list and append the Eid date after
 * the Fridays.
 */
package net.galneria.khotaba.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import net.galneria.khotaba.Model.Speech;
import net.galneria.khotaba.R;

public class SpeechesAdapter extends RecyclerView.Adapter<SpeechesAdapter.MyViewHolder> {

    /**
     * Ordinal labels for the first five rows, indexed by position through getKohtabaNumber.
     */
    String[] kohtbaNumber = {"الخطبة الأولى", "الخطبة الثانية", "الخطبة الثالثة", "الخطبة الرابعة", "الخطبة الخامسة"};
    private List<Speech> speeches;
    private String type;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView khotaba_number, khotaba_date, name;
        private LinearLayout root_item;

        public MyViewHolder(View view) {
            super(view);
            khotaba_number = view.findViewById(R.id.khotaba_number);
            khotaba_date = view.findViewById(R.id.khotaba_date);
            root_item = view.findViewById(R.id.root_item);
            name = view.findViewById(R.id.name);
        }


    }
    /**
     * Index in speeches of the first speech whose date contains "x", or -1 when none; decides
     * whether the Eid date is appended after the Fridays.
     */
    int aid_pos=-1;
    Context context;
    ArrayList<String> allMonthFridayDate;
    /**
     * The Friday list is built before the Eid date is added, so the Eid row is always last, which
     * onBindViewHolder relies on.
     */
    public SpeechesAdapter(Context context, List<Speech> speeches,String type,int currentMonth) {
        this.speeches = speeches;
        this.type = type;
        this.context = context;
        allMonthFridayDate = getAllMonthFridayDate(currentMonth);
       aid_pos= checkEidKhotba(speeches);
       if(aid_pos!=-1)
         allMonthFridayDate.add(speeches.get(aid_pos).getDate());
    }
  /**
   * Reuses the stored aid_pos and speeches without rescanning, so it reflects the list given by
   * the constructor or the last set call.
   */
  public void setCurrentMonth(int currentMonth){
      allMonthFridayDate = getAllMonthFridayDate(currentMonth);
      if(aid_pos!=-1)
        allMonthFridayDate.add(speeches.get(aid_pos).getDate());
      notifyDataSetChanged();
  }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.speech_item, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

      // Recomputed from speeches on every bind; this local hides the field of the same name.
      int aid_pos= checkEidKhotba(speeches);
      // Example: a month with four Fridays plus an Eid speech gives five rows, and only position 4
      // gets the Eid label and colored background.
      if(position==allMonthFridayDate.size()-1&&aid_pos!=-1) {
          holder.khotaba_number.setText("خطبة العيد");
          holder.root_item.setBackgroundColor(Color.parseColor("#FF5722"));
      }else{
          // Resets background and label because a recycled holder may have shown the Eid row
          // before.
          holder.root_item.setBackgroundResource(android.R.color.transparent);
          holder.khotaba_number.setText(getKohtabaNumber(position));
      }
        // The "x" is removed only for display; getPlaceName receives the unstripped date so it can
        // still equal the Eid speech's stored date.
        holder.khotaba_date.setText(getKohtabaDate(position).replace("x","" ));
        holder.name.setText(getPlaceName(type,getKohtabaDate(position)) + "");
    }

    public void set( List<Speech> speeches ,int currentMonth){
        allMonthFridayDate = getAllMonthFridayDate(currentMonth);
       // aid_pos is computed from the new list before the speeches field is replaced, so the
       // appended Eid date comes from the new data.
       aid_pos= checkEidKhotba(speeches);
       if(aid_pos!=-1)
         allMonthFridayDate.add(speeches.get(aid_pos).getDate());
        this.speeches=speeches;
        notifyDataSetChanged();
    }

    // A date containing "x" marks the Eid sermon.
    private int checkEidKhotba(List<Speech> speeches) {
        for(int i=0;i<speeches.size();i++){
            if(speeches.get(i).getDate().contains("x")){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Counts date rows, not speeches: speeches whose dates fall on no listed Friday get no
        // row.
        return allMonthFridayDate.size();
    }

    /**
     * Returns for the first speech whose date equals the row date exactly. For "khteeb", mosque
     * "M" with region "R" gives "M (R) ", and a null or empty region gives just "M". Any other
     * type, or no match, returns the dashed placeholder.
     */
    public String getPlaceName(String type, String date) {
        for (int i = 0; i < speeches.size(); i++) {
            if (speeches.get(i).getDate().equals(date)) {
                if (type.equals("khteeb")) {
                    if (speeches.get(i).getRegion() == null||speeches.get(i).getRegion().isEmpty())
                        return speeches.get(i).getMosque();
                    else
                        return speeches.get(i).getMosque() + " (" + speeches.get(i).getRegion() + ") ";
                } else if (type.equals("mosque")) {
                    return speeches.get(i).getSpeaker();
                }
            }
        }
        return "---------";
    }

    public String getKohtabaDate(int pos) {
        try {
            return allMonthFridayDate.get(pos);
        } catch (Exception e) {
            // Positions past the end of the date list fall back to a generic label.
            return "خطبة بتاريخ";
        }
    }

    public String getKohtabaNumber(int pos) {
        try {
            // Positions 5 and up overflow the five labels and get the generic fallback label.
            return kohtbaNumber[pos];
        } catch (Exception e) {
            return "خطبة بتاريخ";
        }
    }

    /**
     * currentMonth is a zero-based Calendar month, and a negative one is read as the device's
     * current month.
     * The year is always the current year. Dates are formatted "year-MM-dd"; for example, month 2,
     * day 7 gives "<year>-03-07".
     */
    public ArrayList<String> getAllMonthFridayDate(int currentMonth) {

        ArrayList<String> date_list = new ArrayList<>();
        if (currentMonth < 0 ) {
            currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        }
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Used only to find the month length; for example month 1 in a leap year gives 29.
        GregorianCalendar gcal = new GregorianCalendar(currentYear, currentMonth, 1);
        int daysInMonth = gcal.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.e("daysInMonth", daysInMonth + "");
        for (int i = 1; i <= daysInMonth; i++) {
            // A fresh Calendar per day keeps today's time of day, and only year, month and day are
            // then set.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, currentYear);
            calendar.set(Calendar.MONTH, currentMonth);
            calendar.set(Calendar.DAY_OF_MONTH, i);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            if (dayOfWeek == Calendar.FRIDAY) {
                Log.e("temp" + i, currentYear + "-" + getMonthOrDay((currentMonth + 1) + "") + "-" + getMonthOrDay(calendar.get(Calendar.DAY_OF_MONTH) + ""));
                date_list.add(currentYear + "-" + getMonthOrDay((currentMonth + 1) + "") + "-" + getMonthOrDay(calendar.get(Calendar.DAY_OF_MONTH) + ""));
            }
        }
        return date_list;
    }

    /**
     * Pads a one-character value to two: "7" becomes "07", while "12" is returned unchanged.
     */
    public String getMonthOrDay(String val) {
        if (val.length() == 1)
            val = "0" + val;

        return val;
    }




}
