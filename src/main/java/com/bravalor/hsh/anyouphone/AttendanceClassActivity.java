/*
 * Shows one class's attendance as a two-page pager with a two-label tab bar: the first page lists
 * attendance for the Attendance.Attendance1 passed in the intent, and the second is a contact
 * page. onCreate reads that record, initView binds the views and sets the title, and initFragment
 * builds both fragments, sets the pager adapter and selects the first tab. Tab taps go through
 * onClick to changeTab, which recolors the labels and jumps the pager to the matching page.
 */
package com.bravalor.hsh.anyouphone;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.bean.Attendance;
import com.bravalor.hsh.anyouphone.fragment.AttendanceClassFragment;
import com.bravalor.hsh.anyouphone.fragment.ContactFragment;

import java.util.ArrayList;

public class AttendanceClassActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private Activity context;
	private ArrayList<Fragment> mPageViews;
	private ViewPager mViewPager;
	private TextView attendande_class_tv, contact_class_tv;
	private ImageView attendance_class_back;
	private Attendance.Attendance1 attendance1;
	private TextView attendance_class_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 页面自己用带参数的构造方法创建各个Fragment，不让系统用无参构造方法重建它们
		super.onCreate(null);
		setContentView(R.layout.activity_attendance_class);
		this.context = this;
		// The caller must put an Attendance.Attendance1 under the key "attendance". initView reads
		// its class name straight away, so this lookup has to come before initView.
		attendance1 = (Attendance.Attendance1) getIntent().getSerializableExtra(
				"attendance");
		// initView must run before initFragment, because initFragment sets the adapter on
		// mViewPager and changeTab recolors the tab labels, and initView is what looks all of them
		// up.
		initView();
		initFragment();
	}

	private void initFragment() {
		mPageViews = new ArrayList<Fragment>();
		AttendanceClassFragment attendanceFragment = new AttendanceClassFragment(
				context, attendance1);
		mPageViews.add(attendanceFragment);
		ContactFragment contactFragment = new ContactFragment(context);
		mPageViews.add(contactFragment);
		mViewPager.setAdapter(new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), mPageViews));
		mViewPager.setOnPageChangeListener(this);
		// Starts on tab 1, which changeTab maps to pager page 0, the attendance list.
		changeTab(1);
	}

	public void initView() {
		attendance_class_back = (ImageView) findViewById(R.id.attendance_class_back);
		attendance_class_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		attendance_class_title = (TextView) findViewById(R.id.attendance_class_title);
		attendance_class_title.setText(attendance1.getClass_name());
		mViewPager = (ViewPager) findViewById(R.id.attendance_class_contact_viewpager);
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
		// has to rebuild either one.
		mViewPager.setOffscreenPageLimit(2);// 预加载
		attendande_class_tv = (TextView) findViewById(R.id.attendande_class_tv);
		attendande_class_tv.setOnClickListener(this);
		contact_class_tv = (TextView) findViewById(R.id.contact_class_tv);
		contact_class_tv.setOnClickListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attendande_class_tv:
			changeTab(1);
			break;
		case R.id.contact_class_tv:
			changeTab(2);
			break;
		default:
			break;
		}

	}

	/**
	 * Tab numbers are 1-based and pager pages are 0-based. Index 1 shows login_blue on the
	 * attendance label, gray on the contact label, and page 0; index 2 swaps the colors and shows
	 * page 1; any other value changes nothing. Passing false to setCurrentItem jumps without the
	 * scroll animation.
	 */
	private void changeTab(int index) {
		switch (index) {
		case 1:
			attendande_class_tv.setTextColor(context.getResources().getColor(
					R.color.login_blue));
			contact_class_tv.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			mViewPager.setCurrentItem(0, false);
			break;
		case 2:
			attendande_class_tv.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			contact_class_tv.setTextColor(context.getResources().getColor(
					R.color.login_blue));
			mViewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

}
