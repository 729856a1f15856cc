/*
 * Stand-in for the load-more footer base of PullToRefreshRecyclerView (com.lhh.ptrrv): while
 * more items load, the list calls onDrawLoadMore on each frame, and the footer draws in the
 * getLoadMorePadding() pixels left below the last row. Subclasses draw the footer itself; this
 * base keeps the frames coming, so the footer can animate.
 */
package com.lhh.ptrrv.library.footer.loadmore;

import android.content.Context;
import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public class BaseLoadMoreView {

    private static final int FRAME_DELAY_MS = 50;

    private final RecyclerView container;
    private final int loadMorePadding;
    private String loadmoreString = "جاري التحميل...";

    public BaseLoadMoreView(Context context, RecyclerView container) {
        this.container = container;
        this.loadMorePadding = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void onDrawLoadMore(Canvas c, RecyclerView parent) {
        container.postInvalidateDelayed(FRAME_DELAY_MS);
    }

    public int getLoadMorePadding() {
        return loadMorePadding;
    }

    public String getLoadmoreString() {
        return loadmoreString;
    }

    public void setLoadmoreString(String loadmoreString) {
        this.loadmoreString = loadmoreString;
    }
}
