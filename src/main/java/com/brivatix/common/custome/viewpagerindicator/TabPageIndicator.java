/*
 * Builds one TextView tab per page of the bound ViewPager's adapter and keeps the selected flag on
 * the tab whose index equals the pager's current item. setViewPager registers this view as the
 * pager's page-change listener, then notifyDataSetChanged rebuilds the tabs and selects the
 * current page. A tap sets the pager's item, and the pager's onPageSelected callback comes back
 * here to move the selection. Both notifyDataSetChanged and setCurrentItem read mViewPager, so
 * setViewPager must come first.
 */
package com.brivatix.common.custome.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of equal-width tabs, one per page of the bound ViewPager, titled by getPageTitle. The tab
 * of the current page is selected (so selector drawables and colours follow it); tapping a tab
 * shows its page.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The index stored by addTab is the page position, so a tap maps straight to a pager
			// item.
			int newSelected = ((TabView) view).index;
			mViewPager.setCurrentItem(newSelected);
		}
	};

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again returns early, so this view is never registered twice as
		// its listener.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Detaches from the previous pager so its page changes no longer move these tabs.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A page with no title still gets a tab, with empty text, so tab i always matches page
			// i.
			addTab(i, title == null ? "" : title);
		}
		setCurrentItem(mViewPager.getCurrentItem());
		requestLayout();
	}

	private void addTab(int index, CharSequence text) {
		final TabView tabView = new TabView(getContext());
		tabView.index = index;
		tabView.setFocusable(true);
		tabView.setGravity(Gravity.CENTER);
		tabView.setOnClickListener(mTabClickListener);
		tabView.setText(text);
		// Width 0 with weight 1 shares the row equally, e.g. four tabs in 400px get 100px each.
		addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		final int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			// An item outside 0..tabCount-1 leaves every tab unselected.
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Updates the tabs before the outside listener hears of the change.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	private static class TabView extends TextView {
		private int index;

		TabView(Context context) {
			super(context);
		}
	}
}
