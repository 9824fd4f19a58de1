/*
 * Builds the attendance screen as a two-page ViewPager with a tab strip above it. Once the
 * activity exists, the views are bound and the stored user record is read from the "user"
 * preferences. The first page depends on power: "0" gets a personal attendance page for the stored
 * user id, and any other value gets a baby attendance page. The second page is always the
 * full-attendance page. Tab taps and swipes both lead into changeTab, which keeps the strip
 * highlight and the pager position in step.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bravalor.hsh.anyouphone.MainActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.AttendanceClass;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AttendanceFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener{
	
	private View rootView;
	private Activity context;
	private ViewPager mViewPager;
	
	private ArrayList<Fragment> mPageViews;

	private LinearLayout attendande_all_top;
	private TextView attendande_all_tv;
	private TextView attendande_baby_tv;
	
	//user
	private String userId,userName,userPass,power,classid,schoolid,uuid;
	 

	public AttendanceFragment() {
	}
	/**
	 * The Activity given here is the one preferences are read from and the one passed to each
	 * child page.
	 */
	public AttendanceFragment(Activity context) {
		this.context = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView= inflater.inflate(R.layout.fragment_attendance,container,false);
		return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order matters: initView binds mViewPager, which initFragment sets up, and
		// getUserInfo fills power, which initFragment branches on.
		initView();
		getUserInfo();
		initFragment();
	}
	
	/**获得用户信息*/
	private void getUserInfo() {
		// Each missing key falls back to "0", so a user with no stored power is treated as power
		// "0" and gets the personal page.
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		 userId = sp.getString("userId", "0");
		 userName = sp.getString("userName", "0");
		 userPass = sp.getString("userPass", "0");
		 power = sp.getString("power", "0");
		 classid = sp.getString("class_id", "0");
		 schoolid = sp.getString("school_id", "0");
		 uuid = sp.getString("uuid", "0");
	}
	
	private void initFragment() {
		mPageViews = new ArrayList<Fragment>();
		if(power.equals("0")){
			AttendanceClass.AttendanceClass1 attendanceClass1=new AttendanceClass.AttendanceClass1();
			attendanceClass1.setUser_id(userId);
			AttendancePersonFragment personFragment=new AttendancePersonFragment(context,attendanceClass1);
			mPageViews.add(personFragment);
		}else{
			AttendanceBabyFragment babyFragment=new AttendanceBabyFragment(context);
			mPageViews.add(babyFragment);
		}
		AttendanceQuanQinFragment quanQinFragment=new AttendanceQuanQinFragment(context);
		mPageViews.add(quanQinFragment);
		// The child fragment manager is used because the pages live inside this fragment; the list
		// order fixes which fragment is page 0 and which is page 1.
		mViewPager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), mPageViews));
		mViewPager.setOnPageChangeListener(this);
		// Highlights the first tab so the strip matches the pager's starting page.
		changeTab(0);
	}

	public void initView() {
		attendande_all_top = (LinearLayout) rootView.findViewById(R.id.attendande_all_top);
		mViewPager = (ViewPager) rootView.findViewById(R.id.attendance_viewpager);
		// A limit of 2 covers both pages, so neither is torn down while the other is shown.
		mViewPager.setOffscreenPageLimit(2);
		
		attendande_all_tv = (TextView) rootView.findViewById(R.id.attendande_all_tv);
		attendande_all_tv.setOnClickListener(this);
		
		attendande_baby_tv = (TextView) rootView.findViewById(R.id.attendande_baby_tv);
		attendande_baby_tv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// attendande_baby_tv selects page 0 and attendande_all_tv selects page 1, the same indexes
		// changeTab and the pager use.
		case R.id.attendande_baby_tv://个人
			changeTab(0);
			break;
		case R.id.attendande_all_tv://全勤
			changeTab(1);
			break;
		}
		
	}

	/**
	 * Indexes 0 and 1 match the pager's page positions, and other values do nothing. Each case
	 * swaps the blue_new and white text colours between the two tabs, switches the strip
	 * background drawable, and jumps to the page without a scroll animation.
	 */
	private  void changeTab(int i){
		switch (i) {
		case 0:{//本人
			attendande_all_top.setBackgroundResource(R.drawable.children_dynamic_navigation_latest);
			attendande_all_tv.setTextColor(getResources().getColor(R.color.blue_new));
			attendande_baby_tv.setTextColor(getResources().getColor(R.color.white));
			mViewPager.setCurrentItem(0,false);
		}
			break;
		case 1:{//全勤
			attendande_all_top.setBackgroundResource(R.drawable.children_dynamic_navigation_hot);
			attendande_all_tv.setTextColor(getResources().getColor(R.color.white));
			attendande_baby_tv.setTextColor(getResources().getColor(R.color.blue_new));
			mViewPager.setCurrentItem(1,false);
		}
			break;
	
		}
	}
	
	/* 
	 * 当滑动状态改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/* 
	 * 页面滑动过程中不断调用
	 * @param arg0  当前页面
	 * @param arg1  当前页面偏移的百分比
	 * @param arg2  当前页面偏移的像素位置
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	/* 
	 * 当新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int position) {
		
		if(position==0){
			// Both positions set the same margin touch mode, so the sliding menu opens only from
			// an edge drag and horizontal swipes inside the pages reach the pager.
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}else{
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
		changeTab(position);
	}
}
