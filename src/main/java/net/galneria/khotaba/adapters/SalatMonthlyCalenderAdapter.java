/*
 * Shows one row of prayer times for each day of the month that was current when the adapter was
 * built. The constructor fixes the coordinates and records that month, year and day count. Each
 * bind builds a Calendar for day position + 1 and asks PrayTime for times at those coordinates. It
 * then shows the short weekday name in the "ar" locale, a month-day label and the five times with
 * their am or pm marker removed.
 */
package net.galneria.khotaba.adapters;

import android.location.Location;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;

import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppController;
import net.galneria.khotaba.util.PrayTime;

public class SalatMonthlyCalenderAdapter extends RecyclerView.Adapter<SalatMonthlyCalenderAdapter.MyViewHolder> {
    /**
     * Month, year and day count are taken once at construction, so the rows stay on that month
     * even if the adapter outlives it.
     */
    int currentMonth;
    int currentYear;
    int daysInMonth;
    private Location mLastLocation = null;
    BaseActivity baseActivity;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView day;
        private TextView date;
        private TextView fajr;
        private TextView duhor;
        private TextView asr;
        private TextView maghrib;
        private TextView isha;

        public MyViewHolder(View view) {
            super(view);
            day = view.findViewById(R.id.day);
            date = view.findViewById(R.id.date);
            fajr = view.findViewById(R.id.fajr);
            duhor = view.findViewById(R.id.duhor);
            asr = view.findViewById(R.id.asr);
            maghrib = view.findViewById(R.id.maghrib);
            isha = view.findViewById(R.id.isha);
        }
    }


    public SalatMonthlyCalenderAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        // fixed location used for the prayer time calculation
        mLastLocation = new Location(LocationManager.GPS_PROVIDER);
        // Latitude and longitude in degrees.
        mLastLocation.setLatitude(31.5176269);
        mLastLocation.setLongitude(34.4352677);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Anchored at day 1 of the month. getActualMaximum then gives that month's length, for
        // example 31 for January or 29 for February in a leap year.
        GregorianCalendar mycal = new GregorianCalendar(currentYear, currentMonth, 1);
        daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.salat_prayer_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Starts from the current moment and overrides only year, month and day. Position 0
        // becomes day 1, and getItemCount keeps the day within the month.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, currentYear);
        c.set(Calendar.MONTH, currentMonth);
        c.set(Calendar.DAY_OF_MONTH, (position + 1));

        // The keys read below are Fajr, Dhuhr, Asr, Maghrib and Isha.
        LinkedHashMap<String, String> prayTime = PrayTime.getPrayerTimesByDate(AppController.getInstance(), baseActivity, c, 0, mLastLocation.getLatitude(), mLastLocation.getLongitude());
        holder.day.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, new Locale("ar")));
        // Calendar.MONTH is zero-based, so 1 is added: March 7 gives "3-7".
        holder.date.setText((c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH));

        // If the text contains "am", that marker is removed; otherwise "pm" is removed. For
        // example, "5:30pm" becomes "5:30", so morning and evening look alike.
        String fajr = prayTime.get("Fajr").contains("am") ? prayTime.get("Fajr").replace("am", "") : prayTime.get("Fajr").replace("pm", "");
        String duhor = prayTime.get("Dhuhr").contains("am") ? prayTime.get("Dhuhr").replace("am", "") : prayTime.get("Dhuhr").replace("pm", "");
        String asr = prayTime.get("Asr").contains("am") ? prayTime.get("Asr").replace("am", "") : prayTime.get("Asr").replace("pm", "");
        String maghrib = prayTime.get("Maghrib").contains("am") ? prayTime.get("Maghrib").replace("am", "") : prayTime.get("Maghrib").replace("pm", "");
        String isha = prayTime.get("Isha").contains("am") ? prayTime.get("Isha").replace("am", "") : prayTime.get("Isha").replace("pm", "");

        holder.fajr.setText(fajr);
        holder.duhor.setText(duhor);
        holder.asr.setText(asr);
        holder.maghrib.setText(maghrib);
        holder.isha.setText(isha);
    }

    @Override
    public int getItemCount() {
        // One row per day of the recorded month.
        return daysInMonth;
    }
}
