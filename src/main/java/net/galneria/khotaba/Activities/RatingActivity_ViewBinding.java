/*
 * Connects RatingActivity's view fields and click handlers to the views of its layout, and undoes
 * that in unbind. The one-argument constructor searches the whole window; the two-argument one
 * fills the fields, then gives the rate and back views debounced click listeners that call rate()
 * and back(). unbind clears the fields and listeners and can run only once.
 */
package net.galneria.khotaba.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galneria.khotaba.R;

public class RatingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private RatingActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View rateView;
  private View backView;

  public RatingActivity_ViewBinding(RatingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RatingActivity_ViewBinding(final RatingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the view is missing or of another
    // type.
    target.sender_name = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'sender_name'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);
    target.rate_text = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rate_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rate, "field 'rate' and method 'rate'");
    target.rate = Utils.castView(view, R.id.rate, "field 'rate'", Button.class);
    rateView = view;
    // The debouncing listener drops a click that arrives before the previous one has been released
    // on the main thread, so a quick double tap calls rate() once.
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
    RatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sender_name = null;
    target.title = null;
    target.note = null;
    target.rate_text = null;
    target.rate = null;

    rateView.setOnClickListener(null);
    rateView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
