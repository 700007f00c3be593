/*
 * Draws a ring-shaped progress indicator with optional centred text. The constructor reads the
 * text, its colour, size and offsets from layout attributes and prepares the paints and mask
 * filters once. On every pass, onDraw recomputes the radius from the measured width and paints the
 * embossed track, two thin border rings, the progress arc and then the text. setProgress is the
 * only setter that requests a redraw, so other changes show on the next draw.
 */
package com.brivatix.common.custome.circleprogressbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.DensityUtil;

public class CircleProgressBar extends View {
	private Context mContext;
	private float progress = 0;
	private int max = 100;
	private int width;
	private int height;

	private Paint pathPaint = null;
	private Paint fillArcPaint = null;

	private int pathColor = 0xffe5e5e5;
	/**
	 * This has no default, so the arc colour is 0, fully transparent, until setProgressColor is
	 * called.
	 */
	private int progressColor;
	private int pathBorderColor = 0xffe5e5e5;
	private int pathWidth = 2;
	private int radius = 20;
	private RectF oval;
	private EmbossMaskFilter emboss = null;
	float[] direction = new float[] { 1, 1, 1 };// 设置光源的方向
	float light = 0.4f;// 设置环境光亮度
	float specular = 6;// 选择要应用的镜面反射级别
	float blur = 3.5f;// 向mask应用一定级别的模糊

	private BlurMaskFilter mBlur = null;

	private Paint textPaint;
	private Rect rectText;
	private String midText;
	private int midTextColor;
	private float midTextSize;
	private float midTextOffsetX;
	private float midTextOffsetY;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The 2 dp default stroke width is converted to pixels once, before any drawing.
		pathWidth = DensityUtil.dip2px(mContext, pathWidth);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressBar);
		// Styleable indices are 0 text, 1 size, 2 colour, 3 x offset and 4 y offset. The size
		// defaults to 32 px and both offsets default to 0.
		midText = array.getString(0);

		midTextColor = array.getColor(2, 0xffe65659);
		midTextSize = array.getDimension(1, 32);

		midTextOffsetX = array.getDimension(3, 0);
		midTextOffsetY = array.getDimension(4, 0);
		array.recycle();

		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setDither(true);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);

		fillArcPaint = new Paint();
		fillArcPaint.setAntiAlias(true);
		fillArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		fillArcPaint.setStyle(Paint.Style.STROKE);
		fillArcPaint.setDither(true);
		fillArcPaint.setStrokeJoin(Paint.Join.ROUND);

		oval = new RectF();

		emboss = new EmbossMaskFilter(direction, light, specular, blur);
		mBlur = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);

		rectText = new Rect();
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();

		// The radius uses only the width and keeps the outer half of the stroke inside the view; a
		// 200 px wide view with a 6 px stroke gets radius 94.
		radius = this.getMeasuredWidth() / 2 - pathWidth;

		pathPaint.setColor(pathColor);
		pathPaint.setStrokeWidth(pathWidth);
		pathPaint.setMaskFilter(emboss);
		canvas.drawCircle(width / 2, height / 2, radius, pathPaint);

		pathPaint.setStrokeWidth(1f);
		pathPaint.setColor(pathBorderColor);
		// Each 1 px border ring sits half a stroke plus half a pixel outside or inside the track's
		// centre line, so together they outline both edges of the track.
		canvas.drawCircle(width / 2, height / 2, radius + pathWidth / 2 + 0.5f,
				pathPaint);
		canvas.drawCircle(width / 2, height / 2, radius - pathWidth / 2 - 0.5f,
				pathPaint);
		fillArcPaint.setColor(progressColor);

		fillArcPaint.setMaskFilter(mBlur);
		fillArcPaint.setStrokeCap(Paint.Cap.ROUND);
		fillArcPaint.setStrokeWidth(pathWidth);

		oval.set(width / 2 - radius, height / 2 - radius, width / 2 + radius,
				height / 2 + radius);
		// The arc starts at the top (-90 degrees) and sweeps clockwise by progress / max of a full
		// turn; a progress of 25 out of 100 sweeps 90 degrees, to the right-hand side.
		canvas.drawArc(oval, -90, ((progress / max) * 360), false,
				fillArcPaint);

		String text = midText;
		textPaint.setColor(midTextColor);
		textPaint.setTextSize(midTextSize);
		if (text != null) {
			textPaint.getTextBounds(text, 0, text.length(), rectText);
		}
		int widthText = rectText.width();
		int heightText = rectText.height();
		// The text is centred by its measured bounds, with its baseline half the text height below
		// the centre, and then shifted by the configured offsets.
		float leftPoint = width / 2 - widthText / 2 + midTextOffsetX;

		if (midText != null) {
			canvas.drawText(midText, leftPoint,
					height / 2 + heightText / 2 + midTextOffsetY, textPaint);
		}
	}

	// 获取圆环的半径
	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The sizes the parent offers are taken whatever the measure mode, so wrap_content fills
		// all the available space.
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	public String getMidText() {
		return midText;
	}

	public void setMidText(String midText) {
		this.midText = midText;
	}

	public int getMidTextColor() {
		return midTextColor;
	}

	public void setMidTextColor(int midTextColor) {
		this.midTextColor = midTextColor;
	}

	public int getProgressColor() {
		return progressColor;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public int getPathColor() {
		return pathColor;
	}

	public void setPathColor(int pathColor) {
		this.pathColor = pathColor;
	}

}
