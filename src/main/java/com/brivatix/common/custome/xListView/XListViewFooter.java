package com.brivatix.common.custome.xListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivatix.chaoaicai.R;

/**
 * Load-more footer. Pulling the list up past its end grows the bottom margin of the content,
 * which XListView reads to decide whether to load the next page.
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;// 正常界面
	public final static int STATE_READY = 1;// 松开加载
	public final static int STATE_LOADING = 2;// 正在加载
	public final static int STATE_NODATA = 3;// 没有更多数据

	private View mContentView;// 底部容器
	private View mProgressBar;// 加载进度条
	private TextView mHintView;// 提示文本

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContentView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(mContentView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mProgressBar = mContentView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) mContentView.findViewById(R.id.xlistview_footer_hint_textview);
		setState(STATE_NORMAL);
	}

	/**
	 * While loading only the progress bar shows; every other state shows its hint text.
	 */
	public void setState(int state) {
		if (state == STATE_LOADING) {
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			return;
		}
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		if (state == STATE_READY) {
			mHintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_NODATA) {
			mHintView.setText(R.string.xlistview_footer_hint_nodata);
		} else {
			mHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Collapses the content to height 0, used while load-more is switched off.
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
}
