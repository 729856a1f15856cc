/*
 * Binds FirstSettingActivity's five toggles and its next button from a view tree, and clears them
 * again in unbind.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zcw.togglebutton.ToggleButton;

import net.galneria.khotaba.R;

public class FirstSettingActivity_ViewBinding implements Unbinder {
  private FirstSettingActivity target;

  private View nextView;

  public FirstSettingActivity_ViewBinding(FirstSettingActivity target) {
    // The one-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FirstSettingActivity_ViewBinding(final FirstSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once when the layout lacks the id or holds another view type, so the
    // toggle fields are never left null after construction.
    target.fajrtoggle = Utils.findRequiredViewAsType(source, R.id.fajrtoggle, "field 'fajrtoggle'", ToggleButton.class);
    target.dhuhrtoggle = Utils.findRequiredViewAsType(source, R.id.dhuhrtoggle, "field 'dhuhrtoggle'", ToggleButton.class);
    target.asrtoggle = Utils.findRequiredViewAsType(source, R.id.asrtoggle, "field 'asrtoggle'", ToggleButton.class);
    target.maghribtoggle = Utils.findRequiredViewAsType(source, R.id.maghribtoggle, "field 'maghribtoggle'", ToggleButton.class);
    target.ishatoggle = Utils.findRequiredViewAsType(source, R.id.ishatoggle, "field 'ishatoggle'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    nextView = view;
    // The debouncing listener ignores taps in quick succession, so a double tap does not start
    // MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FirstSettingActivity target = this.target;
    // Unbinding twice throws because target is cleared the first time; only the next button's
    // listener is removed here, not the toggles' change listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fajrtoggle = null;
    target.dhuhrtoggle = null;
    target.asrtoggle = null;
    target.maghribtoggle = null;
    target.ishatoggle = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
