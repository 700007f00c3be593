/*
 * Infers whether the soft keyboard is open from height changes between measure passes, and reports
 * each pass to an optional listener.
 */
package com.brivatix.common.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MyLayout extends LinearLayout {	
		public MyLayout(Context context) {
			super(context);
		}

		public MyLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		private OnSoftKeyboardListener onSoftKeyboardListener;
		private boolean isshow = false;
	
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (onSoftKeyboardListener != null) {
				int newSpec = View.MeasureSpec.getSize(heightMeasureSpec);
				// getMeasuredHeight still holds the height from the last pass, so a smaller new
				// height, for example 1200 after 1800, reads as the keyboard opening.
				int oldSpec = getMeasuredHeight();
				System.out.println(newSpec+"????"+oldSpec);
				if(oldSpec>newSpec){
					onSoftKeyboardListener.onShown();
					isshow = true;
				}else if(oldSpec==newSpec){
					// An unchanged height repeats the last reported state, so the listener is
					// called on every measure pass, not only on changes.
					if(isshow){
						onSoftKeyboardListener.onShown();
					}else{
						onSoftKeyboardListener.onHidden();
					}					
				}
				else{
					onSoftKeyboardListener.onHidden();
					isshow = false;
				}
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		public final void setOnSoftKeyboardListener(
				OnSoftKeyboardListener listener) {
			onSoftKeyboardListener = listener;
		}

		/**软键盘监听接口**/
		public interface OnSoftKeyboardListener {
			/**关闭**/
			void onHidden();

			/**打开**/
			void onShown();
		}
}
