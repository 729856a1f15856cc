/*
 * Connects the advance-search back button to AdvanceSearch.back() and disconnects it again. With
 * no source view given, the activity's window decor view is searched. unbind may run only once,
 * because it nulls target first and throws on a second call.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galneria.khotaba.R;

public class AdvanceSearch_ViewBinding implements Unbinder {
  private AdvanceSearch target;

  private View backView;

  @UiThread
  public AdvanceSearch_ViewBinding(AdvanceSearch target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceSearch_ViewBinding(final AdvanceSearch target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the back method in the message.
    view = Utils.findRequiredView(source, R.id.ib_advance_search_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
