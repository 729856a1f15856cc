/*
 * Binds a MosquesActivity to its layout. The constructor looks up four required views by id, casts
 * each to its declared type and stores it in the activity's fields. It then puts debounced click
 * listeners on the search and back buttons that call the activity's search() and back(). unbind()
 * undoes this exactly once: it nulls the fields and removes both listeners, and a second call
 * throws IllegalStateException.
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

public class MosquesActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), so a null here marks the bindings as already released.
   */
  private MosquesActivity target;

  /**
   * Kept only so unbind() can remove the listener from the search button.
   */
  private View searchView;

  private View backView;

  public MosquesActivity_ViewBinding(MosquesActivity target) {
    // With no source view given, lookups run under the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public MosquesActivity_ViewBinding(final MosquesActivity target, View source) {
    this.target = target;

    View view;
    target.mosque_result_ptrrv = Utils.findRequiredViewAsType(source, R.id.mosque_result_ptrrv, "field 'mosque_result_ptrrv'", PullToRefreshRecyclerView.class);
    target.search_word = Utils.findRequiredViewAsType(source, R.id.search_word, "field 'search_word'", EditText.class);
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", MaterialSpinner.class);
    target.khotaba_result_placeholder = Utils.findRequiredViewAsType(source, R.id.khotaba_result_placeholder, "field 'khotaba_result_placeholder'", ShimmerFrameLayout.class);
    // The message names the target method; Utils uses it in the error thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_khotaba_back, "method 'back'");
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
    // Read into a local before the field is cleared, so the view fields can still be nulled
    // through it.
    MosquesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mosque_result_ptrrv = null;
    target.search_word = null;
    target.province = null;
    target.khotaba_result_placeholder = null;

    // Removing the listener stops the view, which may outlive this binding, from calling back into
    // the activity.
    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
