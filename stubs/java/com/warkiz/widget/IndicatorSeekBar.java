/*
 * Stand-in for IndicatorSeekBar (com.warkiz.widget): here the platform SeekBar, progress 0 to
 * 100, with setProgress/getProgress and touch handling as the platform gives them.
 */
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }
}
