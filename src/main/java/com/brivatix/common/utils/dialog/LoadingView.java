package com.brivatix.common.utils.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A spinning progress indicator shown inside a placeholder container of the screen while its data
 * loads. load puts the indicator into the container and shows the container; stop takes it out
 * and hides the container when it then holds nothing else (a container that holds the screen's
 * data stays shown). One LoadingView holds one indicator, so a second load moves it rather than
 * adding another.
 */
public class LoadingView {

	private final ProgressBar progressBar;

	public LoadingView(Context context) {
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
	}

	public void load(ViewGroup container) {
		if (container == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) progressBar.getParent();
		if (parent != container) {
			if (parent != null) {
				parent.removeView(progressBar);
			}
			container.addView(progressBar, centeredParams(container));
		}
		progressBar.setVisibility(View.VISIBLE);
		container.setVisibility(View.VISIBLE);
	}

	public void stop(ViewGroup container) {
		if (container == null) {
			return;
		}
		if (progressBar.getParent() == container) {
			container.removeView(progressBar);
		}
		if (container.getChildCount() == 0) {
			container.setVisibility(View.GONE);
		}
	}

	private static ViewGroup.LayoutParams centeredParams(ViewGroup container) {
		int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (container instanceof FrameLayout) {
			return new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER);
		}
		if (container instanceof LinearLayout) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wrap, wrap);
			params.gravity = Gravity.CENTER;
			return params;
		}
		return new ViewGroup.LayoutParams(wrap, wrap);
	}
}
