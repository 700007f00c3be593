/*
 * Mirrors a gesture path string on a small grid. setPath stores the string and invalidates;
 * onMeasure picks a square size; onDraw splits the centred square into nine cells and styles each
 * circle by whether its digit occurs in the string.
 */
package com.brivatix.common.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势密码缩略图
 * <p>
 * Small 3x3 preview of a gesture key as GestureLockView gives it (digits 1 to 9, row by row):
 * the points the key holds are filled, the others are drawn as rings.
 */
public class LockIndicator extends View {

    private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
    private static final int COLOR_SELECTED = Color.parseColor("#f64f4f");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path = "";

    public LockIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置显示的手势轨迹，空串清空
     */
    public void setPath(String path) {
        // Null becomes an empty string so onDraw can call indexOf without a check; order and
        // repeats in the path have no effect, only which digits occur.
        this.path = path == null ? "" : path;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default 30dp square; a fixed size from the layout is kept.
        int defaultSize = (int) (30 * getResources().getDisplayMetrics().density + 0.5f);
        // resolveSize keeps an EXACTLY size, caps the default at an AT_MOST size, and uses the
        // default when unspecified; at density 2, 30dp gives 60 px.
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight());
        if (side <= 0) {
            return;
        }
        // With a 60 px side, each cell is 20 px, the radius 6 px and the stroke about 1.33 px. The
        // square is centred, so a 90 by 60 view gets a 15 px left offset.
        float cell = side / 3f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        float r = cell * 0.3f;
        paint.setStrokeWidth(Math.max(1f, cell / 15f));
        for (int i = 0; i < 9; i++) {
            // Cell i sits in column i % 3 and row i / 3, so i = 5 is column 2, row 1, and is lit
            // by the digit '6'.
            float cx = left + cell * (i % 3) + cell / 2f;
            float cy = top + cell * (i / 3) + cell / 2f;
            if (path.indexOf((char) ('1' + i)) >= 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(COLOR_SELECTED);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(COLOR_NORMAL);
            }
            canvas.drawCircle(cx, cy, r, paint);
        }
    }
}
