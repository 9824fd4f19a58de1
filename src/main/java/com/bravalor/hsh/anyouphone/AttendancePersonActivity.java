/*
 * Shows one student's attendance as a two-page pager with a two-label tab bar: the first page
 * lists attendance for the AttendanceClass.AttendanceClass1 passed in the intent, and the second
 * is a contact page. onCreate reads that record, initView binds the views and puts the student's
 * name in the title, and initFragment builds the two fragments, sets the pager adapter and selects
 * the first tab. Taps on the labels reach changeTab through onClick, which recolors the labels and
 * moves the pager.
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
import com.bravalor.hsh.anyouphone.bean.AttendanceClass;
import com.bravalor.hsh.anyouphone.fragment.AttendancePersonFragment;
import com.bravalor.hsh.anyouphone.fragment.ContactFragment;

import java.util.ArrayList;

public class AttendancePersonActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private Activity context;
	private ArrayList<Fragment> mPageViews;
	private ViewPager mViewPager;
	private TextView attendande_person_tv, contact_person_tv;
	private AttendanceClass.AttendanceClass1 attendanceClass1;
	private ImageView attendance_person_back;
	private TextView attendance_person_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 页面自己用带参数的构造方法创建各个Fragment，不让系统用无参构造方法重建它们
		super.onCreate(null);
		setContentView(R.layout.activity_attendance_person);
		this.context = this;
		// The caller must put an AttendanceClass.AttendanceClass1 under the key "attendanceClass".
		// initView reads its student name immediately, so this lookup has to happen first.
		attendanceClass1 = (AttendanceClass.AttendanceClass1) getIntent().getSerializableExtra(
				"attendanceClass");
		initView();
		// The order matters because initFragment uses mViewPager and changeTab uses both labels,
		// and all three are only assigned in initView.
		initFragment();
	}

	private void initFragment() {
		mPageViews = new ArrayList<Fragment>();
		AttendancePersonFragment attendanceFragment = new AttendancePersonFragment(
				context, attendanceClass1);
		mPageViews.add(attendanceFragment);
		ContactFragment contactFragment = new ContactFragment(context);
		mPageViews.add(contactFragment);
		mViewPager.setAdapter(new NewsFragmentPagerAdapter(
				getSupportFragmentManager(), mPageViews));
		// The activity listens for page changes, but its three callbacks are empty. A swipe
		// therefore moves the pager without recoloring the labels; only taps handled in onClick go
		// through changeTab.
		mViewPager.setOnPageChangeListener(this);
		changeTab(1);
	}

	public void initView() {
		attendance_person_back = (ImageView) findViewById(R.id.attendance_person_back);
		attendance_person_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		attendance_person_title = (TextView) findViewById(R.id.attendance_person_title);
		attendance_person_title.setText(attendanceClass1.getStudent_name());
		mViewPager = (ViewPager) findViewById(R.id.attendance_person_contact_viewpager);
		mViewPager.setOffscreenPageLimit(2);// 预加载
		attendande_person_tv = (TextView) findViewById(R.id.attendande_person_tv);
		attendande_person_tv.setOnClickListener(this);
		contact_person_tv = (TextView) findViewById(R.id.contact_person_tv);
		contact_person_tv.setOnClickListener(this);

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

	/**
	 * Index 1 shows login_blue on the attendance label, gray on the contact label, and page 0;
	 * index 2 reverses the colors and shows page 1. Any other value is ignored. False in
	 * setCurrentItem skips the slide animation.
	 */
	private void changeTab(int index) {
		switch (index) {
		case 1:
			attendande_person_tv.setTextColor(context.getResources().getColor(
					R.color.login_blue));
			contact_person_tv.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			mViewPager.setCurrentItem(0, false);
			break;
		case 2:
			attendande_person_tv.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			contact_person_tv.setTextColor(context.getResources().getColor(
					R.color.login_blue));
			mViewPager.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attendande_person_tv:
			changeTab(1);
			break;
		case R.id.contact_person_tv:
			changeTab(2);
			break;
		default:
			break;
		}
	}

}
