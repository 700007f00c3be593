/*
 * Pages through a fixed array of guide views in a ViewPager, adding each supplied view to the
 * container when it is instantiated and removing it when it is destroyed. Tapping iv_homeguide01
 * on the page at position 1 removes the guide overlay from the FrameLayout and stores the "state"
 * preference. On any other page, the tap jumps straight to position 1.
 */
package com.brivatix.chaoaicai.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivatix.chaoaicai.R;
import com.brivatix.common.utils.SharePrefUtil;

/**
 * 功能描述 : 新手引导Adapter (首页)
 */
public class NewGuideAdapter extends PagerAdapter {

	DisplayMetrics dm;
	
	private Context context;
	private View[] views;
	private FrameLayout fm;

	View view;
	ViewPager vp;
	public NewGuideAdapter(Context context, View[] views, FrameLayout fm, View view, ViewPager vp){
		this.context = context;
		this.views = views;
		this.fm = fm;
		this.view = view;
		this.vp = vp;
	}
	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View v = views[position];
		// The position is copied into a final local so that the anonymous click listener can read
		// it.
		final int pos = position;
		v.findViewById(R.id.iv_homeguide01).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pos == 1){
					fm.removeView(view);
					SharePrefUtil.saveString(context,"state","启动了");
				}else{
					// Passing false makes the jump to page 1 immediate, with no scroll animation.
					vp.setCurrentItem(1, false);
				}
			}
		});
		container.addView(v);
		return v;
		
	}
}
