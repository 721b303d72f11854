/*
 * Draws the slope of a brightness signal as a scrolling wave over a grid. setSamples stores the
 * list, scales each sample's signalDelta into its normalized field and requests a redraw. onDraw
 * paints the grid, then the wave once samples exist. The newest sample sits at the left and older
 * ones run right at 10 ms per pixel, all shifted 20 px past the ruler line.
 */
package com.zenletec.cardiograph.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

public class CardioGraph extends View {

    public CardioGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 获取最大绝对斜率
     * 
     * @return
     */
    private float maxAbsSlope() {
        // Only samples whose x falls inside the view count, so the scale follows what is on
        // screen.
        float max = 0;
        for (Sample sample : samples) {
            if (toPixelX(sample) >= getWidth())
                continue;
            float absDeltaS = Math.abs(sample.signalDelta);
            if (absDeltaS > max)
                max = absDeltaS;
        }
        return max;
    }

    private final float toPixelX(Sample s) {
        // Time from this sample to the newest, at 10 ms per pixel; a sample 1.5 s older lands at x
        // = 150.
        long millisElapsed = samples.getLast().timestamp - s.timestamp;
        return (float) millisElapsed / 10;
    }

    /**
     * draw grid/ruler
     * 
     * @param canvas
     */
    private void drawGrid(Canvas canvas) {
        paint.setColor(this.gridColor);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        // draw vertical line
        canvas.drawLine(20, 0, 20, getHeight(), paint);

        // draw base line
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);

        // Ticks every 100 px mark one second of elapsed time.
        for (int x = 0; x < getWidth(); x += 100) {
            drawSegment(canvas, x, getHeight() / 2 - 3, x, getHeight() / 2);
        }
    }

    private void drawTick(Canvas canvas, float y) {
        canvas.drawLine(1, y, 20, y, paint);
    }

    private void drawSegment(Canvas canvas, float fromX, float fromY, float x,
            float y) {
        canvas.drawLine(fromX + 20, fromY, x + 20, y, paint);
    }

    private final float toPixelY(Sample s) {
        // Maps normalized -1..1 to 0.1..0.9 of the height. Canvas y grows downward, so normalized
        // 1 on a 400 px view gives y = 360, below the center line.
        float heightRatio = (1 + s.normalized * 0.8f) / 2;
        return heightRatio * getHeight();
    }

    private void normalize() {
        float max = maxAbsSlope();
        // With no nonzero visible slope, normalized values are left as they were.
        if (max <= 0)
            return;
        for (Sample sample : this.samples) {
            // normalize signal delta(slope)
            sample.normalized = sample.signalDelta / max;
            // Clamping is needed because samples past the right edge are left out of max and may
            // exceed it.
            sample.normalized = sample.normalized > 1 ? 1 : sample.normalized;
            sample.normalized = sample.normalized < -1 ? -1 : sample.normalized;
        }
    }

    /**
     * draw slope wave
     * 
     * @param canvas
     */
    private void drawWave(Canvas canvas) {
        paint.setColor(this.signalColor);
        // Starting previous at the first sample makes the first segment zero length. The list must
        // not be empty, since getFirst throws on an empty list.
        Sample previous = samples.getFirst();
        Sample lastSample = samples.getLast();

        // The tick on the ruler marks the height of the newest sample.
        drawTick(canvas, toPixelY(lastSample));

        for (Sample sample : samples) {
            drawSegment(canvas, toPixelX(previous), toPixelY(previous),
                    toPixelX(sample), toPixelY(sample));
            previous = sample;
        }
    }

    /**
     * 设置表格和曲线颜色
     * 
     * @param gridColor
     *            表格线条颜色
     * @param signalColor
     *            波形线条颜色
     */
    public void setColors(int gridColor, int signalColor) {
        this.gridColor = gridColor;
        this.signalColor = signalColor;
    }

    /**
     * 设置心跳信号
     * 
     * @param samples
     *            样本点
     */
    public void setSamples(LinkedList<Sample> samples) {
        this.samples = samples;
        this.normalize();
        this.invalidate(); // emit invalidate to repaint this view
    }

    /**
     * paint data and data background
     */
    @Override
    protected void onDraw(Canvas c) {
        this.drawGrid(c);

        if (this.samples != null)
            this.drawWave(c);

        super.onDraw(c);
    }

    private Paint paint = new Paint();

    private LinkedList<Sample> samples;

    private int gridColor;

    private int signalColor;

}
