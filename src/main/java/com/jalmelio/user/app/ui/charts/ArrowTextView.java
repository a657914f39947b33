/*
 * Draws a text view over a filled speech-bubble shape: a rounded rectangle with a downward
 * triangle centred under it, in a colour and sizes read from XML attributes or set through the
 * setters. Sizes are in pixels, and any size left at 0 is replaced by a default the first time
 * onDraw runs. The rectangle's bottom edge sits arrowHeight above the view's bottom, so the arrow
 * fills the remaining strip. The background is painted before super.onDraw so the text lands on
 * top.
 */
package com.jalmelio.user.app.ui.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalmelio.user.app.R;

public class ArrowTextView extends AppCompatTextView {

    private float radius;           // 圆角的半径
    private float arrowWidth;       // 箭头图的宽
    private float arrowHeight;      // 箭头图的高
    private int color;      //背景色

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context,attrs);
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ini(context,attrs);

    }

    /**
     * This constructor skips ini, so color stays 0 and onDraw paints red, and all three sizes fall
     * back to the onDraw defaults.
     */
    public ArrowTextView(Context context) {
        super(context);
    }

    /**
     * 获取自定义属性
     * @param context
     * @param attrs
     */
    private void ini(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = array.getDimension(R.styleable.ArrowTextView_atv_radius, 0);
        arrowWidth = array.getDimension(R.styleable.ArrowTextView_atv_arrowWidth, 0);
        arrowHeight = array.getDimension(R.styleable.ArrowTextView_atv_arrowHeight, 0);
        color = array.getColor(R.styleable.ArrowTextView_atv_bgColor,Color.RED);
        array.recycle();
    }


    /***************  设置相关属性的方法  ***************/
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(color==0?Color.RED:color);
        paint.setAntiAlias(true);

        // The defaults are written back into the fields, so they persist; applyDimension with
        // COMPLEX_UNIT_PX returns the number unchanged, giving 5, 20 and 15 px.
        if (radius == 0)
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5, getResources().getDisplayMetrics());
        if (arrowWidth == 0)
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20, getResources().getDisplayMetrics());
        if (arrowHeight == 0)
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics());

        int x = getWidth();
        float y = getHeight() - arrowHeight;

        //绘制圆角矩形
        RectF oval = new RectF(0, 0, getWidth(), y);
        canvas.drawRoundRect(oval, radius, radius, paint);

        //绘制三角
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // x is an int, so the halving truncates before the float conversion: a width of 201 gives
        // a centre of 100.
        float center = x / 2;
        float leftx = center - arrowWidth / 2, rightx = center + arrowWidth / 2;
        // Example: height 60 and arrowHeight 15 give y = 45, so the rectangle spans 0..45 and the
        // triangle runs from (center ± arrowWidth/2, 44) down to its tip at 60, the view's bottom.
        float arrowTop = y + arrowHeight;
        path.moveTo(center, arrowTop);
        path.lineTo(leftx, y - 1);          //后缩1，避免图形有黑线
        path.lineTo(rightx, y - 1);
        path.lineTo(center, arrowTop);
        path.close();

        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }

}
