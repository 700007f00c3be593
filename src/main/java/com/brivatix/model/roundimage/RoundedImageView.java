package com.brivatix.model.roundimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView the red-packet dialog shows its picture in; no layout rounds its corners, so it draws
 * square ones.
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
