/*
 * Progress view that draws an open circular arc and then a three-segment check mark inside it,
 * according to the progress value. setProgress stores the value and requests a redraw, and onDraw
 * recomputes all geometry from the current size each time. Progress 0 to 80 sweeps the arc. The
 * ranges 80 to 90, 90 to 95 and 95 to 100 each grow one segment of the mark, and above 100 the
 * full figure is drawn.
 */
package com.brivatix.common.custome.xListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class circleProgressView extends View {


	private Paint mPaint;
	private int progress;

	int width ;
	int height;
	private int radius;
	int offset;
	int startPointX;
	int startPointY;
	int twoPointX;
	float twoPointXX;
	int twoPointY;
	float twoPointYY;

	int threePointX;
	int threePointY;
	float threeXX;
	float threeYY;


	int fourPointX;
	int fourPointY;
	float fourXX;
	float fourYY;



	public circleProgressView(Context context) {
		super(context);
		initData();
	}

	public circleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	public circleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData();
	}

	private void initData() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xffe65659);
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = getWidth();
		height = getHeight();
		offset = 5;

		if (width <= height) {
			// The smaller side sets the radius, inset by offset. The check-mark points assume a
			// square view centred at radius + offset.
			radius = width / 2 - offset;
		} else {
			radius = height / 2 - offset;
		}

		RectF oval = new RectF(offset, offset, width - offset,
				height - offset);
		// 对勾起点：圆上 40° 处（0.6981317007977318 为 40° 的弧度值）
		startPointX = (int) ((radius + offset) - radius * (Math.cos(0.6981317007977318)));

		startPointY = (int) ((radius + offset) + radius * (Math.sin(0.6981317007977318)));

		// For a 60 by 60 view, radius is 25 and the centre is 30,30. The start point falls near
		// 10,46, followed by 25,30, then 30,35, then 40,25.
		twoPointX = radius ;
		twoPointY = radius + offset;

		threePointX = radius + offset;
		threePointY = radius + offset * 2;

		fourPointX = radius + offset * 3;
		fourPointY = radius;

		// 0-80 画圆弧，80-100 依次画出对勾的三段线
		if (progress <= 80) {
			// Integer math: progress 40 sweeps 320 * 40 / 80 = 160 degrees clockwise from the left
			// side.
			canvas.drawArc(oval, 180, 320 * progress / 80, false, mPaint);
		} else if ((80 < progress) && (progress <= 100)) {

			canvas.drawArc(oval, 180, 320, false, mPaint);

			if (progress <= 90) {
				// The operands are ints, so the step is integer-divided before it widens to float.
				// In the 60 pixel example at progress 85, x is 10 + 5 * 15 / 10 = 17.
				twoPointXX = startPointX + (progress - 80) * (twoPointX - startPointX) / 10;
				twoPointYY = startPointY + (progress - 80) * (twoPointY - startPointY) / 10;
				canvas.drawLine(startPointX,startPointY,twoPointXX,twoPointYY,mPaint);
			} else if ((90 < progress) && (progress <= 95)) {
				canvas.drawLine(startPointX,startPointY,twoPointX,twoPointY,mPaint);
				threeXX = twoPointX + (progress - 90) * (threePointX - twoPointX) / 5;
				threeYY = twoPointY + (progress - 90) * (threePointY - twoPointY) / 5;
				canvas.drawLine(twoPointX,twoPointY,threeXX,threeYY,mPaint);

			} else {
				canvas.drawLine(startPointX,startPointY,twoPointX,twoPointY,mPaint);
				canvas.drawLine(twoPointX,twoPointY,threePointX,threePointY,mPaint);
				fourXX = threePointX + (progress - 95) * (fourPointX - threePointX) / 5;
				fourYY = threePointY + (progress - 95) * (fourPointY - threePointY) / 5;
				canvas.drawLine(threePointX,threePointY,fourXX,fourYY,mPaint);
			}
		}else if(progress >= 100){
			canvas.drawArc(oval, 180, 320, false, mPaint);

			canvas.drawLine(startPointX,startPointY,twoPointX,twoPointY,mPaint);
			canvas.drawLine(twoPointX,twoPointY,threePointX,threePointY,mPaint);
			canvas.drawLine(threePointX,threePointY,fourPointX,fourPointY,mPaint);
		}
	}


	public int getProgress() {
		return progress;
	}

	/**
	 * postInvalidate allows this to be called from a non-UI thread.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}
}
