/*
 * Activity that binds its layout, attaches SalatMonthlyCalenderAdapter to a RecyclerView using a
 * linear layout manager and the default item animator, closes on the back button, and calls
 * BaseActivity's freeMemory when destroyed.
 */
package net.galneria.khotaba.Activities;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.galneria.khotaba.R;
import net.galneria.khotaba.adapters.SalatMonthlyCalenderAdapter;
import net.galneria.khotaba.hazemhamadaqa.activity.BaseActivity;

/**
 * Shows SalatMonthlyCalenderAdapter in a vertical list. The adapter gets only this activity, with
 * no list passed in.
 */
public class SalatMonthlyCalenderActivity extends BaseActivity {
    @BindView(R.id.salat_recyclerView)
    RecyclerView salatRecyclerView;
    SalatMonthlyCalenderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salat_monthly_calander);
        // Binding must follow setContentView so that the RecyclerView exists when it is looked up.
        ButterKnife.bind(this);
        setUpView();
    }

    private void setUpView() {
        adapter = new SalatMonthlyCalenderAdapter(this);
        // The layout manager is built with the application context, not with the activity.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        salatRecyclerView.setLayoutManager(mLayoutManager);
        salatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        salatRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.ib_khotaba_back)
    void back() {
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // freeMemory runs after the superclass teardown.
        freeMemory();
    }
}
