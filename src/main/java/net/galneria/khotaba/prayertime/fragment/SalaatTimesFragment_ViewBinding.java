/*
 * Binds SalaatTimesFragment's list view from an inflated layout when constructed, and clears it
 * again on unbind.
 */
package net.galneria.khotaba.prayertime.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.galneria.khotaba.R;

public class SalaatTimesFragment_ViewBinding implements Unbinder {
  private SalaatTimesFragment target;

  public SalaatTimesFragment_ViewBinding(SalaatTimesFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a RecyclerView.
    target.salat_recyclerView = Utils.findRequiredViewAsType(source, R.id.salat_recyclerView, "field 'salat_recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SalaatTimesFragment target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.salat_recyclerView = null;
  }
}
