/*
 * Draws a thin horizontal bar split by a percentage label: the reached segment from the left
 * padding, the text, then the unreached segment to the right padding. Progress is an int from 0 to
 * a fixed maximum of 100; setProgress stores an in-range value and invalidates, and onDraw derives
 * every position from padding, width and that ratio. The two RectF fields are reused on each draw.
 * onMeasure decides only the height.
 */
package com.brivatix.common.custome.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 带数字的水平进度条
 * Draws the reached part of the bar from the left, then the percentage text, then the unreached
 * part up to the right edge. For example, progress 40 of 100 puts the text "40%" at 40% of the width.
 */
public class NumberProgressBar extends View {

    /** 进度文字是否显示 */
    public enum ProgressTextVisibility {
        Visible
    }

    private static final int DEFAULT_REACHED_COLOR = Color.rgb(255, 98, 62);
    private static final int DEFAULT_UNREACHED_COLOR = Color.rgb(229, 229, 229);

    private final int mMaxProgress = 100;
    private int mCurrentProgress = 0;

    private final float mBarHeight;
    /** 文字与两侧进度条的间距 */
    private final float mTextOffset;

    private Paint mReachedBarPaint;
    private Paint mUnreachedBarPaint;
    private Paint mTextPaint;

    private final RectF mReachedRectF = new RectF();
    private final RectF mUnreachedRectF = new RectF();

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = dp2px(2);
        mTextOffset = dp2px(3);
        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(DEFAULT_REACHED_COLOR);
        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(DEFAULT_UNREACHED_COLOR);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(DEFAULT_REACHED_COLOR);
        mTextPaint.setTextSize(sp2px(10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the measure spec as given; no preferred width is computed.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // wrap_content height fits the taller of the text and the bar, plus padding.
        int content = (int) Math.ceil(Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight));
        int wanted = content + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted height at an AT_MOST limit and uses an EXACTLY size as is.
        int height = resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float halfBar = mBarHeight / 2f;
        float usable = right - left;
        // The float cast avoids integer division, which would give 0 for any progress below 100;
        // for example 40 gives 0.4.
        float ratio = (float) mCurrentProgress / mMaxProgress;

        // The int cast drops any fraction, so the label is a whole number.
        String text = (int) (ratio * 100) + "%";
        float textWidth = mTextPaint.measureText(text);
        // The text starts where the reached part ends, but is kept inside the view.
        float textStart = left + usable * ratio;
        // At zero progress no gap is added, so the text starts flush with the left padding.
        if (mCurrentProgress > 0) {
            textStart += mTextOffset;
        }
        // At 100, textStart would be right plus the offset; it is clamped to right minus the text
        // width, so the text ends at the right edge.
        if (textStart + textWidth > right) {
            textStart = right - textWidth;
        }
        // The reached segment stops one offset short of the text.
        float reachedEnd = textStart - mTextOffset;
        // Skipped at zero progress, and when clamping leaves no room between the left padding and
        // the text.
        if (mCurrentProgress > 0 && reachedEnd > left) {
            mReachedRectF.set(left, centerY - halfBar, reachedEnd, centerY + halfBar);
            canvas.drawRect(mReachedRectF, mReachedBarPaint);
        }
        // The unreached segment begins one offset after the text; when the text is clamped to the
        // right edge this start is past right and nothing is drawn.
        float unreachedStart = textStart + textWidth + mTextOffset;
        if (unreachedStart < right) {
            mUnreachedRectF.set(unreachedStart, centerY - halfBar, right, centerY + halfBar);
            canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
        }
        // Ascent is negative and descent positive, so subtracting their half-sum puts the middle
        // of the glyph box on centerY.
        float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(text, textStart, baseline, mTextPaint);
    }

    /**
     * Values outside 0..max are ignored, so the bar keeps its last progress.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > mMaxProgress) {
            return;
        }
        mCurrentProgress = progress;
        // Only a stored change triggers a redraw; rejected values return before this.
        invalidate();
    }

    /** The text is always drawn. */
    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        invalidate();
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        // Unlike dp2px, this follows the user's font scale as well as the screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
