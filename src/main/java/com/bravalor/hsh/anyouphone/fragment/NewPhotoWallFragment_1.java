/*
 * Shows three photo-wall pages in a ViewPager under three tab labels, with the selected tab drawn
 * in login_blue and the others in island_textgray. onCreateView builds the child fragments, hands
 * them to a pager adapter on the child fragment manager and selects the first tab. Tab clicks go
 * through onClick to changeTab, which takes a 1-based tab number and moves the pager to the
 * matching 0-based page. The page listener's methods are empty, so tab colors change only through
 * changeTab. The Context given to the constructor supplies the colors and is passed to every child
 * fragment.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.base.BaseFragment;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class NewPhotoWallFragment_1 extends BaseFragment implements View.OnClickListener{
	/**
	 * Set only by the one-argument constructor; changeTab and the child fragments use it, so it
	 * must be non-null before onCreateView runs.
	 */
	private Context context;
	private int index;
	private TextView photowall_my1;
	private TextView photowall_class1;
	private TextView photowall_school1;
	private ViewPager photowall_viewpager;
	/**
	 * Rebuilt on every onCreateView, so each new view gets fresh child fragments.
	 */
	private ArrayList<Fragment> fragmentsList;
	private PhotoWall_My my;
	private PhotoWall_Class class1;
	private PhotoWall_School school1;
	public NewPhotoWallFragment_1() {
		super();
	}
	public NewPhotoWallFragment_1(Context context) {
		this.context=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_photowall_new1, container,false);
		fragmentsList=new ArrayList<Fragment>();
		photowall_viewpager=(ViewPager)view.findViewById(R.id.photowall_viewpager);
		photowall_my1=(TextView)view.findViewById(R.id.photowall_my1);
		photowall_class1=(TextView)view.findViewById(R.id.photowall_class1);
		photowall_school1=(TextView)view.findViewById(R.id.photowall_school1);
		photowall_school1.setOnClickListener(this);
		photowall_my1.setOnClickListener(this);
		photowall_class1.setOnClickListener(this);
		my=new PhotoWall_My(context);
		class1=new PhotoWall_Class(context);
		school1=new PhotoWall_School(context);
		// Page order is my, class, school, the order of the tabs, so changeTab(i) shows tab i's page.
		fragmentsList.add(my);
		fragmentsList.add(class1);
		fragmentsList.add(school1);
		// The child fragment manager ties the pages' lifecycles to this fragment rather than to
		// the activity.
		photowall_viewpager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		photowall_viewpager.setOnPageChangeListener(new NewPhotoWallFragment_1.MyPageListener());
		// Starts on the tab labelled by photowall_my1, which is page 0.
		changeTab(1);
		return view;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photowall_my1:changeTab(1);break;
		case R.id.photowall_class1:changeTab(2);break;
		case R.id.photowall_school1:changeTab(3);break;
		default:break;
		}
	}
	/**
	 * Maps tabs 1, 2 and 3 to pages 0, 1 and 2. For example, changeTab(3) colors the school label
	 * blue and the other two gray, then calls setCurrentItem(2, false) to jump there without a
	 * scroll animation. Any other number changes nothing.
	 */
	private void changeTab(int i) {
		switch (i) {
		case 1:
			photowall_my1.setTextColor(context.getResources().getColor(R.color.login_blue));
			photowall_class1.setTextColor(context.getResources().getColor(R.color.island_textgray));
			photowall_school1.setTextColor(context.getResources().getColor(R.color.island_textgray));
			photowall_viewpager.setCurrentItem(0, false);
			break;
		case 2:
			photowall_my1.setTextColor(context.getResources().getColor(R.color.island_textgray));
			photowall_class1.setTextColor(context.getResources().getColor(R.color.login_blue));
			photowall_school1.setTextColor(context.getResources().getColor(R.color.island_textgray));
			photowall_viewpager.setCurrentItem(1, false);
			break;
		case 3:
			photowall_my1.setTextColor(context.getResources().getColor(R.color.island_textgray));
			photowall_class1.setTextColor(context.getResources().getColor(R.color.island_textgray));
			photowall_school1.setTextColor(context.getResources().getColor(R.color.login_blue));
			photowall_viewpager.setCurrentItem(2, false);
			break;
		default:
			break;
		}
	}
	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int i) {
		}
	}
}
