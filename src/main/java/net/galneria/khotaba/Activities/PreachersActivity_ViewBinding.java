/*
 * Binds a PreachersActivity to its layout. The constructor finds the province spinner, results
 * list, search field and shimmer placeholder by id, checks their types and stores them in the
 * activity's fields. It then adds debounced click listeners that call search() for the search
 * button and back() for the back button. unbind() releases all of this once: it nulls the fields
 * and removes both listeners, and a second call throws IllegalStateException.
 */
package net.galneria.khotaba.Activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import net.galneria.khotaba.R;

public class PreachersActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), so a null here marks the bindings as already released.
   */
  private PreachersActivity target;

  /**
   * Kept only so unbind() can remove the search button's listener.
   */
  private View searchView;

  private View backView;

  public PreachersActivity_ViewBinding(PreachersActivity target) {
    // Without a given root view, lookups search the window's decor view, which holds the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public PreachersActivity_ViewBinding(final PreachersActivity target, View source) {
    this.target = target;

    View view;
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", MaterialSpinner.class);
    target.preachers_result_ptrrv = Utils.findRequiredViewAsType(source, R.id.preachers_result_ptrrv, "field 'preachers_result_ptrrv'", PullToRefreshRecyclerView.class);
    target.search_word = Utils.findRequiredViewAsType(source, R.id.search_word, "field 'search_word'", EditText.class);
    target.khotaba_result_placeholder = Utils.findRequiredViewAsType(source, R.id.khotaba_result_placeholder, "field 'khotaba_result_placeholder'", ShimmerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // This id must match the back button in the preachers layout, or the lookup throws and names
    // back() in its message.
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
    // Kept in a local so the fields can be nulled after the member is cleared.
    PreachersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.province = null;
    target.preachers_result_ptrrv = null;
    target.search_word = null;
    target.khotaba_result_placeholder = null;

    // Removing the listeners keeps the views from calling into a released activity.
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
