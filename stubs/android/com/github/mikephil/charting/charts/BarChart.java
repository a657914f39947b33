// Stand-in for MPAndroidChart 3.1's BarChart (com.github.mikephil.charting.charts): each entry as a bar from zero,
// 0.85 x-units wide.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isBarChart() {
        // Returning true adds half an x-unit at each end; MPAndroidChart's BarChart adds none
        // unless setFitBars(true), so its first and last bars show only half.
        return true;
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<? extends Entry> set, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float top = py(Math.max(0, e.getY())), bottom = py(Math.min(0, e.getY()));
            canvas.drawRect(px(e.getX() - 0.425f), top, px(e.getX() + 0.425f), bottom, paint);
            drawValue(canvas, set, e, px(e.getX()), top);
        }
    }
}
