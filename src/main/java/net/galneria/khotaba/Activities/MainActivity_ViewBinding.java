/*
 * Connects MainActivity's annotated fields and search handler to views: the constructor looks up
 * three required views by id and type and assigns them, then makes clicks on search_text call
 * target.search_text() through a debouncing listener. unbind clears those fields and the listener.
 */
package net.galneria.khotaba.Activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galneria.khotaba.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View searchTextView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.navigationView_item = Utils.findRequiredViewAsType(source, R.id.navigationView_item, "field 'navigationView_item'", RecyclerView.class);
    target.days_recyclerView = Utils.findRequiredViewAsType(source, R.id.days_recyclerView, "field 'days_recyclerView'", RecyclerView.class);
    target.date_txt = Utils.findRequiredViewAsType(source, R.id.date, "field 'date_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_text, "method 'search_text'");
    searchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search_text();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call fails here, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView_item = null;
    target.days_recyclerView = null;
    target.date_txt = null;

    searchTextView.setOnClickListener(null);
    searchTextView = null;
  }
}
