/*
 * Connects FridayRateActivity's annotated fields to views in the given root and sends clicks on
 * the rate and back views to its rate() and back() methods. unbind undoes all of this once.
 */
package net.galneria.khotaba.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;

import net.galneria.khotaba.R;

public class FridayRateActivity_ViewBinding implements Unbinder {
    private FridayRateActivity target;

    private View backView;

    private View rateView;

    /**
     * Uses the activity window's decor view as the root for every view lookup.
     */
    public FridayRateActivity_ViewBinding(FridayRateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FridayRateActivity_ViewBinding(final FridayRateActivity target, View source) {
        this.target = target;

        View view;
        // Each view is looked up by id in source and cast to the field's declared type.
        target.sender_name = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'sender_name'", EditText.class);
        target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);
        target.mosques = Utils.findRequiredViewAsType(source, R.id.mosques, "field 'mosques'", MaterialSpinner.class);
        target.region = Utils.findRequiredViewAsType(source, R.id.region, "field 'region'", MaterialSpinner.class);
        target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", MaterialSpinner.class);
        view = Utils.findRequiredView(source, R.id.rate, "field 'rate' and method 'rate'");
        target.rate = Utils.castView(view, R.id.rate, "field 'rate'", Button.class);
        rateView = view;
        // Clicks arrive through ButterKnife's DebouncingOnClickListener, so rapid repeated taps
        // don't each trigger rate.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rate();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        FridayRateActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sender_name = null;
        target.note = null;
        target.mosques = null;
        target.region = null;
        target.province = null;
        target.rate = null;

        // Removes the click listeners so the views no longer call into the released activity.
        rateView.setOnClickListener(null);
        rateView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
