// Stand-in for MPAndroidChart 3.1's LineChart (com.github.mikephil.charting.charts): each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isBarChart() {
        return false;
    }

    @Override
    protected void drawDataSet(Canvas canvas, DataSet<? extends Entry> set, int color) {
        paint.setColor(color);
        // Lines are 2dp wide and dots 4dp in radius here; MPAndroidChart's defaults are 2.5dp
        // lines and 8dp circles with a 4dp hole.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY());
            if (i > 0) {
                Entry p = set.getEntryForIndex(i - 1);
                canvas.drawLine(px(p.getX()), py(p.getY()), x, y, paint);
            }
            canvas.drawCircle(x, y, 2 * paint.getStrokeWidth(), paint);
            drawValue(canvas, set, e, x, y);
        }
    }
}
