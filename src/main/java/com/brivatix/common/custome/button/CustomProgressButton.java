package com.brivatix.common.custome.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button made of a small spinner and a label, centred. The label takes android:text,
 * android:textColor and android:textSize from the layout. While loading the spinner shows and
 * clicks are ignored.
 */
public class CustomProgressButton extends LinearLayout {
	// obtainStyledAttributes needs the ids in ascending order
	private static final int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text };

	private ProgressBar mProgressBar;
	private TextView mTextView;
	private boolean mIsLoading = false;

	public CustomProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		setClickable(true);

		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(View.GONE);
		// The gap goes with the spinner, so the label stays centred while it is hidden.
		LinearLayout.LayoutParams progressLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressLp.rightMargin = (int) (6 * context.getResources().getDisplayMetrics().density);
		addView(mProgressBar, progressLp);

		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setDuplicateParentStateEnabled(true);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
			if (a.hasValue(0)) {
				mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(0, 0));
			}
			ColorStateList color = a.getColorStateList(1);
			if (color != null) {
				mTextView.setTextColor(color);
			}
			CharSequence text = a.getText(2);
			if (text != null) {
				mTextView.setText(text);
			}
			a.recycle();
		}
		addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getTextView() {
		return mTextView;
	}

	/**
	 * Shows or hides the spinner beside the label.
	 */
	public void setIsLoading(boolean isLoading) {
		mIsLoading = isLoading;
		mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	/**
	 * A click while loading is dropped, so a pending request is not sent twice.
	 */
	@Override
	public boolean performClick() {
		if (mIsLoading) {
			return false;
		}
		return super.performClick();
	}
}
