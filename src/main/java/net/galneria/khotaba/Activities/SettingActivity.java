/*
 * Settings screen that stores three integer choices in the session: a hijri date adjustment index,
 * a muezzin index for the fajr prayer and a muezzin index for the other prayers. Each control is
 * set from its stored value when the screen opens and writes the new value back as soon as the
 * user changes it. The back button closes the screen, and onDestroy calls freeMemory.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.materialspinner.MaterialSpinner;

import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;
import net.galneria.khotaba.segmentcontrol.SegmentControl;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.segment_control)
    SegmentControl segmentControl;
    @BindView(R.id.fajer_prayer)
    MaterialSpinner fajer_prayer;
    @BindView(R.id.another_prayer)
    MaterialSpinner another_prayer;
    /**
     * Both spinners use this array. The stored value is the position in it, so reordering the
     * array changes what saved settings mean.
     */
    String[] moazen = {"عاهد زينو", "عبدالباسط عبد الصمد",
            "سلمان السطري", "علي الملا"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupUI(findViewById(R.id.main_layout));
        ButterKnife.bind(this);
        setUpView();
    }

    private void setUpView() {

        setUphijryDate();
        setMoazenSetting();
    }

    private void setMoazenSetting() {
        // Any exception thrown during spinner setup skips the rest of it without notice.
        try {
            fajer_prayer.setItems(moazen);
            // The stored int is used directly as the selected index into moazen.
            fajer_prayer.setSelectedIndex(getSessionManager().getInt(SessionKeys.fajerMoazen));
            fajer_prayer.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    getSessionManager().setInt(SessionKeys.fajerMoazen,position);
                    toast(getString(R.string.mozen_changed));
                }
            });

            another_prayer.setItems(moazen);
            // This spinner reads and writes its own session key, separate from the fajr choice.
            another_prayer.setSelectedIndex(getSessionManager().getInt(SessionKeys.anotherPrayerMoazen));
            another_prayer.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    getSessionManager().setInt(SessionKeys.anotherPrayerMoazen,position);
                    toast(getString(R.string.mozen_changed));
                }
            });
        }
        catch (Exception e){}
    }

    private void setUphijryDate() {
        int position = getSessionManager().getInt(SessionKeys.higriadjustnumber);
        // A stored -1 selects the third segment, index 2. Any other stored value is used as the
        // index as it is.
        if (position == -1)
            segmentControl.setCurrentIndex(2);
        else
            segmentControl.setCurrentIndex(position);

        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Each click saves the segment index right away, with no confirmation step.
                getSessionManager().setInt(SessionKeys.higriadjustnumber, index);
            }
        });
    }

    @OnClick(R.id.ib_khotabaa_back)
    void back() {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeMemory();
    }
}
