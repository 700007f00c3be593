/*
 * Draws a horizontally scrolling line chart of SplashData points with price gridlines, a gradient
 * fill under the curve, a value bubble on the clicked point, and date labels with tick marks along
 * the bottom. Points sit one horSpace apart in thirteen slots around the screen centre.
 * resetDataPos lays them out, and each swipe or label tap shifts every x by one or two slots
 * through changeDataPos, wrapping points that pass one end round to the other. The point that
 * lands on the centre becomes selected, and the next draw reports it once through
 * onScrollListener; tapping a dot marks it clicked and reports onClickListener. Callers set
 * maxPrice and the listener before passing data, because y values are computed from maxPrice and
 * from the heights onMeasure sets.
 */
package com.brivatix.common.custome.splashview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;
import com.brivatix.model.refundcalendar.SplashData;

import java.util.ArrayList;
import java.util.List;

public class SplashesView extends View {
    private Context context;
    /**
     * Replaced by the measured height in onMeasure; the width ratio from getScreenWidth only holds
     * until then.
     */
    private int viewHeight = 250;//View高度
    private int lineColor, dotColor, startColor,endColor;
    private float lineWidth;
    private float dotRadius;//内部实心点的半径
    private float dotOuterRadius;//外层圆圈半径
    /**
     * Recomputed in onMeasure as the plot height split into lineCount - 1 gaps.
     */
    private float verSpace = 180;//竖向的短线间距
    /**
     * Plot height, which is the view height less the top and bottom padding; maxPrice maps to this
     * full height.
     */
    private float realHeight;
    /**
     * Must be set before the data, as resetDataPos divides by it.
     */
    private float maxPrice;//请案中定义的竖线最高价格
    // =======画笔	=====
    private Paint rectPaint, linePaint, dotPaint, dotOuterPaint, textPaint, bottomPaint;
    private int screenWidth;//屏幕宽度

    private int horShowCount = 6;//水平显示的数据量
    /**
     * Computed as screenWidth / horShowCount with integer division, so 1080 px gives 180 px per
     * slot.
     */
    private int horSpace;//两数据之间的水平间距
    private int lineCount = 4;//默认竖向的条数
    private int linePaddingTop = 30;
    private float linePaddingBottom = 40;
    private float dashWidth = 10;//竖向虚线的间距
    private float emptySpace = 10;//竖向虚线的空白部分的宽度
    /**
     * Touch position recorded on ACTION_DOWN and compared on ACTION_UP to tell swipes from taps.
     */
    private float lastPointX;
    private float lastPointY;
    private SplashesScrollListener listener;
    private SplashData currentSelectedData;
    private List<SplashData> splashDataList;
    /**
     * Pixels every point moves left in changeDataPos; a negative value moves points right. It is
     * always a multiple of horSpace.
     */
    private float moving;
    /**
     * Slot bounds set in onMeasure, six slots either side of firstDotX; a point pushed past one
     * bound is wrapped to the other.
     */
    private float leftMaxValue = 0;
    private float rightMaxValue = 0;
    /**
     * Screen centre; the point whose x equals it is the selected one.
     */
    private float firstDotX;
    /**
     * When true, the next draw reports the selected point through onScrollListener and then clears
     * the flag, so each shift reports only once.
     */
    private boolean isNeedRrefreshData = true;
    private float textHeight;
    private Bitmap upBitmap;
    private int upBitmapW;
    private int upBitmapH;
    private Bitmap downBitmap;
    private int downBitmapW;
    private int downBitmapH;
    DashPathEffect dashPathEffect;
    /**
     * Smallest y, meaning the highest point, from the last resetDataPos; it is the top of the fill
     * gradient.
     */
    private float maxY;

