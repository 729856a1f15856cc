/*
 * Connects a MyScheduleActivity to its views. The date spinner and list fields are filled from the
 * layout, and the ib_khotaba_back view gets a debounced listener that calls onViewClicked. unbind
 * clears the fields and the listener, once only.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;

import net.galneria.khotaba.R;

/**
 * Binds MyScheduleActivity's month spinner, its list and the back click.
 */
public class MyScheduleActivity_ViewBinding implements Unbinder {
  private MyScheduleActivity target;

  private View backView;

  public MyScheduleActivity_ViewBinding(MyScheduleActivity target) {
    // Looks up views in the window's decor view, which requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public MyScheduleActivity_ViewBinding(final MyScheduleActivity target, View source) {
    this.target = target;

    View view;
    target.dateSpinner = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateSpinner'", MaterialSpinner.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
    // The view is kept in backView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ib_khotaba_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateSpinner = null;
    target.recycle = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
