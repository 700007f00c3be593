package com.brivatix.common.custome.numberprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brivatix.chaoaicai.R;

/**
 * 带数字的水平进度条
 * Draws the reached part of the bar from the left, then the percentage text, then the unreached
 * part up to the right edge. With the text invisible the two parts meet without a gap. For
 * example, progress 40 of 100 puts the text "40%" at 40% of the width.
 */
public class NumberProgressBar extends View {

    /** 进度文字是否显示 */
    public enum ProgressTextVisibility {
        Visible
    }

    private static final int DEFAULT_REACHED_COLOR = Color.rgb(255, 98, 62);
    private static final int DEFAULT_UNREACHED_COLOR = Color.rgb(229, 229, 229);

    private int mMaxProgress = 100;
    private int mCurrentProgress = 0;

    private int mReachedBarColor;
    private int mUnreachedBarColor;
    private int mTextColor;
    private float mTextSize;
    private float mBarHeight;
    /** 文字与两侧进度条的间距 */
    private float mTextOffset;
    private boolean mIfDrawText = true;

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
        float defaultTextSize = sp2px(10);
        float defaultBarHeight = dp2px(2);
        float defaultTextOffset = dp2px(3);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyleAttr, 0);
        try {
            mReachedBarColor = array.getColor(R.styleable.NumberProgressBar_npb_reachedColor, DEFAULT_REACHED_COLOR);
            mUnreachedBarColor = array.getColor(R.styleable.NumberProgressBar_npb_unreachedColor, DEFAULT_UNREACHED_COLOR);
            mTextColor = array.getColor(R.styleable.NumberProgressBar_npb_textColor, mReachedBarColor);
            mTextSize = array.getDimension(R.styleable.NumberProgressBar_npb_textSize, defaultTextSize);
            mBarHeight = array.getDimension(R.styleable.NumberProgressBar_npb_barHeight, defaultBarHeight);
            mTextOffset = array.getDimension(R.styleable.NumberProgressBar_npb_textOffset, defaultTextOffset);
            mMaxProgress = array.getInt(R.styleable.NumberProgressBar_npb_max, 100);
            // 0 = visible, 1 = invisible
            mIfDrawText = array.getInt(R.styleable.NumberProgressBar_npb_textVisibility, 0) == 0;
        } finally {
            array.recycle();
        }
        initPaints();
    }

    private void initPaints() {
        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);
        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(mUnreachedBarColor);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // wrap_content height fits the taller of the text and the bar, plus padding.
        int content = (int) Math.ceil(Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight));
        int wanted = content + getPaddingTop() + getPaddingBottom();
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
        float ratio = mMaxProgress > 0 ? (float) mCurrentProgress / mMaxProgress : 0f;

        if (mIfDrawText) {
            String text = (int) (ratio * 100) + "%";
            float textWidth = mTextPaint.measureText(text);
            // The text starts where the reached part ends, but is kept inside the view.
            float textStart = left + usable * ratio;
            if (mCurrentProgress > 0) {
                textStart += mTextOffset;
            }
            if (textStart + textWidth > right) {
                textStart = right - textWidth;
            }
            float reachedEnd = textStart - mTextOffset;
            if (mCurrentProgress > 0 && reachedEnd > left) {
                mReachedRectF.set(left, centerY - halfBar, reachedEnd, centerY + halfBar);
                canvas.drawRect(mReachedRectF, mReachedBarPaint);
            }
            float unreachedStart = textStart + textWidth + mTextOffset;
            if (unreachedStart < right) {
                mUnreachedRectF.set(unreachedStart, centerY - halfBar, right, centerY + halfBar);
                canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
            }
            float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text, textStart, baseline, mTextPaint);
        } else {
            float reachedEnd = left + usable * ratio;
            if (reachedEnd > left) {
                mReachedRectF.set(left, centerY - halfBar, reachedEnd, centerY + halfBar);
                canvas.drawRect(mReachedRectF, mReachedBarPaint);
            }
            if (reachedEnd < right) {
                mUnreachedRectF.set(reachedEnd, centerY - halfBar, right, centerY + halfBar);
                canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
            }
        }
    }

    /**
     * Values outside 0..max are ignored, so the bar keeps its last progress.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > mMaxProgress) {
            return;
        }
        mCurrentProgress = progress;
        invalidate();
    }

    public void setProgressTextVisibility(ProgressTextVisibility visibility) {
        mIfDrawText = visibility == ProgressTextVisibility.Visible;
        invalidate();
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
