package com.brivatix.chaoaicai.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页 今日/发现/资产 三个页面的适配器
 * The titles array must follow the order of the fragment list; the tab indicator reads them
 * through getPageTitle.
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;
	private String[] titles;

	public HomeFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setmFragments(List<Fragment> mFragments) {
		this.mFragments = mFragments;
		notifyDataSetChanged();
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A page without a matching title gets an empty tab text.
		if (titles == null || position >= titles.length) {
			return "";
		}
		return titles[position];
	}
}
