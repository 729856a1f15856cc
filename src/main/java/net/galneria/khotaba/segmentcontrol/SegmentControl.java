/*
 * Builds one equal-width TextView child for each text piece in the constructor. It colours them
 * through setCurrentIndex, which each tap calls before it tells the listener, so the highlight
 * moves even when no listener is set.
 */
package net.galneria.khotaba.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.galneria.khotaba.R;

/**
 * A row of segments, one selected; the texts come from the layout attribute app:segmentTexts,
 * separated by '|'. A tap selects the segment and tells the listener its index.
 */
public class SegmentControl extends LinearLayout {
    /**
     * Null until setOnSegmentControlClickListener is called; taps then only move the highlight.
     */
    private OnSegmentControlClickListener mListener;

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The attribute is read once and the TypedArray is recycled right away, because nothing
        // else needs it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        String texts = a.getString(R.styleable.SegmentControl_segmentTexts);
        a.recycle();
        // Without the attribute the row stays empty and no segment is selected.
        if (texts == null)
            return;
        // The bar is escaped because split takes a regex in which '|' means alternation; "A|B|C"
        // gives three segments, and trailing empty pieces are dropped, so "A|B|" gives two.
        String[] segments = texts.split("\\|");
        for (int i = 0; i < segments.length; i++) {
            TextView segment = new TextView(context);
            segment.setText(segments[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(0, 16, 0, 16);
            // Each anonymous listener captures its own copy, so every segment reports the index it
            // was built with.
            final int index = i;
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCurrentIndex(index);
                    if (mListener != null)
                        mListener.onSegmentControlClick(index);
                }
            });
            // Zero width with weight 1 shares the width equally: three segments in 300 px get 100
            // px each.
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first segment starts selected.
        setCurrentIndex(0);
    }

    /**
     * Every child must be a TextView, or the cast throws; an index outside 0..count-1 leaves every
     * segment unselected, and the listener is not called.
     */
    public void setCurrentIndex(int index) {
        int primary = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            // Selected: primary background with white text; the others are transparent with
            // primary text.
            segment.setBackgroundColor(i == index ? primary : Color.TRANSPARENT);
            segment.setTextColor(i == index ? Color.WHITE : primary);
        }
    }

    /**
     * Passing null stops the notifications.
     */
    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }
}
