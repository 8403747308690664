/*
 * Draws one grey dashed horizontal line across the view's full width at its vertical middle.
 */
package com.draradex.android.elvms.driver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平虚线
 */
public class DashedLine extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFCCCCCC);
        // A 1dp stroke, e.g. 3px at density 3.
        mPaint.setStrokeWidth(density);
        // Dashes 4dp long with 3dp gaps, both scaled by the screen density.
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        // DashPathEffect on drawPath is not rendered by hardware acceleration on older Android
        // versions, so the view is drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        // The path is rebuilt on each draw, so a change of width or height takes effect.
        mPath.reset();
        mPath.moveTo(0, y);
        mPath.lineTo(getWidth(), y);
        canvas.drawPath(mPath, mPaint);
    }
}
