/*
 * Draws a two-state slide switch from bitmaps and moves its knob by touch. init loads the track
 * and knob images and scales the knob to the track height. onTouch records the finger position and
 * sets the state. onDraw turns nowStatus, onSlip and nowX into a knob position and picks the
 * matching pair of images. The knob on the left half means on and the right half means off, and
 * each finger lift reports the state to the OnChangedListener.
 */
package com.brivatix.common.custome.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivatix.chaoaicai.R;

@SuppressLint({ "ClickableViewAccessibility", "DrawAllocation", "NewApi" })
public class WiperSwitch  extends View  implements View.OnTouchListener {
	// True from a press on the track until the finger lifts; while it is set, onDraw follows nowX
	// instead of nowStatus.
	private boolean onSlip = false;
	public boolean nowStatus = false;// 当前状态 ,是否打开,on 为true ,off 为 false
	private float downX, nowX;// 按下时的x,当前的x
	private OnChangedListener listener;// 回调函数
	protected Bitmap bg_on;// 开启时的背景图片
	protected Bitmap bg_off;// 关闭时的背景图片
	protected Bitmap bg_trace;// 开关时图片
	protected Bitmap bg_but;// 滑动的图片
	protected Bitmap bg_trace1;// 开关时图片
	protected Bitmap bg_trace2;// 开关时图片

	public WiperSwitch(Context context) {
		super(context);
		init();
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void init() {
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_off);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_off);
		bg_trace1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_on_off_bg);
		bg_trace2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_on_on_bg);
		bg_trace = bg_trace2;

		int newWidth = bg_trace2.getHeight();
		int newHeight = newWidth;

		int width = bg_on.getWidth();
		int height = bg_on.getHeight();
		
		// The knob is scaled so that its size plus a 20 px margin matches the track height; a 60
		// px high track and an 80 px knob give 60 / 100 = 0.6, a knob of about 48 px.
		float scaleWidth = ((float) newWidth) / (width + 20);
		float scaleHeight = ((float) newHeight) / (height + 20);

		// 创建操作图片用的Matrix对象
		Matrix matrix = new Matrix();
		// 缩放图片动作画廊
		matrix.postScale(scaleWidth, scaleHeight);
		bg_on = Bitmap.createBitmap(bg_on, 0, 0, width, height, matrix, true);
		bg_off = Bitmap.createBitmap(bg_off, 0, 0, width, height, matrix, true);
		setOnTouchListener(this);
	}

	public boolean getStatus(){
		return this.nowStatus;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float y = 5;
		float x = 0;
		
		bg_but = bg_off;
		bg_trace = bg_trace2;
		
		if (onSlip) {// 是否是在滑动状态,
			// While dragging, the knob is centred on the finger, and a finger past the track's
			// right edge pins the knob centre at that edge.
			if (nowX >= bg_trace.getWidth())
				x = bg_trace.getWidth() - bg_on.getWidth()/2;// 减去小图片的一半长度
			else
				x = nowX - bg_on.getWidth()/2;
		} else {
			if (nowStatus)// 根据当前状态 ,确定开关状态
				x = 0;
			else
				x = bg_trace.getWidth() - bg_but.getWidth();
		}
		if (x < 0)// 对位置进行异常判断
			x = 0;
		else if (x > bg_trace.getWidth() - bg_but.getWidth())
			x = bg_trace.getWidth() - bg_but.getWidth();
		
		// The knob's left edge chooses the images: with a 120 px track and a 48 px knob, x below
		// 60 - 24 = 36 shows the on knob with bg_trace1, otherwise the off knob with bg_trace2.
		if(x < bg_trace.getWidth() / 2 - bg_but.getWidth() / 2)
		{
			bg_but = bg_on;
			bg_trace = bg_trace1;
		}
		else
		{
			bg_but = bg_off;
			bg_trace = bg_trace2;
		}
		
		canvas.drawBitmap(bg_trace, matrix, paint);// 画出背景

		// 画出拉动开关小滑块 x,y为小滑块的左上角
		canvas.drawBitmap(bg_but, x,  y, paint);

	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press beyond the track's right or bottom edge is not consumed, so the switch
			// neither starts sliding nor redraws.
			if( event.getX() > (bg_trace.getWidth()) ||  event.getY() > bg_trace.getHeight()){
				return false;
			}
			onSlip = true;
			downX = event.getX();
			nowX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			onSlip = false;
			// Only the release side sets the state: on a 120 px track a release at x = 70 means
			// off and at x = 50 means on. The listener fires on every release, even when the state
			// is unchanged.
			if (event.getX() >= (bg_trace.getWidth() / 2)) {
				nowStatus = false;
				nowX = bg_trace.getWidth() - bg_on.getWidth();
			} else {
				nowStatus =true;
				nowX = 0;
			}
			if (listener != null) {
				listener.OnChanged(this, nowStatus);
			}
			break;
		default:
			break;
		}
		invalidate();
		return true;
	}

	// 为该组建设置事件侦听
	public void setOnChangedListener(OnChangedListener l) {
		listener = l;
	}

	// nowX is read only while sliding, so drawing follows nowStatus.
	public void setChecked(boolean checked)
	{
		if(checked)
		{
			nowX = (float)bg_trace.getWidth();
		}
		else
		{
			nowX = 0;
		}
		nowStatus = checked;
	}
	
	public interface OnChangedListener {
		public void OnChanged(WiperSwitch WiperSwitch, boolean checkState);
	}
}
