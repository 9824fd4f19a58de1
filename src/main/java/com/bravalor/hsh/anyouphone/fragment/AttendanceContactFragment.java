/*
 * Hosts two pages in a ViewPager, an AttendanceFragment and a ContactFragment, each created with
 * the Activity passed to this fragment. It keeps two header labels in step with the current page.
 * Tapping a label and swiping both go through changeTab, which colours the chosen label login_blue
 * and the other island_textgray, then moves the pager without animation. initView must run before
 * initFragment, because initFragment sets the adapter and listener on the pager that initView
 * finds.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bravalor.hsh.anyouphone.MainActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.base.BaseFragment;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AttendanceContactFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	private View rootView;
	private Activity context;
	
	public AttendanceContactFragment() {
		super();
	}

	public AttendanceContactFragment(Activity context) {
		super();
		this.context = context;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_attendance_contact, container, false);
		initView();
		initFragment();
		return rootView;
	}
	
	private ViewPager mViewPager;
	/**
	 * List order is page order: index 0 is attendance and 1 is contact, matching changeTab's
	 * indices.
	 */
	private ArrayList<Fragment> mPageViews;
	
	private TextView attendande_tv, contact_tv;

	private void initFragment() {
		mPageViews = new ArrayList<Fragment>();
		AttendanceFragment attendanceFragment = new AttendanceFragment(context);
		mPageViews.add(attendanceFragment);
		ContactFragment contactFragment = new ContactFragment(context);
		mPageViews.add(contactFragment);

		mViewPager.setAdapter(new NewsFragmentPagerAdapter(
				getChildFragmentManager(), mPageViews));
		mViewPager.setOnPageChangeListener(this);

		changeTab(0);

	}
	
	public void initView() {
		mViewPager = (ViewPager) rootView.findViewById(R.id.attendance_contact_viewpager);
		// With only two pages, a limit of 2 keeps both created while switching.
		mViewPager.setOffscreenPageLimit(2);
		
		attendande_tv = (TextView) rootView.findViewById(R.id.attendande_tv);
		attendande_tv.setOnClickListener(this);
		contact_tv = (TextView) rootView.findViewById(R.id.contact_tv);
		contact_tv.setOnClickListener(this);
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			// MainActivity.sm must already exist. Margin touch mode lets the sliding menu open
			// only from the screen edge, leaving horizontal swipes to the pager.
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
		changeTab(position);
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.attendande_tv:
			changeTab(0);
			break;
		case R.id.contact_tv:
			changeTab(1);
			break;
		default:
			break;
		}

	}

	/**
	 * Indices other than 0 and 1 change nothing. When a click calls this, setCurrentItem moves the
	 * pager, which fires onPageSelected and re-enters changeTab once with the same index. That
	 * second setCurrentItem targets the current page and fires nothing further.
	 */
	private void changeTab(int index) {
		switch (index) {
		case 0:
			attendande_tv.setTextColor(context.getResources()
					.getColor(R.color.login_blue));
			contact_tv.setTextColor(context.getResources().getColor(
					R.color.island_textgray));

			// false switches pages without the scroll animation.
			mViewPager.setCurrentItem(0, false);
			break;
		case 1:
			attendande_tv.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			contact_tv.setTextColor(context.getResources()
					.getColor(R.color.login_blue));

			mViewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}
}
