/*
 * Puts the shimmer placeholder and the pull-to-refresh list into ReviewsActivity's fields and
 * sends back-button clicks to onBackClicked. unbind clears both fields and the listener, and
 * throws if it is called a second time.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import net.galneria.khotaba.R;

public class ReviewsActivity_ViewBinding implements Unbinder {
  private ReviewsActivity target;

  private View backView;

  public ReviewsActivity_ViewBinding(ReviewsActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewsActivity_ViewBinding(final ReviewsActivity target, View source) {
    this.target = target;

    View view;
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.khotaba_result_placeholder, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
    target.mPtrrv = Utils.findRequiredViewAsType(source, R.id.ptrrv, "field 'mPtrrv'", PullToRefreshRecyclerView.class);
    // The back button gets only a click listener. It is kept in backView so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ib_khotabaa_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmer_view_container = null;
    target.mPtrrv = null;

    // Removing the listener releases the activity that the anonymous listener captured.
    backView.setOnClickListener(null);
    backView = null;
  }
}
