/*
 * Draws a load-more footer for a RecyclerView. The footer is a full ring in the dark primary
 * colour, an arc in the primary colour that grows on each draw, and the library's load-more text.
 * The progress value lives in the instance and advances only when the library calls
 * onDrawLoadMore, so the animation speed follows the redraw rate.
 */
package net.galneria.khotaba.loadmore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView;

import net.galneria.khotaba.R;

public class DemoLoadMoreView extends BaseLoadMoreView {

    private Paint paint;
    private RectF oval;

    private int mCircleSize = 25;
    private int mProgress = 30;
    private int mCircleOffset = 70;
    Context context;
    public DemoLoadMoreView(Context context, RecyclerView container) {
        super(context, container);
        this.context = context;
        paint = new Paint();
        oval = new RectF();
    }

    @Override
    public void onDrawLoadMore(Canvas c, RecyclerView parent) {
        super.onDrawLoadMore(c, parent);
        // Progress runs 30, 35, … 95, 100 and then wraps to 0, so it must stay a multiple of 5 to
        // ever equal 100.
        mProgress = mProgress + 5;
        if (mProgress == 100) {
            mProgress = 0;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // This assumes at least one child is laid out. The footer centre sits below the last
        // child, halfway into the load-more padding.
        View lastChild = parent.getChildAt(parent.getChildCount() - 1);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
        int top = lastChild.getBottom() + params.bottomMargin + getLoadMorePadding() / 2;
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));

        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);

        int mid = (right - left) / 2;

        c.drawCircle(mid - mCircleOffset, top, mCircleSize, paint);

        paint.setColor(ContextCompat.getColor(context,R.color.colorPrimary));
        oval.set(mid - mCircleOffset - mCircleSize, top - mCircleSize, mid - mCircleOffset + mCircleSize, top + mCircleSize);
        // The sweep starts at the top (-90°); for example, progress 30 gives 0.3 × 360 = 108°
        // clockwise.
        c.drawArc(oval, -90, ((float) mProgress) / 100 * 360, false, paint);
        // The reset clears the stroke style, so the text is drawn filled.
        paint.reset();
        paint.setStrokeWidth(1);
        paint.setTextSize(40);
        paint.setColor(Color.BLACK);

        c.drawText(getLoadmoreString(), mid, top + 10, paint);
    }
}