    /**
     * The cast requires an Activity context. This also seeds viewHeight at 55% of the width (1080
     * gives 594) until onMeasure replaces it.
     */
    private void getScreenWidth(){
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;
        viewHeight = (int) (screenWidth * 0.55); //view高度比例调整
    }
    public SplashesView(Context context) {
        this(context, null);
    }
    public SplashesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SplashesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Screen width must be known before firstDotX and horSpace are derived from it.
        getScreenWidth();
        firstDotX = screenWidth / 2.0f;
        horSpace = screenWidth/horShowCount;
        // Paddings are given in dp and converted to pixels once here.
        linePaddingBottom = DensityUtil.dip2px(context, linePaddingBottom);
        linePaddingTop = DensityUtil.dip2px(context, linePaddingTop);
        // Attributes are read before initPaint, which copies the colour and sizes into the paints.
        initConfig(attrs);
        initPaint();
        upBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_up_rect)).getBitmap();//向上的对话框
        upBitmapW = upBitmap.getWidth();
        upBitmapH = upBitmap.getHeight();
        downBitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_down_rect)).getBitmap();//向下的对话框
        downBitmapW = downBitmap.getWidth();
        downBitmapH = downBitmap.getHeight();
        startColor= Color.rgb(255, 202, 202);
        endColor= Color.rgb( 255, 255, 255);
    }

    /**
     * Reads the styleable by index. A missing colour defaults to -1, which as a colour int is
     * opaque white. Any exception is only logged, and the array is recycled in every case.
     */
    private void initConfig(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SplashesView);
        try {
            lineColor = typedArray.getResourceId(0, -1);
            dotColor = typedArray.getColor(1, -1);
            lineWidth = typedArray.getFloat(4, 0);
            dotRadius = typedArray.getDimensionPixelSize(5, 0);
            dotOuterRadius = typedArray.getDimensionPixelSize(6, 0);
        } catch (Exception e) {
            Log.i("SplashsView", e.getLocalizedMessage());
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Creates shared paints whose colours, widths and text sizes the draw code changes per
     * element, so each draw step sets what it needs before using them.
     */
    private void initPaint() {
        rectPaint = new Paint();
        linePaint = new Paint();
        dotPaint = new Paint();
        dotOuterPaint = new Paint();
        textPaint = new TextPaint();
        bottomPaint = new Paint();
        rectPaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);

        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(5);
        dotPaint.setAntiAlias(true);

        dotOuterPaint.setColor(Color.WHITE);
        dotOuterPaint.setAntiAlias(true);
        dotOuterPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.sp2px(context, 14));
        textPaint.setColor(context.getResources().getColor(R.color.col_29));
        // Caches the line height for the 14sp size; drawing calls this again after changing the
        // size.
        getTextHeight();

        dashPathEffect = new DashPathEffect(new float[]{dashWidth, emptySpace}, 0);
        bottomPaint.setStyle(Paint.Style.FILL);
        bottomPaint.setColor(context.getResources().getColor(R.color.col_ef));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White background, grid and axis labels go first, then the fill, curve and markers on
        // top.
        canvas.save();
        canvas.drawColor(context.getResources().getColor(android.R.color.white));
        drawLinesAndText(canvas);
        drawCircleAndLines(canvas);
        canvas.restore();
    }

    /**
     * Draws lineCount horizontal lines from linePaddingTop downwards. The last line is 3 dp thick
     * and, once onMeasure has set verSpace, sits on the baseline at viewHeight -
     * linePaddingBottom.
     */
    private void drawLinesAndText(Canvas canvas) {
        if (viewHeight != 0) {
            textPaint.setTextSize(DensityUtil.sp2px(context, 10));
            textPaint.setColor(getResources().getColor(R.color.progress_gray_bg));
            for (int i = 0; i < lineCount; i++) {
                float linePosY = linePaddingTop + verSpace * i;
                if (lineCount - 1 == i) {
                    linePaint.setStrokeWidth(DensityUtil.dip2px(context, 3));
                } else {
                    linePaint.setStrokeWidth(DensityUtil.dip2px(context, 0.5f));
                }
                linePaint.setColor(context.getResources().getColor(R.color.col_eff2f7));
                canvas.drawLine(0, linePosY, screenWidth, linePosY, linePaint);
                // Each label drops by a third of maxPrice per line. For example, maxPrice 30000
                // gives 30000, 20000 and 10000, shown as 3W, 2W and 1W. The divisor 3 matches the
                // default four lines.
                float tempCount = maxPrice - (maxPrice * i / 3);
                String verText;
                // Values of 10000 or more are cut to whole ten-thousands, so 15000 shows as 1W.
                if (tempCount >= 10000) {
                    verText = (int) (tempCount/ 10000) + "W";
                } else {
                    verText = "" + (int) tempCount;
                }
                // The baseline, whose value is zero, gets no label.
                if(lineCount - 1 != i) {
                    canvas.drawText(verText, 10, linePosY - 10, textPaint);
                }
            }
        }
    }

    /**
     * color is a colour resource id, not a colour value; -1 selects the default grid colour. The
     * width is always 2 px.
     */
    private void drawVerLine(Canvas canvas, float startX, float startY, float stopX, float stopY, int color) {
        if(color == -1) {
            linePaint.setColor(getResources().getColor(R.color.col_eff2f7));
        } else {
            linePaint.setColor(getResources().getColor(color));
        }
        linePaint.setStrokeWidth(2.0f);
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }


    private void drawVerLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        drawVerLine(canvas,startX,startY,stopX,stopY,-1);
    }

    /**
     * Relies on the list being ordered by ascending x, as resetDataPos and changeDataPos keep it,
     * so consecutive entries join into one curve.
     */
    private void drawCircleAndLines(Canvas canvas) {
        if(splashDataList != null) {
            int count = splashDataList.size();
            //先绘制背景色
            drawLinearGradient(canvas,count);
            textPaint.setTextSize(DensityUtil.sp2px(context, 12));
            for (int i = 0; i < count; i++) {
                SplashData tempSplashData = splashDataList.get(i);
                float x = tempSplashData.getX();
                float y = tempSplashData.getY();

                // Each point draws the segment to its right neighbour, so the last point draws
                // none.
                if (i != count - 1) {
                    SplashData tempNextSplashData = splashDataList.get(i + 1);
                    float nextX = tempNextSplashData.getX();
                    float nextY = tempNextSplashData.getY();

                    linePaint.setColor(getResources().getColor(R.color.col_f8d));
                    linePaint.setStrokeWidth(DensityUtil.dip2px(context, 1.5f));
                    canvas.drawLine(x, y, nextX, nextY, linePaint);
                }

                // An unclicked point is a dotColor ring of dotRadius with a white centre. The
                // clicked point is a white disc, then a dotColor disc 2 dp smaller, then a white
                // disc 5 dp smaller, which forms a thicker ring.
                if (!tempSplashData.isClicked()) {
                    dotPaint.setStyle(Paint.Style.STROKE);
                    dotPaint.setColor(dotColor);
                    canvas.drawCircle(x, y, dotRadius, dotPaint);
                    dotPaint.setStyle(Paint.Style.FILL);
                    dotPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dotRadius - 0.5f, dotPaint);
                } else {
                    canvas.drawCircle(x, y, dotOuterRadius, dotOuterPaint);
                    dotPaint.setStyle(Paint.Style.FILL);
                    dotPaint.setColor(dotColor);
                    canvas.drawCircle(x, y, dotOuterRadius - DensityUtil.dip2px(context, 2), dotPaint);

                    dotPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dotOuterRadius - DensityUtil.dip2px(context, 5), dotPaint);

                    if (tempSplashData.isClicked()) {
                        textPaint.setColor(getResources().getColor(R.color.col_fe9861));
                    } else {
                        textPaint.setColor(getResources().getColor(R.color.col_6));
                    }
                    linePaint.setColor(getResources().getColor(R.color.col_ffb5));
                    linePaint.setStrokeWidth(DensityUtil.dip2px(context, 0.5f));
                    // The connector runs from the bottom of the outer circle down to the baseline,
                    // clamped so it never starts below the baseline.
                    float selectedVerLineY = y + dotOuterRadius;
                    if (selectedVerLineY > viewHeight - linePaddingBottom) {
                        selectedVerLineY = viewHeight - linePaddingBottom;
                    }
                    canvas.drawLine(x, selectedVerLineY, x, viewHeight - linePaddingBottom, linePaint);
                    float bitmapX,textWidth,textX,bottomFormartTextY;
                    float bitmapY, bitmapEndX, bitmapEndY;
                    // Points below the middle of the plot area get the down-pointing bubble above
                    // them, and higher points get the up-pointing bubble below them, which keeps
                    // the bubble inside the plot.
                    if(y > (viewHeight - linePaddingBottom + linePaddingTop) / 2) { //在中点之下

                        textWidth = textPaint.measureText(tempSplashData.getCalendarFormatValue());
                        // The bubble starts a fifth of its width left of the dot. It is widened to
                        // the text width plus 30 px when the text does not fit.
                        bitmapX = x - downBitmapW / 5;
                        bitmapY = y - dotOuterRadius - downBitmapH;
                        bitmapEndY = bitmapY + downBitmapH;
                        bottomFormartTextY = bitmapY + 5 + (downBitmapH / 2);
                        if (textWidth > downBitmapW) {
                            bitmapEndX = bitmapX + textWidth + 30;
                            // Centres the text in the bubble by taking the left edge, adding half
                            // the bubble width and subtracting half the text width.
                            textX = bitmapX - textPaint.measureText(tempSplashData.getCalendarFormatValue()) / 2 + (textWidth + 30) / 2;
                        } else {
                            bitmapEndX = bitmapX + downBitmapW;
                            textX = bitmapX - textPaint.measureText(tempSplashData.getCalendarFormatValue()) / 2 + downBitmapW / 2.0f;
                        }
                        canvas.drawBitmap(downBitmap, null, new RectF(bitmapX, bitmapY, bitmapEndX, bitmapEndY), new Paint());

                    } else {
                        textWidth = textPaint.measureText(tempSplashData.getCalendarFormatValue());

                        bitmapX = x - upBitmapW / 5;
                        bitmapY = y + dotOuterRadius;
                        bitmapEndY = bitmapY + upBitmapH;
                        bottomFormartTextY = bitmapY + (upBitmapH / 2) + getTextHeight() / 2;
                        if (textWidth > upBitmapW) {
                            bitmapEndX = bitmapX + textWidth + 30;
                            textX = bitmapX - textPaint.measureText(tempSplashData.getCalendarFormatValue()) / 2 + (textWidth + 30) / 2;
                        } else {
                            bitmapEndX = bitmapX + upBitmapW;
                            textX = bitmapX - textPaint.measureText(tempSplashData.getCalendarFormatValue()) / 2 + upBitmapW / 2.0f;
                        }
                        canvas.drawBitmap(upBitmap, null, new RectF(bitmapX, bitmapY, bitmapEndX, bitmapEndY), new Paint());
                    }
                    textPaint.setColor(Color.WHITE);
                    canvas.drawText(tempSplashData.getCalendarFormatValue(), textX, bottomFormartTextY, textPaint);

                }
                String bottomText = tempSplashData.getCalendarX();
                // The selected point's date label is drawn darker. Only when a listener is set
                // does the point become currentSelectedData and get reported, once per arming of
                // isNeedRrefreshData.
                if (tempSplashData.isSelected()) {
                    textPaint.setColor(getResources().getColor(R.color.col_29));
                    if (listener != null) {
                        currentSelectedData = tempSplashData;
                        if(isNeedRrefreshData) {
                            listener.onScrollListener(tempSplashData);
                            isNeedRrefreshData = false;
                        }
                    }
                } else {
                    textPaint.setColor(getResources().getColor(R.color.progress_gray_bg));
                }
                float bottomX = x - textPaint.measureText(bottomText) / 2;
                // Date labels sit one text height above the bottom edge, and their positions are
                // stored back into the data.
                float bottomY = viewHeight - getTextHeight();
                canvas.drawText(bottomText, bottomX, bottomY, textPaint);

                tempSplashData.setBottomTextX(bottomX);
                tempSplashData.setBottomTextY(bottomY);
                linePaint.setStrokeWidth(3.0f);
                // Draws six ticks per slot from the bottom edge: a 10 dp tick at the point and
                // five 4 dp ticks every horSpace/6 px to its right, which is 30 px apart for 180
                // px slots.
                for (int m = 0; m < 6; m++) {
                    if (m == 0) {
                        drawVerLine(canvas,x, viewHeight,x, viewHeight - DensityUtil.dip2px(context, 10),R.color.darker_grayt);
                    } else {
                        drawVerLine(canvas,x + (horSpace/6) * m, viewHeight, x + (horSpace/6) * m, viewHeight - DensityUtil.dip2px(context, 4),R.color.darker_grayt);
                    }
                }
            }
        }
    }
    /**
     * Draws a vertical grid line through each point, then fills the area under the curve with a
     * vertical gradient from the highest point (maxY) down to the baseline.
     */
    private void drawLinearGradient(Canvas canvas,int count) {
        Path pathContour = new Path();
        for (int i = 0; i < count; i++) {
            SplashData tempSplashData = splashDataList.get(i);
            float x = tempSplashData.getX();
            float y = tempSplashData.getY();

            drawVerLine(canvas,x, viewHeight - linePaddingBottom, x,0);

            // The outline starts on the baseline under the first point, runs through the following
            // points and drops back to the baseline under the last, so filling the path covers the
            // area beneath the curve.
            if (i == 0) {
                if(y != viewHeight - linePaddingBottom) {
                    pathContour.moveTo(x, viewHeight - linePaddingBottom);
                } else {
                    pathContour.moveTo(x, y);
                }
            } else if (i == count - 1) {
                pathContour.lineTo(x, y);
                if(y != viewHeight - linePaddingBottom) {
                    pathContour.lineTo(x,viewHeight - linePaddingBottom);
                }
            } else {
                pathContour.lineTo(x, y);
            }
        }

        // 设置渐变
        Shader shader = new LinearGradient(leftMaxValue, maxY, leftMaxValue, viewHeight - linePaddingBottom, new int[]{ startColor, endColor}, null, Shader.TileMode.CLAMP);// 一个材质,打造出一个线性梯度沿著一条线。
        rectPaint.setShader(shader);
        canvas.drawPath(pathContour, rectPaint);
    }

    /**
     * 获取字体高度
     */
    private float getTextHeight(){
        // Stores and returns the current text paint's line height, from ascent to descent rounded
        // up, which is used to place labels vertically.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        return textHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps later events, including ACTION_UP, coming to this
        // view.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastPointX = event.getX();
                lastPointY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                //判断活动方向左滑还是右滑
                if(Math.abs(lastPointX - x) > Math.abs(lastPointY - y)) {
                    if(x - lastPointX > 10) {
                        moving = -horSpace;
                    } else if(x - lastPointX < 0 && Math.abs(x - lastPointX) > 10) {
                        moving = horSpace;
                    } else {
                        moving = 0;
                    }
                    if(moving != 0) {
                        isNeedRrefreshData = true;
                        changeDataPos();
                        invalidate();
                    }else{//点击事件
                        getClickedPos(x,y);
                    }
                } else {
                    // A vertical-dominant release is a tap only if it moved under 10 px on both
                    // axes; otherwise it is ignored.
                    if(Math.abs(lastPointX - x ) < 10 && Math.abs(lastPointY - y ) < 10) {
                        //点击事件处理
                        getClickedPos(x,y);
                    }
                }
                break;
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    /**
     * Taps in the bottom label strip scroll the chart, and taps elsewhere are hit-tested against
     * the dots.
     */
    private void getClickedPos(float lastPointX, float lastPointY) {
        if(lastPointY <= viewHeight && lastPointY > viewHeight - linePaddingBottom - dotOuterRadius / 2) {

            if(splashDataList != null) {
                // The strip is split into fifths. On a 1080 px screen, a tap at x 100 falls in the
                // first fifth and gives moving = -360, so the point at x 180 moves to 540 and
                // becomes selected. The middle fifth gives moving 0, which keeps positions but
                // resets selection to the centre point.
                if(lastPointX > 0 && lastPointX < screenWidth / 5.0) {
                    moving = horSpace * -2;
                } else if(lastPointX > screenWidth / 5.0 && lastPointX < screenWidth * 2 / 5.0 ) {
                    moving = -horSpace;
                } else if(lastPointX > screenWidth * 3.0f / 5.0f && lastPointX < screenWidth * 4.0 / 5.0) {
                    moving = horSpace;
                } else if(lastPointX > screenWidth * 4.0f / 5.0f && lastPointX < screenWidth) {
                    moving = horSpace * 2;
                } else {
                    moving = 0;
                }
                isNeedRrefreshData = true;
                changeDataPos();
                invalidate();
            }
        } else if(splashDataList != null) {
            int count = splashDataList.size();
            // Each point's clicked flag is cleared while scanning. A hit is a tap within 2 *
            // dotRadius of the dot on both axes.
            for(int i = 0; i < count; i++) {
                SplashData splashData = splashDataList.get(i);
                boolean originClickedFlag = splashData.isClicked();
                splashData.setClicked(false);
                float x = splashData.getX();
                float y = splashData.getY();
                if(lastPointX < x + 2*dotRadius && lastPointX > x - 2*dotRadius && lastPointY < y + 2*dotRadius && lastPointY > y - 2*dotRadius) {
                    // Tapping the already clicked dot restores its flag and returns without
                    // notifying or redrawing.
                    if(originClickedFlag) {
                        splashData.setClicked(true);
                        return;
                    }
                    // Tapping the selected point arms a fresh onScrollListener report on the next
                    // draw.
                    isNeedRrefreshData = splashData.isSelected();
                    splashData.setClicked(true);
                    if(listener != null) {
                        listener.onClickListener(splashData);
                    }
                    invalidate();
                }
            }
        }
    }

    /**
     * Shifts every point by -moving and rebuilds the list in x order. With 180 px slots and
     * firstDotX 540, the bounds are -540 and 1620. A swipe right gives moving -180, so the point
     * at 1620 would reach 1800, past the right bound; it is instead placed at -540 - (-180 + 0 +
     * 180) = -540 and moved to the front of the list.
     */
    public void changeDataPos(){
        if(splashDataList != null) {
            List<SplashData> tempSplashDatas = new ArrayList<>();
            tempSplashDatas.addAll(splashDataList);
            int leftPos = 0;
            int count = splashDataList.size();
            for(int i = 0; i < count; i++) {
                SplashData tempSplashData = splashDataList.get(i);
                float tempX = tempSplashData.getX() - moving;
                // On left overflow with moving 180, the point at -540 would reach -720, so it goes
                // to 1620 - (180 - 0 - 180) = 1620 at the end of the list.
                if(tempX < leftMaxValue) {
                    tempSplashDatas.remove(0);
                    tempSplashData.setX(rightMaxValue - (moving - ( tempSplashData.getX() - leftMaxValue) -  horSpace));
                    tempSplashDatas.add(tempSplashData);
                } else if(tempX > rightMaxValue) {
                    tempSplashDatas.remove(i);
                    tempSplashData.setX(leftMaxValue - (moving + ( rightMaxValue - tempSplashData.getX()) +  horSpace));
                    tempSplashDatas.add(leftPos, tempSplashData);
                    leftPos++;
                } else {
                    tempSplashData.setX(tempX);
                }

                // Selection needs x to equal firstDotX exactly; every other point loses both its
                // selected and clicked flags.
                if(tempSplashData.getX() == firstDotX) {
                    tempSplashData.setSelected(true);
                    tempSplashData.setClicked(true);
                } else {
                    tempSplashData.setSelected(false);
                    tempSplashData.setClicked(false);
                }
            }

            // The existing list object is refilled rather than replaced.
            splashDataList.clear();
            splashDataList.addAll(tempSplashDatas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height comes straight from the height spec's size, whatever its mode.
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        realHeight = viewHeight - linePaddingTop - linePaddingBottom;
        // Four lines give three gaps, so a realHeight of 520 gives a verSpace of about 173.3.
        verSpace = realHeight / (lineCount - 1);
        // Slots run from six horSpace left of the centre to six right, so 540 ± 1080 gives -540
        // and 1620.
        leftMaxValue = horSpace * -6 + firstDotX;
        rightMaxValue = horSpace * 6 + firstDotX;
    }
    /**
     * The first call lays out the list. Later calls only copy values onto existing entries with
     * the same calendarX, leaving x, y and order untouched, and incoming entries with no match are
     * ignored.
     */
    public void setSplashDataList(List<SplashData> splashDataList) {
        if(this.splashDataList != null){//替换数据
            int count = splashDataList.size();
            int count1 = this.splashDataList.size();
            for(int i = 0; i < count; i++) {
                SplashData tempSplashData = splashDataList.get(i);
                String tempX = tempSplashData.getCalendarX();
                for(int j = 0; j < count1; j++) {
                    SplashData tempSplashData1 = this.splashDataList.get(j);
                    String tempX1 = tempSplashData1.getCalendarX();
                    if(tempX.equals(tempX1)) {
                        tempSplashData1.setCalendarFormatValue(tempSplashData.getCalendarFormatValue());
                        tempSplashData1.setCalendarValue(tempSplashData.getCalendarValue());
                    }
                }
            }
        }else{
            resetDataPos(splashDataList);
        }
        invalidate();
    }

    /**
     * Lays out thirteen entries: indices 0 to 6 go at the centre and the six slots to its right,
     * and indices 7 to 12 go at slots -6 to -1. The result is ordered left to right, and entry 0
     * starts selected and clicked.
     */
    private void resetDataPos(List<SplashData> splashDataList) {
        if(splashDataList != null) {
            List<SplashData> tempSplashDatas = new ArrayList<>();
            int count = splashDataList.size();
            maxY = viewHeight;
            for(int i = 0; i < count; i++) {
                int multiple = 0;
                SplashData tempSplashData = splashDataList.get(i);
                if(i < 7) {
                    multiple = i;
                    if(i == 0) {
                        tempSplashData.setSelected(true);
                        tempSplashData.setClicked(true);
                    }
                } else {
                    multiple = i - 13;
                }
                tempSplashData.setX(firstDotX + horSpace * multiple);
                // y maps calendarValue linearly upward from the baseline, reaching realHeight at
                // maxPrice, so half of maxPrice lands halfway up. Any negative y is clamped to 0.
                // The string must parse as a float.
                float y = viewHeight - linePaddingBottom - realHeight / maxPrice * Float.parseFloat(tempSplashData.getCalendarValue());
                if(y < maxY) {
                    if(y < 0) {
                        y = 0 ;
                    }
                    maxY = y;
                }
                tempSplashData.setY(y);
                if(i < 7) {
                    tempSplashDatas.add(tempSplashData);
                } else {
                    // Inserting at i - 7 puts entries 7 to 12 before entries 0 to 6, each group in
                    // its original order.
                    tempSplashDatas.add(i - 7, tempSplashData);
                }
            }
            this.splashDataList = tempSplashDatas;
        }
    }
    public void setMaxPrice(float maxPrice){
        this.maxPrice = maxPrice;
    }
    public void setListener(SplashesScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the stored strings of the current selected point; it does not recompute its y
     * or redraw.
     */
    public void refreshByDataChange(String price, String showPrice) {
        if(currentSelectedData != null) {
            currentSelectedData.setCalendarValue(price);
            currentSelectedData.setCalendarFormatValue(showPrice);
        }
    }
}
