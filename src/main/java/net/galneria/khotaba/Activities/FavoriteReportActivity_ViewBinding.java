/*
 * Wires FavoriteReportActivity's list, shimmer placeholder and back button from a view tree, and
 * undoes that wiring in unbind.
 */
package net.galneria.khotaba.Activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import net.galneria.khotaba.R;

public class FavoriteReportActivity_ViewBinding implements Unbinder {
  private FavoriteReportActivity target;

  private View backView;

  public FavoriteReportActivity_ViewBinding(FavoriteReportActivity target) {
    // Without an explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteReportActivity_ViewBinding(final FavoriteReportActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.favorite_recycle, "field 'recyclerView'", RecyclerView.class);
    target.khotaba_result_placeholder = Utils.findRequiredViewAsType(source, R.id.khotaba_result_placeholder, "field 'khotaba_result_placeholder'", ShimmerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_favarte_back, "method 'back'");
    backView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so back runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteReportActivity target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.khotaba_result_placeholder = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
