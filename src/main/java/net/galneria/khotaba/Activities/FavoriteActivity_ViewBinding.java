/*
 * Binds FavoriteActivity's list, shimmer placeholder and report button into its fields, and routes
 * clicks on the report and back buttons to view_report() and back(). The one-argument constructor
 * uses the window decor view as the search root. unbind nulls the three fields and removes both
 * listeners. It can run once; a second call throws IllegalStateException.
 */
package net.galneria.khotaba.Activities;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import net.galneria.khotaba.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  private View viewReportView;

  private View backView;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.favorite_recycle, "field 'recyclerView'", RecyclerView.class);
    target.khotaba_result_placeholder = Utils.findRequiredViewAsType(source, R.id.khotaba_result_placeholder, "field 'khotaba_result_placeholder'", ShimmerFrameLayout.class);
    // The report button is looked up once and serves both as the field and as a click source.
    view = Utils.findRequiredView(source, R.id.view_report, "field 'view_report' and method 'view_report'");
    target.view_report = Utils.castView(view, R.id.view_report, "field 'view_report'", Button.class);
    viewReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.view_report();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_favarte_back, "method 'back'");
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
    // Kept in a local so the fields can still be cleared after this.target is nulled.
    FavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.khotaba_result_placeholder = null;
    target.view_report = null;

    viewReportView.setOnClickListener(null);
    viewReportView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
