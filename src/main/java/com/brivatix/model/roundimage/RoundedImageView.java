package com.brivatix.model.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivatix.chaoaicai.R;

/**
 * ImageView whose picture is clipped to a rectangle with rounded corners. The radius comes from
 * the riv_corner_radius attribute (a dimension, 0 by default, which draws square corners).
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private final Path clipPath = new Path();
	private final RectF clipRect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0f);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (cornerRadius <= 0f) {
			super.onDraw(canvas);
			return;
		}
		// Rounds the content area, inside the padding.
		clipRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		clipPath.reset();
		clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
