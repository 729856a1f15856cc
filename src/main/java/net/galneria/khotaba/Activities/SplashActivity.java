/*
 * Shows the splash layout, waits two seconds, then picks the next screen from two session flags
 * and moves there.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;
import android.os.Handler;

import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;
import net.galneria.khotaba.hazemhamadaqa.helper.SessionKeys;

/**
 * Launcher: until the prayer timetable is downloaded it opens GetPrayTimesActivity, which comes
 * back here; on the first open after that it opens FirstSettingActivity, else MainActivity.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Milliseconds before the next screen is chosen.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // A Handler built with no looper posts to the thread that creates it, here the main
        // thread, so the flags are read and the move happens on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getSessionManager().getBoolean(SessionKeys.isFirstDownload)) {
                    moveToActivity(SplashActivity.this, GetPrayTimesActivity.class, null, true);
                } else if (!getSessionManager().getBoolean(SessionKeys.isFirstOpen)) {
                    // Set before leaving so the setup screen appears on one launch only.
                    getSessionManager().setBoolean(SessionKeys.isFirstOpen, true);
                    moveToActivity(SplashActivity.this, FirstSettingActivity.class, null, true);
                } else {
                    moveToActivity(SplashActivity.this, MainActivity.class, null, true);
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
}
