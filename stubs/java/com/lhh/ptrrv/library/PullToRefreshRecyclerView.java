/*
 * Stand-in for PullToRefreshRecyclerView (com.lhh.ptrrv): a SwipeRefreshLayout around a
 * RecyclerView. Pulling down calls the refresh listener; scrolling to the last row, while more
 * items may come and the list holds at least the load-more count, calls onLoadMoreItems once and
 * shows the load-more footer below the last row until onFinishLoading.
 */
package com.lhh.ptrrv.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView;

public class PullToRefreshRecyclerView extends SwipeRefreshLayout {

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private final RecyclerView recyclerView;
    private PagingableListener pagingableListener;
    private BaseLoadMoreView loadMoreFooter;
    private int loadMoreCount;
    private boolean hasMoreItems;
    private boolean loading;

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The footer draws in the bottom padding, which the rows scroll over.
        recyclerView.setClipToPadding(false);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (!loading || loadMoreFooter == null || parent.getChildCount() == 0) {
                    return;
                }
                // Only when the last row is on screen: the footer sits below it.
                int lastPosition = parent.getChildAdapterPosition(parent.getChildAt(parent.getChildCount() - 1));
                if (lastPosition == state.getItemCount() - 1) {
                    loadMoreFooter.onDrawLoadMore(c, parent);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                loadMoreIfAtEnd();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setSwipeEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLoadMoreFooter(BaseLoadMoreView loadMoreFooter) {
        this.loadMoreFooter = loadMoreFooter;
    }

    /**
     * A list holding fewer items than this is all there is, so it never asks for more.
     */
    public void setLoadMoreCount(int loadMoreCount) {
        this.loadMoreCount = loadMoreCount;
    }

    public void setPagingableListener(PagingableListener pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    public void setOnRefreshComplete() {
        setRefreshing(false);
    }

    /**
     * Ends a load: the footer goes, and the next scroll to the end asks for more only when
     * hasMoreItems. The callers always pass needSetSelection false, so the position is left as
     * it is.
     */
    public void onFinishLoading(boolean hasMoreItems, boolean needSetSelection) {
        this.hasMoreItems = hasMoreItems;
        if (loading) {
            loading = false;
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), 0);
        }
    }

    private void loadMoreIfAtEnd() {
        if (pagingableListener == null || !hasMoreItems || loading
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0 || itemCount < loadMoreCount || layoutManager.findLastVisibleItemPosition() != itemCount - 1) {
            return;
        }
        loading = true;
        if (loadMoreFooter != null) {
            final int padding = loadMoreFooter.getLoadMorePadding();
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), padding);
            // Brings the footer into view below the last row.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollBy(0, padding);
                }
            });
        }
        pagingableListener.onLoadMoreItems();
    }
}
