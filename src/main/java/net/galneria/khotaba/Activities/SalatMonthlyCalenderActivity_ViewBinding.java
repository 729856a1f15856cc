/*
 * Connects a SalatMonthlyCalenderActivity to its layout. The salat list field is looked up, and
 * the ib_khotaba_back view gets a debounced listener that calls back(). unbind clears both and
 * throws if called again.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galneria.khotaba.R;

/**
 * Binds SalatMonthlyCalenderActivity's list and the back click.
 */
public class SalatMonthlyCalenderActivity_ViewBinding implements Unbinder {
  private SalatMonthlyCalenderActivity target;

  private View backView;

  public SalatMonthlyCalenderActivity_ViewBinding(SalatMonthlyCalenderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SalatMonthlyCalenderActivity_ViewBinding(final SalatMonthlyCalenderActivity target, View source) {
    this.target = target;

    View view;
    // The cast to RecyclerView is checked, so a view of another type with this id raises an error
    // naming the field.
    target.salatRecyclerView = Utils.findRequiredViewAsType(source, R.id.salat_recyclerView, "field 'salatRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_khotaba_back, "method 'back'");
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
    SalatMonthlyCalenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared first, then the listener, so the activity holds no view and the view
    // holds no activity.
    target.salatRecyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
