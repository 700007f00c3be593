/*
 * Draws a four-point chart: a filled polygon under the points, a background bitmap, a marker
 * bitmap at each point, a triangle above each marker and a rounded label with text above that.
 * Each point's height is a fraction of 80% of the view height, shifted down by 20% of it, so 1
 * sits at the bottom and smaller values sit higher. The increment methods only apply negative
 * deltas, which raise a point; they request a redraw and then report the current height to their
 * listener. Setters for heights and texts do not redraw by themselves.
 */
package com.brivatix.common.custome.shouyiView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivatix.chaoaicai.R;

public class ShouyiView extends View{

    private OnFirstHeightChangeListener mFirstHeightListener;
    /**
     * A non-negative delta leaves the height unchanged and skips the redraw, but the listener
     * still receives the current height. For example, from 1, a delta of -0.2 gives 0.8 and the
     * point moves up.
     */
    public void incrementFirstHeight(float pointHeight) {
        if (pointHeight < 0) {
            float tempNumber = getFirstPointHeght() + pointHeight;
            setFirstPointHeght(tempNumber);
            postInvalidate();
        }
        if (mFirstHeightListener != null) {
            mFirstHeightListener.onFirstHeightChangeListener(getFirstPointHeght());
        }
    }
    public void setOnFirstHeightChangeListener(OnFirstHeightChangeListener listener) {
        this.mFirstHeightListener = listener;
    }
    public interface OnFirstHeightChangeListener {
        void onFirstHeightChangeListener(float pointHeight);
    }


    private OnSecondHeightChangeListener mSecondHeightListener;
    /**
     * Same rule as incrementFirstHeight, applied to the second point.
     */
    public void incrementSecondHeight(float pointHeight) {
        if (pointHeight < 0) {
            float tempNumber = getSecondPointHeght() + pointHeight;
            setSecondPointHeght(tempNumber);
            postInvalidate();
        }
        if (mSecondHeightListener != null) {
            mSecondHeightListener.onSecondHeightChangeListener(getSecondPointHeght());
        }
    }
    public void setOnSecondHeightChangeListener(OnSecondHeightChangeListener listener) {
        this.mSecondHeightListener = listener;
    }
    public interface OnSecondHeightChangeListener {
        void onSecondHeightChangeListener(float pointHeight);
    }

    private OnThirdHeightChangeListener mThirdHeightListener;
    /**
     * Same rule as incrementFirstHeight, applied to the third point.
     */
    public void incrementThirdHeight(float pointHeight) {
        if (pointHeight < 0) {
            float tempNumber = getThirdPointHeght() + pointHeight;
            setThirdPointHeght(tempNumber);
            postInvalidate();
        }
        if (mThirdHeightListener != null) {
            mThirdHeightListener.onThirdHeightChangeListener(getThirdPointHeght());
        }
    }
    public void setOnThirdHeightChangeListener(OnThirdHeightChangeListener listener) {
        this.mThirdHeightListener = listener;
    }
    public interface OnThirdHeightChangeListener {
        void onThirdHeightChangeListener(float pointHeight);
    }

    private OnFouthHeightChangeListener mFouthHeightListener;
    /**
     * Same rule as incrementFirstHeight, applied to the fourth point.
     */
    public void incrementFouthHeight(float pointHeight) {
        if (pointHeight < 0) {
            float tempNumber = getFouthPointHeght() + pointHeight;
            setFouthPointHeght(tempNumber);
            postInvalidate();
        }
        if (mFouthHeightListener != null) {
            mFouthHeightListener.onFouthHeightChangeListener(getFouthPointHeght());
        }
    }
    public void setOnFouthHeightChangeListener(OnFouthHeightChangeListener listener) {
        this.mFouthHeightListener = listener;
    }
    public interface OnFouthHeightChangeListener {
        void onFouthHeightChangeListener(float pointHeight);
    }

    /**
     * The one Paint used for every shape and text; each drawing step sets its own color, style and
     * text size before use.
     */
    private Paint mPaint;
    /**
     * Recomputed at the start of every onDraw from the current view size, and read by the helper
     * drawing methods.
     */
    private int width;
    private int heightLay;
    private int height;
    private int heightOffset;

    /**
     * Fractions of the chart height, where 1 puts a point at the bottom edge. Canvas y grows
     * downward, so lower values draw higher.
     */
    private float firstPointHeight = 1;
    private float secondPointHeight = 1;
    private float thirdPointHeight = 1;
    private float fouthPointHeight = 1;

