/*
 * Shows the six prayer times of one date and place in a list, and counts down to the next prayer
 * still ahead of today's clock. newInstance packs the arguments and onCreate reads them back.
 * onCreateView then binds the list and calls init, which asks PrayTime for the times, builds the
 * rows and starts one CountDownTimer. Each timer writes the remaining time into one row and
 * refreshes the adapter. The first timer starts one follow-up for the next prayer when it ends,
 * unless it targets Isha or the next day's Fajr. The running timer is kept in countDownTimer so
 * onDestroyView can cancel it.
 */
package net.galneria.khotaba.prayertime.fragment;

import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import net.galneria.khotaba.Model.SalaTimeItem;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.SalaTimeAdapter;
import net.galneria.khotaba.hazemhamadaqa.app.AppController;
import net.galneria.khotaba.hazemhamadaqa.fragment.BaseFragment;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.util.ClickListener;
import net.galneria.khotaba.hazemhamadaqa.util.RecyclerTouchListener;
import net.galneria.khotaba.util.Constants;
import net.galneria.khotaba.util.PrayTime;

public class SalaatTimesFragment extends BaseFragment implements Constants {

    @BindView(R.id.salat_recyclerView)
    RecyclerView salat_recyclerView;
    /**
     * Adapter over salaTimeItems; every timer tick changes one item and then calls
     * notifyDataSetChanged on this adapter.
     */
    SalaTimeAdapter salaTimeAdapter;
    /**
     * Rows in the fixed order set by setUpSalaTimeItem: 0 Fajr, 1 sunrise, 2 Dhuhr, 3 Asr, 4
     * Maghrib, 5 Isha. The timers in init write to these indices, so reordering the rows means
     * changing every index there too.
     */
    ArrayList<SalaTimeItem> salaTimeItems;
    /**
     * Times from PrayTime keyed by names such as "Fajr" and "Sunrise"; the timers' onFinish read
     * this map again later to start the follow-up countdown.
     */
    LinkedHashMap<String, String> prayerTimes;
    int mIndex = 0;
    private static boolean sIsAlarmInit;
    /**
     * Date parts as numeric strings, joined in init into the "dd-MM-yyyy" pattern; unpadded values
     * such as "5", as the defaults in onCreate produce, are accepted by that parse.
     */
    String day, month, year;
    /**
     * Supplies the latitude and longitude passed to PrayTime; when it is null, init builds
     * nothing.
     */
    Location mLastLocation;
    /**
     * Passed to the adapter only; the countdowns in init always compare against the current clock,
     * whatever date is shown.
     */
    boolean isToday = false;
    // The countdown that is running now; a finished one starts the next in its place.
    CountDownTimer countDownTimer;

