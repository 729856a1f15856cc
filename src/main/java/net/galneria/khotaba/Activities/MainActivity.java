/*
 * Drives the home screen: a side drawer of navigation entries, a horizontal strip of week days, a
 * date label that alternates between Gregorian and Hijri text, and a fragment with prayer times
 * for the chosen day. onCreate fixes a default location, seeds first-run settings, re-arms two
 * reminder alarms on days other than Friday, and builds both lists. onResume then recomputes the
 * dates, selects today, reschedules the prayer alarm, loads today's times and refills the drawer
 * from the login flag. Tapping a day shifts the calendar by its distance from today and swaps in a
 * new times fragment, while the date timer runs only between onResume and onPause.
 */
package net.galneria.khotaba.Activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.galneria.khotaba.Model.NavigationItem;
import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.DaysAdapter;
import net.galneria.khotaba.adapters.NavigationAdapter;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.app.AppConfig;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.hazemhamadaqa.util.ClickListener;
import net.galneria.khotaba.hazemhamadaqa.util.RecyclerTouchListener;
import net.galneria.khotaba.prayertime.fragment.LocationHelper;
import net.galneria.khotaba.prayertime.fragment.SalaatTimesFragment;
import net.galneria.khotaba.receiver.FavoriteAlarmReceiver;
import net.galneria.khotaba.receiver.FridayAlarmReceiver;
import net.galneria.khotaba.scheduler.SalaatAlarmReceiver;
import net.galneria.khotaba.util.AppSettings;
import net.galneria.khotaba.util.Constants;
import net.galneria.khotaba.util.DateHigriMelady;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, Constants {
    Context context = MainActivity.this;
    DrawerLayout drawer;
    @BindView(R.id.navigationView_item)
    RecyclerView navigationView_item;

    /**
     * Drawer entries; the same list object is handed to navigationAdapter, so it is cleared and
     * refilled in place and the adapter is told with notifyDataSetChanged rather than being
     * replaced.
     */
    ArrayList<NavigationItem> navigationItems;
    NavigationAdapter navigationAdapter;

    @BindView(R.id.days_recyclerView)
    RecyclerView days_recyclerView;
    /**
     * Filled once by setUpDays; index 0 is Saturday and 6 is Friday, the same scale that
     * getTodayIndex and selectedDay use.
     */
    ArrayList<String> days = new ArrayList<>();
    DaysAdapter daysAdapter;

    @BindView(R.id.date)
    TextView date_txt;
    /**
     * Recreated on every setUpDate call and cancelled in onPause; a cancelled Timer cannot take
     * new tasks.
     */
    Timer timer;
    /**
     * Flipped by DateToggleTask before each display, so starting at false makes the first tick
     * show the Gregorian text.
     */
    boolean showingMeladyDate = false;
    String meladyDate = "", hegriDate = "";

    private NotificationManager mNotificationManager;
    private LocationHelper mLocationHelper;
    /**
     * Passed to each SalaatTimesFragment and copied into settings slot 0 by updateAlarmStatus.
     */
    private Location mLastLocation = null;
    AppSettings settings;

    int selectedDay = 0;
    boolean enabled = true;

    /**
     * Date of the times currently shown, as strings with a 1-based month, rewritten by onResume
     * and updatePrayerTime.
     */
    String day, month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setupUI(findViewById(R.id.main_layout));
        // Binding must come before setUpDays and setUpNavigationItem, which use the bound
        // RecyclerViews.
        ButterKnife.bind(this);
        timer = new Timer();
        // A fixed default position, also stored in the session as strings under the latitude and
        // logitude keys.
        mLastLocation = new Location(LocationManager.GPS_PROVIDER);
        mLastLocation.setLatitude(31.5176269);
        mLastLocation.setLongitude(34.4352677);
        getSessionManager().setString(SessionKeys.logitude, "34.4352677");

        getSessionManager().setString(SessionKeys.latitude, "31.5176269");

        hideSoftKeyboard();
        setUpDays();
        // Only creates the empty drawer list and its adapter; the entries are added in onResume
        // through refreshNavigationItemList.
        setUpNavigationItem();
        setUpPrayer();
        setUpMoazenSetting();
        setFavoriteAlarm();
        setUpFridayRate();
        ImageButton menuButton = findViewById(R.id.ib_main_activity_back);
        drawer = findViewById(R.id.drawer_layout);
        // With a null toolbar the toggle only tracks drawer state; the drawer is opened from
        // menuButton instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Opens the drawer at the right edge; any exception, such as the layout having no drawer
        // on that edge, is swallowed.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    drawer.openDrawer(Gravity.RIGHT);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Writes the two adhan defaults only while the isMoazenSettingForFirstTime flag reads false,
     * then sets the flag, so later launches keep whatever the user chose.
     */
    private void setUpMoazenSetting() {
        if (!getSessionManager().getBoolean(SessionKeys.isMoazenSettingForFirstTime)) {
            getSessionManager().setBoolean(SessionKeys.isMoazenSettingForFirstTime, true);
            getSessionManager().setInt(SessionKeys.fajerMoazen, AppConfig.zeno);
            getSessionManager().setInt(SessionKeys.anotherPrayerMoazen, AppConfig.alimulla);
        }
    }

    /**
     * Seeds the prayer settings once, guarded by app_init; afterwards the stored values are left
     * untouched.
     */
    private void setUpPrayer() {
        settings = AppSettings.getInstance(this);
        if (!settings.getBoolean("app_init")) {
            // getKeyFor fills the %d in each key pattern with index 0, the single location slot
            // this screen uses.
            settings.set(settings.getKeyFor(KEY_IS_ALARM_SET, 0), true);
            settings.set(settings.getKeyFor("is_fajr_alarm_set_for_%d", 0), true);
            settings.set(settings.getKeyFor("is_dhuhr_alarm_set_for_%d", 0), true);
            settings.set(settings.getKeyFor("is_asr_alarm_set_for_%d", 0), true);
            settings.set(settings.getKeyFor("is_maghrib_alarm_set_for_%d", 0), true);
            settings.set(settings.getKeyFor("is_isha_alarm_set_for_%d", 0), true);
            settings.set("use_adhan", true);
            settings.set("app_init", true);
            settings.set("is_tnc_accepted", true);
            settings.set("suhoor_offset", 1);
            settings.set("duhor_offset", 1);
            settings.set("aser_offset", 1);
            settings.set("iftar_offset", 1);
            settings.set("ishaa_offset", 1);
            settings.setAlarmFor(0, true);
            settings.setCalcMethodFor(0, 5);
            settings.setHighLatitudeAdjustmentMethodFor(0, 0);
        }
    }

    public void setUpDate() {
        DateHigriMelady dates = new DateHigriMelady();
        DateHigriMelady melady = dates.getMeladyhDate();
        DateHigriMelady hegri = dates.getlsamicDate();

        // The stored value 0 to 4 maps to a Hijri shift of -2 to +2 days, with 2 meaning no shift;
        // for example 3 gives getlsamicDate(1). Any other value keeps the unshifted date from
        // above.
        int higriadjustnumber = getSessionManager().getInt(SessionKeys.higriadjustnumber);
        if (higriadjustnumber != 2) {
            if (higriadjustnumber == 0) {
                hegri = dates.getlsamicDate(-2);
            } else if (higriadjustnumber == 1) {
                hegri = dates.getlsamicDate(-1);
            } else if (higriadjustnumber == 3) {
                hegri = dates.getlsamicDate(1);
            } else if (higriadjustnumber == 4) {
                hegri = dates.getlsamicDate(2);
            }
        }

        // Both strings are day/month/year followed by a one-letter calendar suffix and are only
        // displayed by DateToggleTask.
        meladyDate = (melady.getDay() + "/" + melady.getMonth() + "/" + melady.getYear()) + "م";
        hegriDate = (hegri.getDay() + "/" + hegri.getMonth() + "/" + hegri.getYear()) + "هـ";
        // The old timer is cancelled first so that repeated resumes do not leave several toggle
        // tasks running at once.
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        // No initial delay and a 3000 ms period, so the label switches between the two dates every
        // three seconds.
        timer.scheduleAtFixedRate(new DateToggleTask(), 0, 3 * 1000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 106 is handled here; every other result goes to the superclass.
        if (requestCode == 106) {
            // RESULT_CANCELED closes this screen. Any other result records the terms as accepted.
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                AppSettings settings = AppSettings.getInstance(this);
                settings.set("is_tnc_accepted", true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpDate();
        // Recomputed on every resume so that the highlight moves to the new day if the date
        // changed while the screen was away.
        selectedDay = getTodayIndex();

        if (daysAdapter != null) {
            daysAdapter.setSelectedPos(selectedDay);
        }

        Calendar c = Calendar.getInstance();
        day = "" + c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as "3".
        month = "" + (c.get(Calendar.MONTH) + 1);
        year = "" + c.get(Calendar.YEAR);

        if(mLastLocation!=null){
            updateAlarmStatus();
        }

        // Resuming always returns the fragment to today's times, even when another day was
        // selected before leaving.
        setupsalatime(0, day, month, year, true);

        // Login state may have changed in another screen, so the drawer entries are rebuilt on
        // each resume.
        refreshNavigationItemList();
    }

    /**
     * On days other than Friday the alarm is cancelled and then initialised again, so repeated
     * launches leave one alarm; on Fridays it is left as it is.
     */
    private void setFavoriteAlarm() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        if (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            FavoriteAlarmReceiver mFavoriteAlarmReceiver = new FavoriteAlarmReceiver();
            mFavoriteAlarmReceiver.cancelAlarm(MainActivity.this);
            mFavoriteAlarmReceiver.initAlarm(MainActivity.this);
        }
    }

    private void setUpFridayRate() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        if (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY) {
            FridayAlarmReceiver mFridayAlarmReceiver = new FridayAlarmReceiver();
            mFridayAlarmReceiver.cancelAlarm(MainActivity.this);
            mFridayAlarmReceiver.initAlarm(MainActivity.this);
        }
    }

    /**
     * Stores the current coordinates in settings slot 0, then always cancels the prayer alarm and
     * sets it again only if it is enabled, so turning it off clears any pending alarm and turning
     * it on never stacks a second one.
     */
    private void updateAlarmStatus() {
        errorLogger("updateAlarmStatus", "updateAlarmStatus");
        AppSettings settings = AppSettings.getInstance(this);
        settings.setLatFor(0, mLastLocation.getLatitude());
        settings.setLngFor(0, mLastLocation.getLongitude());
        SalaatAlarmReceiver helper = new SalaatAlarmReceiver();
        boolean isAlarmSet = settings.isAlarmSetFor(0);
        helper.cancelAlarm(this);
        if (isAlarmSet) {
            helper.setAlarm(this);
        }
    }

    /**
     * Replaces whatever fragment occupies the container with a fresh one for the given date.
     * Exceptions are ignored, for example the IllegalStateException that commit throws once the
     * activity state is saved.
     */
    private void setupsalatime(int indexSelected, String day, String month, String year, boolean isToday) {
        try {

            SalaatTimesFragment salaatTimesFragment = SalaatTimesFragment
                    .newInstance(indexSelected, mLastLocation, day, month, year, isToday);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.container_salatime, salaatTimesFragment);
            ft.commit();
        } catch (Exception ignored) {

        }
    }

    // Week days ordered from Saturday, matching getTodayIndex()
    private void setUpDays() {
        days.add("السبت");
        days.add("الأحد");
        days.add("الاثنين");
        days.add("الثلاثاء");
        days.add("الأربعاء");
        days.add("الخميس");
        days.add("الجمعة");
        setUpDayRecyclerView();
    }

    /**
     * Shares the days list with DaysAdapter and highlights today when the strip is first built.
     */
    private void setUpDayRecyclerView() {
        daysAdapter = new DaysAdapter(days);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        days_recyclerView.setLayoutManager(mLayoutManager);
        days_recyclerView.setItemAnimator(new DefaultItemAnimator());
        days_recyclerView.setAdapter(daysAdapter);

        selectedDay = getTodayIndex();
        daysAdapter.setSelectedPos(selectedDay);

        days_recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), days_recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Today is re-read on each tap, so a tap after midnight measures from the new day.
                int todayPos = getTodayIndex();

                selectedDay = position;
                daysAdapter.setSelectedPos(selectedDay);
                updatePrayerTime(todayPos, selectedDay);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Moves the calendar by pos - todayPos days, which stays inside the current Saturday-based
     * week. Example: today is Tuesday (3) and Saturday (0) is tapped, so 3 days are subtracted;
     * tapping Friday (6) adds 3. isToday is true only when the tapped day is today.
     */
    private void updatePrayerTime(int todayPos, int pos) {
        Calendar c = Calendar.getInstance();
        if (todayPos > pos) {
            c.add(Calendar.DATE, -(todayPos - pos));
        } else if (todayPos < pos) {
            c.add(Calendar.DATE, pos - todayPos);
        }
        day = "" + c.get(Calendar.DAY_OF_MONTH);
        month = "" + (c.get(Calendar.MONTH) + 1);
        year = "" + c.get(Calendar.YEAR);

        if (todayPos == pos) {
            setupsalatime(0, day, month, year, true);
        } else {
            setupsalatime(0, day, month, year, false);
        }

    }

    /**
     * Converts Calendar's Sunday=1 … Saturday=7 numbering to the strip's Saturday=0 … Friday=6;
     * for example Wednesday (4) gives 4 and Saturday (7) gives 0.
     */
    private int getTodayIndex() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int pos = 0;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                pos = 1;
                break;
            case Calendar.MONDAY:
                pos = 2;
                break;
            case Calendar.TUESDAY:
                pos = 3;
                break;
            case Calendar.WEDNESDAY:
                pos = 4;
                break;
            case Calendar.THURSDAY:
                pos = 5;
                break;
            case Calendar.FRIDAY:
                pos = 6;
                break;
            case Calendar.SATURDAY:
                pos = 0;
                break;
        }
        return pos;
    }

    /**
     * Needs navigationAdapter from setUpNavigationItem; onCreate runs before onResume, so it
     * exists on the first call.
     */
    private void refreshNavigationItemList() {
        setUpNavigationItemList();
        navigationAdapter.notifyDataSetChanged();
    }

    /**
     * Entries are routed by their id, not by their position. A logged-in user gets 15 entries: a
     * greeting with id 0 and no action, four member entries, the nine common entries and logout. A
     * logged-out user gets the nine common entries plus login.
     */
    private void setUpNavigationItemList() {
        navigationItems.clear();
        if (getSessionManager().getBoolean(SessionKeys.isLogin))
            navigationItems.add(new NavigationItem(0, "أهلا وسهلا بك : " + getSessionManager().getString(SessionKeys.username)));
        if (getSessionManager().getBoolean(SessionKeys.isLogin))
            navigationItems.add(new NavigationItem(12, getString(R.string.my_speech_schedule), R.drawable.management_orientation));
        if (getSessionManager().getBoolean(SessionKeys.isLogin))
            navigationItems.add(new NavigationItem(9, getString(R.string.management_orientation), R.drawable.management_orientation));
        if (getSessionManager().getBoolean(SessionKeys.isLogin))
            navigationItems.add(new NavigationItem(10, getString(R.string.reviews), R.drawable.review));
        if (getSessionManager().getBoolean(SessionKeys.isLogin))
            navigationItems.add(new NavigationItem(14, getString(R.string.record_speech), R.drawable.sheikh));
        navigationItems.add(new NavigationItem(1, getString(R.string.khotabaa), R.drawable.khateeblogo));
        navigationItems.add(new NavigationItem(2, getString(R.string.preachers), R.drawable.khateeblogo));
        navigationItems.add(new NavigationItem(3, getString(R.string.mosques), R.drawable.msgedlogo));

        navigationItems.add(new NavigationItem(4, getString(R.string.advance_search), R.drawable.searchlogo));
        navigationItems.add(new NavigationItem(13, getString(R.string.prayer_time), R.drawable.msgedlogo));
        navigationItems.add(new NavigationItem(5, getString(R.string.send_not), R.drawable.tqeemlogo));
        navigationItems.add(new NavigationItem(6, getString(R.string.foverte), R.drawable.favoritelogo));
        navigationItems.add(new NavigationItem(7, getString(R.string.settings), R.drawable.settinglogo));
        navigationItems.add(new NavigationItem(8, getString(R.string.about), R.drawable.whous));

        // Both branches use id 11; the click handler decides between logging out and logging in
        // from the session flag.
        if (getSessionManager().getBoolean(SessionKeys.isLogin))
            navigationItems.add(new NavigationItem(11, getString(R.string.logout), R.drawable.logout));
        else
            navigationItems.add(new NavigationItem(11, getString(R.string.login), R.drawable.logout));
    }

    private void setUpNavigationItem() {
        navigationItems = new ArrayList<>();
        setUpNavigationRecyclerView();

    }

    /**
     * The adapter holds the same list that setUpNavigationItemList refills.
     */
    private void setUpNavigationRecyclerView() {

        navigationAdapter = new NavigationAdapter(navigationItems);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        navigationView_item.setLayoutManager(mLayoutManager);
        navigationView_item.setItemAnimator(new DefaultItemAnimator());
        navigationView_item.setAdapter(navigationAdapter);

        navigationView_item.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), navigationView_item, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The id of the tapped entry picks the target screen; an id with no case, such as
                // the greeting's 0, only closes the drawer.
                switch (navigationItems.get(position).getId()) {
                    case 1:
                        moveToActivity(MainActivity.this, KhotabaaActivity.class, null, false);
                        break;
                    case 2:
                        moveToActivity(MainActivity.this, PreachersActivity.class, null, false);
                        break;
                    case 3:
                        moveToActivity(MainActivity.this, MosquesActivity.class, null, false);
                        break;
                    case 4:
                        moveToActivity(MainActivity.this, AdvanceSearch.class, null, false);
                        break;
                    case 5:
                        moveToActivity(MainActivity.this, RatingActivity.class, null, false);
                        break;
                    case 6:
                        moveToActivity(MainActivity.this, FavoriteActivity.class, null, false);
                        break;
                    case 7:
                        moveToActivity(MainActivity.this, SettingActivity.class, null, false);
                        break;
                    case 8:
                        moveToActivity(MainActivity.this, AboutActivity.class, null, false);
                        break;
                    case 9:
                        moveToActivity(MainActivity.this, ManagementOrientationActivity.class, null, false);
                        break;
                    case 10:
                        moveToActivity(MainActivity.this, ReviewsActivity.class, null, false);
                        break;
                    case 11:
                        // Logging out only clears the isLogin flag and then opens the login
                        // screen, the same screen that logged-out users reach.
                        if (getSessionManager().getBoolean(SessionKeys.isLogin))
                            getSessionManager().setBoolean(SessionKeys.isLogin, false);
                        moveToActivity(MainActivity.this, LoginActivity.class, null, false);
                        break;
                    case 12:
                        moveToActivity(MainActivity.this, MyScheduleActivity.class, null, false);
                        break;
                    case 13:
                        moveToActivity(MainActivity.this, SalatMonthlyCalenderActivity.class, null, false);
                        break;
                    case 14:
                        moveToActivity(MainActivity.this, RecordSpeechActivity.class, null, false);
                        break;
                }
                // Runs after every tap, whichever entry was chosen.
                drawer.closeDrawers();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The date timer that onResume starts (setUpDate) stops here; the next resume starts anew.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    @Override
    public void onBackPressed() {
        // A drawer open on the start edge is closed first; otherwise back behaves as usual.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main2, menu);
        return true;
    }

    /**
     * The selected item is ignored; the handler only closes the drawer and returns true to mark
     * the selection handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Reached through the click listener that MainActivity_ViewBinding attaches to the search_text
     * view.
     */
    @OnClick(R.id.search_text)
    void search_text() {
        moveToActivity(MainActivity.this, AdvanceSearch.class, null, false);
    }

    // Alternates the displayed date between Gregorian and Hijri
    class DateToggleTask extends TimerTask {

        /**
         * Runs on the Timer's background thread, so the view change is posted to the UI thread;
         * exceptions from posting are ignored.
         */
        @Override
        public void run() {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // showingMeladyDate is read and written only inside this UI-thread
                        // runnable, so the toggle needs no synchronization.
                        showingMeladyDate = !showingMeladyDate;
                        if (showingMeladyDate) {
                            date_txt.setText(meladyDate);
                        } else {
                            date_txt.setText(hegriDate);
                        }

                    }
                });
            } catch (Exception e) {

            }
        }
    }
}
