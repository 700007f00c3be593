/*
 * Stand-in for MPAndroidChart 2.x's PieChart, which no registry the build can reach serves in the
 * 2.x form the app is written against. It is a real View: it lays out the pie circle in its bounds
 * (leaving room for the data set's selection shift), draws one arc per entry of its PieData in the
 * data set's colours, then the transparent circle and the hole. The geometry it draws from is what
 * getCircleBox, getCenterCircleBox and getAbsoluteAngles answer. As in 2.x, angles run clockwise in
 * degrees, the first slice starts at the rotation angle (270 is the top), the slice space is in
 * degrees and the hole and transparent-circle radii are percents of the pie's radius. The app turns
 * off values, slice text, description, legend and touch, so those setters do nothing.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    private PieData mData;
    /** Sweep of each slice, in degrees. */
    private float[] mDrawAngles = new float[0];
    /** End angle of each slice, counted from the first slice's start, in degrees. */
    private float[] mAbsoluteAngles = new float[0];
    private final RectF mCircleBox = new RectF();

    private float mRotationAngle = 270f;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 105;
    private final Legend mLegend = new Legend();

    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimatorX;
    private ValueAnimator mAnimatorY;

    private Paint mRenderPaint;
    private Paint mHolePaint;
    private Paint mTransparentCirclePaint;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setStyle(Paint.Style.FILL);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setStyle(Paint.Style.FILL);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    // ---- data ----

    public void setData(PieData data) {
        mData = data;
        calcAngles();
        invalidate();
    }

    private PieDataSet dataSet() {
        return mData == null ? null : mData.getDataSet();
    }

    private void calcAngles() {
        PieDataSet set = dataSet();
        if (set == null) {
            mDrawAngles = new float[0];
            mAbsoluteAngles = new float[0];
            return;
        }
        List<Entry> entries = set.getYVals();
        float sum = mData.getYValueSum();
        mDrawAngles = new float[entries.size()];
        mAbsoluteAngles = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            mDrawAngles[i] = sum == 0f ? 0f : Math.abs(entries.get(i).getVal()) / sum * 360f;
            mAbsoluteAngles[i] = (i == 0 ? 0f : mAbsoluteAngles[i - 1]) + mDrawAngles[i];
        }
    }

    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    // ---- geometry ----

    private void computeCircleBox() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float width = Math.max(0f, right - left);
        float height = Math.max(0f, bottom - top);
        float radius = Math.min(width, height) / 2f;
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        PieDataSet set = dataSet();
        float shift = set == null ? 0f : Math.min(dp(set.getSelectionShift()), radius);
        mCircleBox.set(cx - radius + shift, cy - radius + shift, cx + radius - shift, cy + radius - shift);
    }

    /** The bounds of the pie circle, in the view's coordinates. */
    public RectF getCircleBox() {
        computeCircleBox();
        return mCircleBox;
    }

    /** The centre of the pie circle, in the view's coordinates. */
    public PointF getCenterCircleBox() {
        computeCircleBox();
        return new PointF(mCircleBox.centerX(), mCircleBox.centerY());
    }

    // ---- settings ----

    public void setHoleColorTransparent(boolean enable) {
        if (enable) {
            mHolePaint.setColor(Color.TRANSPARENT);
            mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            mHolePaint.setColor(Color.WHITE);
            mHolePaint.setXfermode(null);
        }
        invalidate();
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = ((angle % 360f) + 360f) % 360f;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDescription(String desc) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    // ---- animation ----

    /** Grows the slices' angles (x) and sweeps (y) from nothing to full over the given times. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        if (mAnimatorX != null) {
            mAnimatorX.cancel();
        }
        if (mAnimatorY != null) {
            mAnimatorY.cancel();
        }
        mPhaseX = 0f;
        mPhaseY = 0f;
        mAnimatorX = ValueAnimator.ofFloat(0f, 1f);
        mAnimatorX.setDuration(durationMillisX);
        mAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimatorY = ValueAnimator.ofFloat(0f, 1f);
        mAnimatorY.setDuration(durationMillisY);
        mAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimatorX.start();
        mAnimatorY.start();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PieDataSet set = dataSet();
        if (set == null) {
            return;
        }
        computeCircleBox();
        if (mCircleBox.width() > 0f) {
            // The slices and the hole go on their own layer, so a transparent hole clears only
            // the slices and the view's background shows through it.
            int save = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
            drawSlices(canvas, set);
            drawHole(canvas);
            canvas.restoreToCount(save);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set) {
        List<Entry> entries = set.getYVals();
        float sliceSpace = set.getSliceSpace();
        float angle = 0f;
        for (int j = 0; j < entries.size() && j < mDrawAngles.length; j++) {
            float sweep = mDrawAngles[j];
            if (Math.abs(entries.get(j).getVal()) > 0.000001f) {
                float arcSweep = sweep * mPhaseY - sliceSpace / 2f;
                if (arcSweep > 0f) {
                    mRenderPaint.setColor(set.getColor(j));
                    canvas.drawArc(mCircleBox, mRotationAngle + angle + sliceSpace / 2f, arcSweep, true, mRenderPaint);
                }
            }
            angle += sweep * mPhaseX;
        }
    }

    private void drawHole(Canvas canvas) {
        float radius = mCircleBox.width() / 2f;
        float cx = mCircleBox.centerX();
        float cy = mCircleBox.centerY();
        if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
            mTransparentCirclePaint.setColor(mTransparentCircleColor);
            mTransparentCirclePaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mTransparentCirclePaint);
        }
        canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mHolePaint);
    }
}
