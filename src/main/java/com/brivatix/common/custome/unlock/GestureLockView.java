package com.brivatix.common.custome.unlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码解锁控件
 * <p>
 * A 3x3 grid of points drawn on a Canvas. The grid fills a square of side min(width, height)
 * centred in the view; each point sits at the centre of its cell. Points are numbered 1 to 9 row
 * by row, and a drawn gesture gives a key of those digits in the order they were touched (each
 * point at most once; a point lying straight between two touched points is taken in on the way).
 * When the finger is lifted the key is compared with the one from setKey and handed to the
 * OnGestureFinishListener; its answer decides whether the path is cleared at once (true) or shown
 * in red for a moment (false). The ShowGestureLockListener decides whether the path is visible
 * while drawing.
 */
public class GestureLockView extends View {

    /** How long a rejected gesture stays on screen, in milliseconds. */
    private static final long ERROR_SHOW_TIME = 1000;

    private static final int COLOR_NORMAL = Color.parseColor("#cccccc");
    private static final int COLOR_SELECTED = Color.parseColor("#f64f4f");
    private static final int COLOR_ERROR = Color.RED;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Centres of the nine points, index 0..8 for points 1..9. */
    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    private float radius;

    /** Indexes (0..8) of the points touched so far, in order. */
    private final List<Integer> selected = new ArrayList<Integer>();
    private float touchX;
    private float touchY;
    private boolean drawing = false;
    private boolean error = false;

    /** The key a finished gesture is compared with. */
    private String key = "";

    private OnGestureFinishListener onGestureFinishListener;
    private ShowGestureLockListener showGestureLockListener;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearGesture();
        }
    };

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * 设置比对用的密码
     */
    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener onGestureFinishListener) {
        this.onGestureFinishListener = onGestureFinishListener;
    }

    public void setShowGestureLockListener(ShowGestureLockListener showGestureLockListener) {
        this.showGestureLockListener = showGestureLockListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Square by default: an unfixed side follows the other one.
        if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            width = widthMode == MeasureSpec.UNSPECIFIED ? height : Math.min(width, height);
        } else if (heightMode != MeasureSpec.EXACTLY) {
            height = heightMode == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h);
        float cell = side / 3f;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3) + cell / 2f;
            pointY[i] = top + cell * (i / 3) + cell / 2f;
        }
        radius = cell * 0.3f;
        circlePaint.setStrokeWidth(Math.max(2f, cell / 40f));
        linePaint.setStrokeWidth(Math.max(3f, cell / 25f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                clearGesture();
                drawing = true;
                touchX = x;
                touchY = y;
                addPointAt(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    // Historical positions are checked too, so a fast stroke does not skip a point.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addPointAt(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    addPointAt(x, y);
                    touchX = x;
                    touchY = y;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addPointAt(x, y);
                    drawing = false;
                    finishGesture();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearGesture();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Takes in the point under (x, y), if any and not yet touched, together with an untouched
     * point lying straight between it and the last one.
     */
    private void addPointAt(float x, float y) {
        int index = findPoint(x, y);
        if (index < 0 || selected.contains(index)) {
            return;
        }
        if (!selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            int rowSum = last / 3 + index / 3;
            int colSum = last % 3 + index % 3;
            if (rowSum % 2 == 0 && colSum % 2 == 0) {
                int middle = (rowSum / 2) * 3 + colSum / 2;
                if (!selected.contains(middle)) {
                    selected.add(middle);
                }
            }
        }
        selected.add(index);
    }

    private int findPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - pointX[i];
            float dy = y - pointY[i];
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void finishGesture() {
        if (selected.isEmpty()) {
            invalidate();
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Integer index : selected) {
            sb.append(index + 1);
        }
        String drawn = sb.toString();
        boolean success = drawn.equals(key);
        boolean accepted = success;
        if (onGestureFinishListener != null) {
            accepted = onGestureFinishListener.OnGestureFinish(success, drawn);
        }
        if (accepted) {
            clearGesture();
        } else {
            error = true;
            invalidate();
            postDelayed(clearRunnable, ERROR_SHOW_TIME);
        }
    }

    private void clearGesture() {
        selected.clear();
        error = false;
        invalidate();
    }

    /** Whether the path is drawn; asked of the listener, shown when there is none. */
    private boolean isShowPath() {
        if (showGestureLockListener != null) {
            return showGestureLockListener.setOnDraw(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean showPath = isShowPath();
        int activeColor = error ? COLOR_ERROR : COLOR_SELECTED;

        for (int i = 0; i < 9; i++) {
            boolean on = showPath && selected.contains(i);
            circlePaint.setColor(on ? activeColor : COLOR_NORMAL);
            canvas.drawCircle(pointX[i], pointY[i], radius, circlePaint);
            if (on) {
                dotPaint.setColor(activeColor);
                canvas.drawCircle(pointX[i], pointY[i], radius / 3f, dotPaint);
            }
        }

        if (showPath && !selected.isEmpty()) {
            Path path = new Path();
            int first = selected.get(0);
            path.moveTo(pointX[first], pointY[first]);
            for (int i = 1; i < selected.size(); i++) {
                int index = selected.get(i);
                path.lineTo(pointX[index], pointY[index]);
            }
            if (drawing) {
                path.lineTo(touchX, touchY);
            }
            linePaint.setColor(activeColor);
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 手势绘制完成回调
     */
    public interface OnGestureFinishListener {
        /**
         * @param success whether the drawn key equals the one from setKey
         * @param key     the drawn key, digits 1..9 in drawing order
         * @return true to clear the path at once, false to show it as wrong for a moment
         */
        boolean OnGestureFinish(boolean success, String key);
    }

    /**
     * 是否显示手势轨迹
     */
    public interface ShowGestureLockListener {
        /**
         * @param status the default (true)
         * @return whether the touched points and the path are shown
         */
        boolean setOnDraw(boolean status);
    }
}
