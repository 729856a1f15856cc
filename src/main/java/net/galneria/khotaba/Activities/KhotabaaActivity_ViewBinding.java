/*
 * Connects KhotabaaActivity to its layout through ButterKnife. The constructor looks up four views
 * by id and stores them in the activity's fields. It then wires the search and back buttons to the
 * activity's search and back methods. unbind undoes all of this once: it nulls the fields and
 * detaches both listeners, and a second call throws.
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

public class KhotabaaActivity_ViewBinding implements Unbinder {
  private KhotabaaActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View searchView;

  private View backView;

  /**
   * Uses the window's decor view as the root, so the ids are searched across the whole activity
   * layout.
   */
  public KhotabaaActivity_ViewBinding(KhotabaaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills the four view fields first, then wires the two buttons. A required id that cannot be
   * found makes the Utils lookup throw.
   */
  public KhotabaaActivity_ViewBinding(final KhotabaaActivity target, View source) {
    this.target = target;

    View view;
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", MaterialSpinner.class);
    target.khotaba_result_ptrrv = Utils.findRequiredViewAsType(source, R.id.khotaba_result_ptrrv, "field 'khotaba_result_ptrrv'", PullToRefreshRecyclerView.class);
    target.search_word = Utils.findRequiredViewAsType(source, R.id.search_word, "field 'search_word'", EditText.class);
    target.khotaba_result_placeholder = Utils.findRequiredViewAsType(source, R.id.khotaba_result_placeholder, "field 'khotaba_result_placeholder'", ShimmerFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'search'");
    searchView = view;
    // The debouncing listener forwards a click to target.search and drops clicks that come in
    // rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_khotabaa_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears the target first, so a repeated call hits the check and throws. It then nulls the view
   * fields and removes both listeners.
   */
  @Override
  public void unbind() {
    KhotabaaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.province = null;
    target.khotaba_result_ptrrv = null;
    target.search_word = null;
    target.khotaba_result_placeholder = null;

    searchView.setOnClickListener(null);
    searchView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
