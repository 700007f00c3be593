package com.brivatix.chaoaicai.init.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brivatix.chaoaicai.R;

/**
 * 引导页适配器
 * Every page but the last shows one guide image; the last page inflates the end layout, whose
 * guide_end_imageView1 leaves the guide.
 */
public class GuideFragmentAdapter extends FragmentPagerAdapter {

	/** 引导页图片,按显示顺序 */
	private static final int[] GUIDE_IMAGES = { R.drawable.guide_page_one,
			R.drawable.guide_page_two, R.drawable.guide_page_three };

	public GuideFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		if (position < GUIDE_IMAGES.length) {
			return GuideFragment.newInstance(GUIDE_IMAGES[position], false);
		}
		// 结束界面
		return GuideFragment.newInstance(R.layout.guide_end_fragment, true);
	}

	@Override
	public int getCount() {
		// The image pages plus the end page.
		return GUIDE_IMAGES.length + 1;
	}
}
