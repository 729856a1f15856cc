package net.galneria.khotaba.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recent recording amplitudes as vertical lines, the newest at the right edge.
 */
public class RecorderVisualizerView extends View {
    private static final int LINE_WIDTH = 3;
    private static final int LINE_SCALE = 75;
    private final List<Float> amplitudes = new ArrayList<>();
    private final Paint linePaint = new Paint();

    public RecorderVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(LINE_WIDTH);
    }

    /**
     * Adds an amplitude (MediaRecorder.getMaxAmplitude, 0 to 32767) and drops those that no longer
     * fit in the view's width.
     */
    public void addAmplitude(int amplitude) {
        amplitudes.add((float) amplitude);
        int maxLines = getWidth() / LINE_WIDTH;
        while (amplitudes.size() > Math.max(maxLines, 1))
            amplitudes.remove(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float middle = getHeight() / 2f;
        float x = getWidth() - amplitudes.size() * LINE_WIDTH;
        for (float amplitude : amplitudes) {
            float half = Math.min(amplitude / LINE_SCALE, middle);
            canvas.drawLine(x, middle + half, x, middle - half, linePaint);
            x += LINE_WIDTH;
        }
    }
}
