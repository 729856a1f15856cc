/*
 * Shows the about screen, fills the version label with BuildConfig.VERSION_NAME after a fixed
 * Arabic prefix, and closes itself when the back control is tapped.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.galneria.khotaba.BuildConfig;
import net.galneria.khotaba.R;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;

/**
 * A page about the app: its name, version and what it offers.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, and it is what attaches back() to the R.id.back
        // view.
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.version)).setText("الإصدار " + BuildConfig.VERSION_NAME);
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
