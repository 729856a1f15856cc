/*
 * Connects ManagementOrientationActivity's shimmer field, list field and back-button click to the
 * views found under a source view, and undoes these links in unbind. The one-argument constructor
 * uses the window's decor view as the source, so the content view must be set before binding.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import net.galneria.khotaba.R;

public class ManagementOrientationActivity_ViewBinding implements Unbinder {
  private ManagementOrientationActivity target;

  private View backView;

  public ManagementOrientationActivity_ViewBinding(ManagementOrientationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManagementOrientationActivity_ViewBinding(final ManagementOrientationActivity target,
      View source) {
    this.target = target;

    View view;
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.khotaba_result_placeholder, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
    target.mPtrrv = Utils.findRequiredViewAsType(source, R.id.ptrrv, "field 'mPtrrv'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_khotabaa_back, "method 'onBackClicked'");
    backView = view;
    // The debouncing listener drops clicks that follow too quickly, so one tap calls onBackClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ManagementOrientationActivity target = this.target;
    // target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmer_view_container = null;
    target.mPtrrv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