    public SalaatTimesFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the index, the date parts, the today flag and the location into the fragment's
     * arguments, so they come back with the fragment and are read in onCreate.
     */
    public static SalaatTimesFragment newInstance(int index, Location mLastLocation, String day, String month, String year, boolean isToday) {
        SalaatTimesFragment f = new SalaatTimesFragment();
        Bundle b = new Bundle();
        b.putInt("alarm_index", index);
        b.putString("PRAYER_DAY", day);
        b.putString("PRAYER_MONTH", month);
        b.putString("PRAYER_YEAR", year);
        b.putBoolean("Is_Today", isToday);
        b.putParcelable("last_location", mLastLocation);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Calendar c = Calendar.getInstance();
            mIndex = getArguments().getInt("alarm_index");
            // Missing date keys fall back to the current day, month and year. The month is shifted
            // by one because Calendar.MONTH counts January as 0, while "MM" in init's pattern is
            // 1-based.
            day = getArguments().getString("PRAYER_DAY", "" + c.get(Calendar.DAY_OF_MONTH));
            month = getArguments().getString("PRAYER_MONTH", "" + (c.get(Calendar.MONTH) + 1));
            year = getArguments().getString("PRAYER_YEAR", "" + c.get(Calendar.YEAR));
            isToday = getArguments().getBoolean("Is_Today", false);
            // Without arguments, mLastLocation stays null and init returns at once.
            mLastLocation = getArguments().getParcelable("last_location");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salaat_times, container, false);
        // Binding has to happen before init, which uses salat_recyclerView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's init starts its own countdown.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    protected void init() {
        // No location means no prayer times: the list gets no adapter and no timer starts.
        if (mLastLocation == null)
            return;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        try {
            // On a parse failure the error is only logged and calendar keeps the current date, so
            // today's times are shown instead.
            Date date = sdf.parse(day + "-" + month + "-" + year);
            calendar.setTime(date);
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());

        }
        Log.e("calendar", calendar.toString());
        // Later steps assume these strings are in "HH:mm" or "hh:mm a", depending on the device's
        // 24-hour setting.
        prayerTimes = PrayTime.getPrayerTimesByDate(AppController.getInstance(), getActivity(), calendar, 0, mLastLocation.getLatitude(), mLastLocation.getLongitude());
        String fajar = prayerTimes.get("Fajr");
        String Zuhr = prayerTimes.get("Dhuhr");
        String Asr = prayerTimes.get("Asr");
        String maghrib = prayerTimes.get("Maghrib");
        String Isha = prayerTimes.get("Isha");
        String shuruq = prayerTimes.get("Sunrise");

        // Rows and adapter must exist before any timer starts, since every onTick indexes
        // salaTimeItems and calls salaTimeAdapter.
        setUpSalaTimeItem(fajar, shuruq, Zuhr, Asr, maghrib, Isha);
        // A duration stays 0 when a time is null or unparseable, and the checks below treat 0 as
        // already passed.
        long durationFajr = 0, durationDhuhr = 0, durationAsr = 0, durationMaghrib = 0, durationIsha = 0;
        try {
            // Durations always use the current clock time, even when the fragment shows another
            // date.
            Date date = Calendar.getInstance().getTime();
            // In 24-hour mode the stored times are handed to getTimeDiffrence as "HH:mm" strings
            // directly.
            if (DateFormat.is24HourFormat(getActivity())) {
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                String currentTime = sdf1.format(date);
                durationFajr = getTimeDiffrence(prayerTimes.get("Fajr"), currentTime);
                durationDhuhr = getTimeDiffrence(prayerTimes.get("Dhuhr"), currentTime);
                durationAsr = getTimeDiffrence(prayerTimes.get("Asr"), currentTime);
                durationMaghrib = getTimeDiffrence(prayerTimes.get("Maghrib"), currentTime);
                durationIsha = getTimeDiffrence(prayerTimes.get("Isha"), currentTime);
            } else {
                // In 12-hour mode each time, such as "01:05 PM", is parsed with "hh:mm a" and
                // reformatted to "13:05" so getTimeDiffrence can read it as "HH:mm".
                // Locale.ENGLISH fixes the AM/PM markers. A parse failure here jumps to the outer
                // catch, and then no timer starts.
                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                String currentTime = sdf2.format(date);
                errorLog("Fajr", "" + prayerTimes.get("Fajr"));
                errorLog("Dhuhr", "" + prayerTimes.get("Dhuhr"));
                errorLog("Asr", "" + prayerTimes.get("Asr"));
                errorLog("Maghrib", "" + prayerTimes.get("Maghrib"));
                errorLog("Isha", "" + prayerTimes.get("Isha"));
                durationFajr = getTimeDiffrence(sdf2.format(sdf1.parse(prayerTimes.get("Fajr"))), currentTime);
                durationDhuhr = getTimeDiffrence(sdf2.format(sdf1.parse(prayerTimes.get("Dhuhr"))), currentTime);
                durationAsr = getTimeDiffrence(sdf2.format(sdf1.parse(prayerTimes.get("Asr"))), currentTime);
                durationMaghrib = getTimeDiffrence(sdf2.format(sdf1.parse(prayerTimes.get("Maghrib"))), currentTime);
                durationIsha = getTimeDiffrence(sdf2.format(sdf1.parse(prayerTimes.get("Isha"))), currentTime);
            }

            // Picks the first prayer still ahead by checking Fajr, Dhuhr, Asr, Maghrib and Isha in
            // that order. At 14:00, with Dhuhr at 12:30 and Asr at 15:45, only the Asr branch
            // runs. Sunrise is never checked.
            if (durationFajr > 0) {
                // Counts down the milliseconds to Fajr, ticking once per second and writing into
                // row 0.
                countDownTimer = new CountDownTimer(durationFajr, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Splits the remainder into hours, minutes and seconds without zero
                        // padding: 3,723,000 ms gives 1 h, 2 min and 3 s, shown as "1:2:3".
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                        salaTimeItems.get(0).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                        salaTimeAdapter.notifyDataSetChanged();
                    }

                    public void onFinish() {
                        // Resets the row to "-1", the value every row starts with in
                        // setUpSalaTimeItem.
                        salaTimeItems.get(0).setTime_remain("-1");
                        salaTimeAdapter.notifyDataSetChanged();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        // Parses the stored time with the pattern that matches the device's
                        // current 24-hour setting. The setting is read through AppController's
                        // instance, not getActivity().
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(DateFormat.is24HourFormat(AppController.getInstance()) ? "HH:mm" : "hh:mm a", Locale.ENGLISH);
                        String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                        try {
                            String dhuhrTime = simpleDateFormat.format(simpleDateFormat2.parse(prayerTimes.get("Dhuhr")));
                            // The follow-up duration is measured when the timer finishes, against
                            // the clock at that moment, so it is the real wait until Dhuhr.
                            long durationDhuhr = getTimeDiffrence(dhuhrTime, currentTime);
                            // Assigning the fragment's countDownTimer field replaces the finished
                            // timer, so onDestroyView cancels this follow-up instead.
                            countDownTimer = new CountDownTimer(durationDhuhr, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                    int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                                    salaTimeItems.get(2).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                                    salaTimeAdapter.notifyDataSetChanged();
                                }

                                // The follow-up's finish only resets row 2 and starts no further
                                // timer.
                                public void onFinish() {
                                    salaTimeItems.get(2).setTime_remain("-1");
                                    salaTimeAdapter.notifyDataSetChanged();
                                }
                            }.start();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            } else if (durationDhuhr > 0) {
                // Fajr has passed: count down to Dhuhr in row 2, then hand over to Asr in row 3
                // when this timer ends.
                countDownTimer = new CountDownTimer(durationDhuhr, 1000) {
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                        salaTimeItems.get(2).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                        salaTimeAdapter.notifyDataSetChanged();
                    }

                    public void onFinish() {
                        salaTimeItems.get(2).setTime_remain("-1");
                        salaTimeAdapter.notifyDataSetChanged();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(DateFormat.is24HourFormat(AppController.getInstance()) ? "HH:mm" : "hh:mm a", Locale.ENGLISH);
                        String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                        try {
                            String asrTime = simpleDateFormat.format(simpleDateFormat2.parse(prayerTimes.get("Asr")));
                            long durationAsr = getTimeDiffrence(asrTime, currentTime);
                            countDownTimer = new CountDownTimer(durationAsr, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                    int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                                    salaTimeItems.get(3).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                                    salaTimeAdapter.notifyDataSetChanged();
                                }

                                public void onFinish() {
                                    salaTimeItems.get(3).setTime_remain("-1");
                                    salaTimeAdapter.notifyDataSetChanged();
                                }
                            }.start();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            } else if (durationAsr > 0) {
                // Count down to Asr in row 3, then hand over to Maghrib in row 4.
                countDownTimer = new CountDownTimer(durationAsr, 1000) {
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                        salaTimeItems.get(3).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                        salaTimeAdapter.notifyDataSetChanged();
                    }

                    public void onFinish() {
                        salaTimeItems.get(3).setTime_remain("-1");
                        salaTimeAdapter.notifyDataSetChanged();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(DateFormat.is24HourFormat(AppController.getInstance()) ? "HH:mm" : "hh:mm a", Locale.ENGLISH);
                        String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                        try {
                            String maghribTime = simpleDateFormat.format(simpleDateFormat2.parse(prayerTimes.get("Maghrib")));
                            long durationMaghrib = getTimeDiffrence(maghribTime, currentTime);
                            countDownTimer = new CountDownTimer(durationMaghrib, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                    int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                                    salaTimeItems.get(4).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                                    salaTimeAdapter.notifyDataSetChanged();
                                }

                                public void onFinish() {
                                    salaTimeItems.get(4).setTime_remain("-1");
                                    salaTimeAdapter.notifyDataSetChanged();
                                }
                            }.start();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            } else if (durationMaghrib > 0) {
                // Count down to Maghrib in row 4, then hand over to Isha in row 5.
                countDownTimer = new CountDownTimer(durationMaghrib, 1000) {
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                        salaTimeItems.get(4).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                        salaTimeAdapter.notifyDataSetChanged();
                    }

                    public void onFinish() {
                        salaTimeItems.get(4).setTime_remain("-1");
                        salaTimeAdapter.notifyDataSetChanged();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(DateFormat.is24HourFormat(AppController.getInstance()) ? "HH:mm" : "hh:mm a", Locale.ENGLISH);
                        String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                        try {
                            String ishaTime = simpleDateFormat.format(simpleDateFormat2.parse(prayerTimes.get("Isha")));
                            long durationIsha = getTimeDiffrence(ishaTime, currentTime);
                            countDownTimer = new CountDownTimer(durationIsha, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    int seconds = (int) (millisUntilFinished / 1000) % 60;
                                    int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                                    int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                                    salaTimeItems.get(5).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                                    salaTimeAdapter.notifyDataSetChanged();
                                }

                                public void onFinish() {
                                    salaTimeItems.get(5).setTime_remain("-1");
                                    salaTimeAdapter.notifyDataSetChanged();
                                }
                            }.start();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            } else if (durationIsha > 0) {
                // Only Isha is still ahead: count down in row 5, with no follow-up timer.
                countDownTimer = new CountDownTimer(durationIsha, 1000) {
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                        salaTimeItems.get(5).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                        salaTimeAdapter.notifyDataSetChanged();
                    }

                    public void onFinish() {
                        salaTimeItems.get(5).setTime_remain("-1");
                        salaTimeAdapter.notifyDataSetChanged();
                    }
                }.start();
            } else {
                // All of today's prayers have passed: count down to the next day's Fajr
                long nextDaytime = DateUtils.DAY_IN_MILLIS;
                // Here durationFajr is zero or negative, the time since today's Fajr, so
                // subtracting its size from one day gives the wait until the same clock time
                // tomorrow. At 22:00 with Fajr at 04:30, durationFajr is -63,000,000 ms and the
                // timer runs 86,400,000 - 63,000,000 = 23,400,000 ms, which is 6.5 hours.
                long remainTime = nextDaytime - (Math.abs(durationFajr));
                // Writes into row 0, the Fajr row, and starts nothing when it ends.
                countDownTimer = new CountDownTimer(remainTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) (millisUntilFinished / 1000) % 60;
                        int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);

                        salaTimeItems.get(0).setTime_remain("" + hours + ":" + minutes + ":" + seconds);
                        salaTimeAdapter.notifyDataSetChanged();
                    }

                    public void onFinish() {
                        salaTimeItems.get(0).setTime_remain("-1");
                        salaTimeAdapter.notifyDataSetChanged();
                    }
                }.start();
            }

        } catch (ParseException e) {
            // Only the 12-hour parsing above can get here; the rows keep "-1" and no timer runs.
            Log.e("ParseException", "" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Returns adantime minus currentTime in milliseconds, with both given as "HH:mm". Parsing both
     * with the same pattern puts them on the same base day, so only the clock times count. A
     * positive result means the prayer is still ahead today; a negative one means it has passed.
     */
    public long getTimeDiffrence(String adantime, String currentTime) {
        if (adantime != null) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            try {
                Date date1 = format.parse(currentTime);
                Date date2 = format.parse(adantime);
                Log.e("date1", date1.toString());
                Log.e("date2", date2.toString());
                // For adantime "13:05" and currentTime "12:30" this gives 35 minutes, 2,100,000
                // ms; with the two swapped it gives -2,100,000.
                return date2.getTime() - date1.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("ParseException", "" + e.getMessage());

            } catch (Exception e) {

            }
        }

        // A null time or any parse failure yields 0, which callers treat like a prayer that has
        // already passed.
        return 0;
    }


    /**
     * Replaces salaTimeItems with six new rows in the fixed order the timers rely on, each
     * starting with "-1" as its remaining time, and then attaches a new adapter to the list.
     */
    private void setUpSalaTimeItem(String fajar, String shuruq, String zuhr, String asr, String maghrib, String isha) {
        salaTimeItems = new ArrayList<>();
        // The last argument of each row comes from the session flag stored for that prayer.
        salaTimeItems.add(new SalaTimeItem("الفجر", "fajr", fajar, "-1", getSessionManager().getBoolean(SessionKeys.IsFajerActive)));
        // Sunrise has no session flag and is always passed true; no countdown ever targets row 1.
        salaTimeItems.add(new SalaTimeItem("الشروق", "shuruq", shuruq, "-1", true));
        salaTimeItems.add(new SalaTimeItem("الظهر", "Zuhr", zuhr, "-1", getSessionManager().getBoolean(SessionKeys.IsDuhorActive)));
        salaTimeItems.add(new SalaTimeItem("العصر", "Asr", asr, "-1", getSessionManager().getBoolean(SessionKeys.IsAserActive)));
        salaTimeItems.add(new SalaTimeItem("المغرب", "maghrib", maghrib, "-1", getSessionManager().getBoolean(SessionKeys.IsMagribActive)));
        salaTimeItems.add(new SalaTimeItem("العشاء", "Isha", isha, "-1", getSessionManager().getBoolean(SessionKeys.IsIshaaAcive)));

        setUpSalaTimeRecyclerView();
    }

    private void setUpSalaTimeRecyclerView() {
        // The adapter gets the application context and the isToday flag. A new adapter is built on
        // every init, so each new view shows its own rows.
        salaTimeAdapter = new SalaTimeAdapter(getActivity().getApplicationContext(), salaTimeItems, isToday);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        salat_recyclerView.setLayoutManager(layoutManager);
        salat_recyclerView.setItemAnimator(new DefaultItemAnimator());
        salat_recyclerView.setAdapter(salaTimeAdapter);
        salat_recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), salat_recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }


}
