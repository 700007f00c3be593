/*
 * A TextView whose background is a rounded rectangle built from a corner radius, border width,
 * border color and fill color. These values are read from styled attributes at construction. Each
 * setter then replaces one value and rebuilds the background drawable.
 */
package com.brivatix.chaoaicai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;

/**
 * 自定义圆角矩形textview
 */
public class RoundRectTextView extends TextView{
	
	/**
	 * Kept only so init can read the styled attributes.
	 */
	private Context context;
	private float borderWidth;//边框尺寸
	private float cornersRadius;//圆角半径
	private int borderBgResource;//边框颜色
	private int clickBorderBgResource;//点击后边框颜色
	private int internalBgResource;//内部颜色
	private int clickInternalBgResource;//点击后内部颜色
	private int textColor;//文字颜色
	private int clickTextColor;//点击后文字颜色
	private String text;//文字内容

	public RoundRectTextView(Context context) {
		this(context, null);
	}

	public RoundRectTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundRectTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}
	
	private void init(AttributeSet attrs)
	{
		TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectTextView);
		if (tArray != null) {
			// The indexes are positions in the R.styleable.RoundRectTextView array, so reordering
			// that array changes what each call reads.
			borderWidth = tArray.getDimension(0, 0);
			// A default of -1 is the color int with all bits set, which is opaque white.
			borderBgResource = tArray.getColor(1, -1);
			clickBorderBgResource = tArray.getResourceId(2, -1);
			cornersRadius = tArray.getDimension(3, 0);
			internalBgResource = tArray.getColor(4, -1);
			clickInternalBgResource = tArray.getResourceId(5, -1);
			textColor = tArray.getResourceId(6, -1);
			clickTextColor = tArray.getResourceId(7, -1);
			tArray.recycle();
		}
		
		updateValue();
	}
	
	private void updateValue()
	{
		// 创建圆角矩形
		GradientDrawable rectDrawable = new GradientDrawable();
		rectDrawable.setCornerRadius(cornersRadius);
		// The float width is truncated to whole pixels; for example, 1.5 becomes 1.
		rectDrawable.setStroke((int)borderWidth, borderBgResource);
		rectDrawable.setColor(internalBgResource);
		// A fresh drawable on every call replaces the whole background, including any background
		// set elsewhere.
		setBackgroundDrawable(rectDrawable);
	}
	
	public void setStrokeWidth(float strokeWidth) {
		this.borderWidth = strokeWidth;
		updateValue();
	}

	/**
	 * Takes a color int rather than a resource id, because it goes straight to setStroke.
	 */
	public void setBorderBgResource(int borderBg) {
		this.borderBgResource = borderBg;
		updateValue();
	}

	/**
	 * The value is in pixels and is widened to float for the corner radius.
	 */
	public void setCornersRaius(int corners) {
		this.cornersRadius = corners;
		updateValue();
	}

	public void setInternalBgResource(int internalBg) {
		this.internalBgResource = internalBg;
		updateValue();
	}
}