    /**
     * Label texts shown above each point. They are measured on every draw, so they must not be
     * null.
     */
    private String firstTxt = "0.00";
    private String secondTxt = "0.00";
    private String thirdTxt = "0.00";
    private String fouthTxt = "0.00";



    public ShouyiView(Context context) {
        super(context);
        initData();
    }

    public ShouyiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public ShouyiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }


    public float getFirstPointHeght() {
        return firstPointHeight;
    }

    public void setFirstPointHeght(float firstPointHeght) {
        this.firstPointHeight = firstPointHeght;
    }

    public float getSecondPointHeght() {
        return secondPointHeight;
    }

    public void setSecondPointHeght(float secondPointHeght) {
        this.secondPointHeight = secondPointHeght;
    }

    public float getThirdPointHeght() {
        return thirdPointHeight;
    }

    public void setThirdPointHeght(float thirdPointHeght) {
        this.thirdPointHeight = thirdPointHeght;
    }

    public float getFouthPointHeght() {
        return fouthPointHeight;
    }

    public void setFouthPointHeght(float fouthPointHeght) {
        this.fouthPointHeight = fouthPointHeght;
    }

    public String getFirstTxt() {
        return firstTxt;
    }

    public void setFirstTxt(String firstTxt) {
        this.firstTxt = firstTxt;
    }

    public String getSecondTxt() {
        return secondTxt;
    }

    public void setSecondTxt(String secondTxt) {
        this.secondTxt = secondTxt;
    }

    public String getThirdTxt() {
        return thirdTxt;
    }

    public void setThirdTxt(String thirdTxt) {
        this.thirdTxt = thirdTxt;
    }

    public String getFouthTxt() {
        return fouthTxt;
    }

    public void setFouthTxt(String fouthTxt) {
        this.fouthTxt = fouthTxt;
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Anti-aliasing smooths the polygon edges, triangles and rounded label corners.
        mPaint = new Paint();mPaint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        heightLay = getHeight();
        // For a 500 px tall view, height is 400 and heightOffset is 100, so a point height of 0.5
        // is drawn at y = 400 * 0.5 + 100 = 300.
        height = (int) (heightLay * 0.8);
        heightOffset = (int) (heightLay * 0.2);


        // Horizontal positions near 1/8, 3/8, 5/8 and 7/8 of the width, each nudged by a few
        // pixels: an 800 px wide view gives 99, 300, 502 and 704.
        int firstWidth  = width / 8 - 1;
        int secondWidth = width / 8 * 3;
        int thirdWidth  = width / 8 * 5 + 2;
        int fouthWidth  = width / 8 * 7 + 4;

        /*绘制点连线*/
        mPaint.setColor(0xFFFCF7F7);
        mPaint.setStyle(Paint.Style.FILL);
        Path mPath = new Path();
        // The polygon starts and ends at y = heightLay + heightOffset, 600 for a 500 px view. That
        // is below the bottom edge, so the fill reaches the bottom under all four points.
        mPath.moveTo(firstWidth, heightLay + heightOffset);
        mPath.lineTo(firstWidth, height * firstPointHeight + heightOffset);
        mPath.lineTo(secondWidth, height * secondPointHeight + heightOffset);
        mPath.lineTo(thirdWidth, height * thirdPointHeight + heightOffset);
        mPath.lineTo(fouthWidth, height * fouthPointHeight + heightOffset);
        mPath.lineTo(fouthWidth, heightLay + heightOffset);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        /*绘制背景*/
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shouyi_bg);
        Rect bgSrc = new Rect();
        bgSrc.left = 0;
        bgSrc.top = 0;
        bgSrc.right = bgBitmap.getWidth();
        bgSrc.bottom = bgBitmap.getHeight();
        Rect bgDst = new Rect();
        // The background bitmap is scaled into the middle 90% of the width and the full height,
        // and is drawn over the filled polygon.
        bgDst.left = (int) (0.05 * width);
        bgDst.top = 0;
        bgDst.right = (int) (0.95 * width);
        bgDst.bottom = heightLay;
        canvas.drawBitmap(bgBitmap, bgSrc, bgDst, null);

        /*绘制点*/
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shouyi_point);
        int imgWidth = bitmap.getWidth();
        int offSet = imgWidth / 2;
        // Each marker is centered horizontally on its x position and sits with its bottom edge at
        // the point's y, using the image width as its height.
        canvas.drawBitmap(bitmap, firstWidth - offSet, height * firstPointHeight -imgWidth + heightOffset, null);
        canvas.drawBitmap(bitmap, secondWidth - offSet, height * secondPointHeight -imgWidth + heightOffset, null);
        canvas.drawBitmap(bitmap, thirdWidth - offSet, height * thirdPointHeight -imgWidth + heightOffset, null);
        canvas.drawBitmap(bitmap, fouthWidth - offSet, height * fouthPointHeight -imgWidth + heightOffset, null);


        /*绘制三角形*/
        mPaint.setColor(0xFFE69698);
        mPaint.setStyle(Paint.Style.FILL);
        // The path is shared and never reset, so each drawThridPath call draws the triangles added
        // by earlier calls again along with its own.
        Path triPath = new Path();

        // The marker width is passed as the radius argument so the triangles and labels clear the
        // marker drawn above each point.
        drawThridPath(canvas, triPath, firstWidth, firstPointHeight, imgWidth);
        drawThridPath(canvas, triPath, secondWidth, secondPointHeight, imgWidth);
        drawThridPath(canvas, triPath, thirdWidth, thirdPointHeight, imgWidth);
        drawThridPath(canvas, triPath, fouthWidth, fouthPointHeight, imgWidth);

        /*绘制带背景的字*/
        Rect txtRect = new Rect();
        drawTextWithBG(canvas, txtRect, firstTxt, firstWidth, firstPointHeight, imgWidth);
        drawTextWithBG(canvas, txtRect, secondTxt, secondWidth, secondPointHeight, imgWidth);
        drawTextWithBG(canvas, txtRect, thirdTxt, thirdWidth, thirdPointHeight, imgWidth);
        drawTextWithBG(canvas, txtRect, fouthTxt, fouthWidth, fouthPointHeight, imgWidth);

    }

    /**
     * 绘制三角形
     * @param canvas
     * @param triPath
     * @param width
     * @param precent
     * @param radius
     */
    private void drawThridPath (Canvas canvas, Path triPath, int width, float precent, int radius) {
        // The apex sits 5 px above the marker top and points down at it. The base lies 35 px
        // higher, running from 30 px left to 35 px right of the point.
        triPath.moveTo(width, height * precent -5 - radius + heightOffset);
        triPath.lineTo(width - 30, height * precent -40 - radius + heightOffset);
        triPath.lineTo(width + 35, height * precent -40 - radius + heightOffset);
        triPath.close();
        canvas.drawPath(triPath, mPaint);

    }

    /**
     * 绘制带背景字
     * @param canvas
     * @param txtRect
     * @param txtStr
     * @param width
     * @param heightPrecent
     * @param radius
     */
    private void drawTextWithBG (Canvas canvas, Rect txtRect, String txtStr, int width,float heightPrecent, int radius) {
        mPaint.setTextSize(24);
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.FILL);
        // Text is measured at size 24 before the background is drawn, so the label box fits the
        // actual glyph bounds of the string.
        mPaint.getTextBounds(txtStr, 0, txtStr.length(), txtRect);
        int txtWidth = txtRect.width();
        int txtHeight = txtRect.height();
        mPaint.setColor(0xFFE99698);
        mPaint.setStyle(Paint.Style.FILL);
        RectF roundRectF  = new RectF();
        // The box runs from 15 px left of the text to 20 px right of it. For text 60 px wide at x
        // = 300, that is 255 to 350.
        roundRectF.left = width - txtWidth/2 - 15;
        // With the point at y = 300, a 20 px marker and 18 px tall text, the top is 300 - 12 - 20
        // - 18 - 12 = 238 and the bottom is 300 - 11 - 20 = 269.
        roundRectF.top = height * heightPrecent -12 - radius - txtHeight - 12 + heightOffset;
        roundRectF.right = txtWidth/2 + width + 20;
        roundRectF.bottom = height * heightPrecent -11 - radius+ heightOffset;
        // The corner radius grows with the text width: a third of it, 20 px for 60 px wide text.
        canvas.drawRoundRect(roundRectF, txtWidth/3, txtWidth/3, mPaint);
        mPaint.setTextSize(24);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
        // The text starts half its width left of the point, so it is centered on it. For the
        // example above, its baseline is 300 - 15 - 20 - 18/5 = 262, inside the 238 to 269 box.
        canvas.drawText(txtStr, width -txtWidth/2, height * heightPrecent -15 - radius - txtHeight/5 + heightOffset, mPaint);
    }


}
