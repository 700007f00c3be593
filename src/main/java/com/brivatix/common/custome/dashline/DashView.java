package com.brivatix.common.custome.dashline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 虚线
 * Draws a dashed line centred in the view, along its longer side: a view taller than wide gives
 * a vertical line, otherwise a horizontal one. Dashes are drawn one by one, so the line looks the
 * same with or without hardware acceleration; the last dash is cut at the edge.
 */
public class DashView extends View {

    private final Paint mPaint;
    /** 每段实线长度 */
    private final float mDashLength;
    /** 两段实线之间的间隔 */
    private final float mDashGap;
    /** 线宽 */
    private final float mLineWidth;

    public DashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDashLength = dp2px(3);
        mDashGap = dp2px(2);
        mLineWidth = dp2px(1);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.rgb(204, 204, 204));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        float half = mLineWidth / 2f;
        if (height > width) {
            float centerX = width / 2f;
            for (float y = 0; y < height; y += mDashLength + mDashGap) {
                canvas.drawRect(centerX - half, y, centerX + half, Math.min(y + mDashLength, height), mPaint);
            }
        } else {
            float centerY = height / 2f;
            for (float x = 0; x < width; x += mDashLength + mDashGap) {
                canvas.drawRect(x, centerY - half, Math.min(x + mDashLength, width), centerY + half, mPaint);
            }
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
