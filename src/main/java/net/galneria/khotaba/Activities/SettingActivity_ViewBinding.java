/*
 * Puts the hijri segment control and the two muezzin spinners into SettingActivity's fields and
 * sends back-button clicks to SettingActivity.back. unbind clears the fields and the listener, and
 * works only once per instance.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;

import net.galneria.khotaba.R;
import net.galneria.khotaba.segmentcontrol.SegmentControl;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View backView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
    target.fajer_prayer = Utils.findRequiredViewAsType(source, R.id.fajer_prayer, "field 'fajer_prayer'", MaterialSpinner.class);
    target.another_prayer = Utils.findRequiredViewAsType(source, R.id.another_prayer, "field 'another_prayer'", MaterialSpinner.class);
    // The back button is bound only for its click listener and is kept so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.ib_khotabaa_back, "method 'back'");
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
    SettingActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;
    target.fajer_prayer = null;
    target.another_prayer = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
