/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment in list order; the page
 * count is the list's size.
 */
package com.bravalor.hsh.anyouphone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面，每页一个Fragment
 */
public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem is
	 * only asked for pages that do not exist there yet.
	 */
	private ArrayList<Fragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
