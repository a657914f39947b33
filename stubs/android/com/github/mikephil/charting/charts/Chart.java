// Stand-in for MPAndroidChart 3.1's Chart (com.github.mikephil.charting.charts): a view that takes chart data
// and draws it scaled into its bounds, with an x axis line and a value label at each entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private static final int[] COLORS = {0xFF2196F3, 0xFFFF9800, 0xFF4CAF50};
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private final float density;
    private float minX, maxX, minY, maxY;
    private T data;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /** Half a bar is added on each side of the x range; bars also start from zero. */
    protected abstract boolean isBarChart();

    protected abstract void drawDataSet(Canvas canvas, DataSet<? extends Entry> set, int color);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (isBarChart()) {
            minX -= 0.5f;
            maxX += 0.5f;
            minY = Math.min(0, minY);
            maxY = Math.max(0, maxY);
        }
        if (maxY == minY) {
            maxY += 1;
            minY -= 1;
        }
        float pad = 24 * density;
        area.set(pad, pad, getWidth() - pad, getHeight() - pad);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        // Only this x axis line and the first and last x labels are drawn, while MPAndroidChart by
        // default also draws grid lines, more x labels, left and right y axes, a legend and a
        // "Description Label" text.
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        float x0 = isBarChart() ? minX + 0.5f : minX, x1 = isBarChart() ? maxX - 0.5f : maxX;
        canvas.drawText(String.valueOf((int) x0), px(x0), area.bottom + 14 * density, textPaint);
        canvas.drawText(String.valueOf((int) x1), px(x1), area.bottom + 14 * density, textPaint);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            // Colours are fixed by data-set index; MPAndroidChart uses each set's own colours, the
            // same light blue for every set by default.
            drawDataSet(canvas, data.getDataSetByIndex(i), COLORS[i % COLORS.length]);
        }
    }

    protected float px(float x) {
        return maxX == minX ? area.centerX() : area.left + (x - minX) / (maxX - minX) * area.width();
    }

    protected float py(float y) {
        return area.bottom - (y - minY) / (maxY - minY) * area.height();
    }

    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry e, float x, float y) {
        canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), x, y - 5 * density, textPaint);
    }
}
