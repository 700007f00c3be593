package com.brivatix.common.custome.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A button made of a small spinner and a label, centred. The label takes android:text from the
 * layout. While loading the spinner shows and
 * clicks are ignored.
 */
public class CustomProgressButton extends LinearLayout {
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
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		mTextView.setText(a.getText(0));
		a.recycle();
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
