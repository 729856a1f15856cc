package net.galneria.khotaba.hazemhamadaqa.util;

import android.view.View;

/**
 * Click callbacks for list items; position identifies which item was pressed.
 */
public interface ClickListener {
    /**
     * Called when the view is clicked.
     *
     * @param view     view that is clicked.
     * @param position of the clicked item.
     */
    void onClick(View view, int position);

    /**
     * Called when the view is long clicked.
     *
     * @param view     view that is long clicked.
     * @param position of the clicked item.
     */

    void onLongClick(View view, int position);

}
