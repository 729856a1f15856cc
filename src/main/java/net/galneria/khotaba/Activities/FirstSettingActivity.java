/*
 * Runs the first-run prayer settings screen. Each of the five toggles writes its on or off state
 * to its own session boolean as soon as it changes, and the next button moves on to MainActivity.
 * The toggles' starting positions are not read from the session here, so this screen stores a
 * value only for prayers whose toggle was changed.
 */
package net.galneria.khotaba.Activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zcw.togglebutton.ToggleButton;

import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;

public class FirstSettingActivity extends BaseActivity {

    @BindView(R.id.fajrtoggle)
    ToggleButton fajrtoggle;
    @BindView(R.id.dhuhrtoggle)
    ToggleButton dhuhrtoggle;
    @BindView(R.id.asrtoggle)
    ToggleButton asrtoggle;
    @BindView(R.id.maghribtoggle)
    ToggleButton maghribtoggle;
    @BindView(R.id.ishatoggle)
    ToggleButton ishatoggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_setting);
        ButterKnife.bind(this);
        setupView();
    }

    /**
     * Each listener stores the new state under its own key; for example, switching the asr toggle
     * on sets IsAserActive to true, and switching it off stores false.
     */
    private void setupView() {
        fajrtoggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                getSessionManager().setBoolean(SessionKeys.IsFajerActive,on);

            }
        });
        dhuhrtoggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                getSessionManager().setBoolean(SessionKeys.IsDuhorActive,on);
            }
        });
        asrtoggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                getSessionManager().setBoolean(SessionKeys.IsAserActive,on);
            }
        });
        maghribtoggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                getSessionManager().setBoolean(SessionKeys.IsMagribActive,on);
            }
        });
        ishatoggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                getSessionManager().setBoolean(SessionKeys.IsIshaaAcive,on);
            }
        });
    }

    /**
     * finish removes this screen from the back stack, so pressing back in MainActivity does not
     * return to these settings.
     */
    @OnClick(R.id.next)
    public void onViewClicked() {
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

}
