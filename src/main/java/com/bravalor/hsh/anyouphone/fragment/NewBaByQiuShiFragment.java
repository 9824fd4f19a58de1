/*
 * Shows two feeds, everyone's and the user's own, as pages of a ViewPager with a pair of tab
 * labels above it, plus a button that opens SendTongYanActivity. Tab taps and page swipes both end
 * in changeTab, which colours the active label and moves the pager, so the labels and the visible
 * page stay in step. The feed fragments are created once per view and handed to
 * NewsFragmentPagerAdapter through the child fragment manager.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bravalor.hsh.anyouphone.MainActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.SendTongYanActivity;
import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.base.BaseFragment;

import java.util.ArrayList;

/**
 * 说说Fragment
 * 
 */
@SuppressLint("ValidFragment")
public class NewBaByQiuShiFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private ImageView tongyan_new_send;// 新建话题
	private TextView tongyan_all;// 所有人说说
	private TextView tongyan_my;// 我的说说
	private LinearLayout tongyan_all1;// 所有人说说
	private LinearLayout tongyan_my1;// 我的说说
	private ViewPager tongyan_viewpager;
	private ArrayList<Fragment> fragmentsList;
	private int index;
	private TextView tongyan_textview_all;
	private TextView tongyan_textview_my;
	private TongYan_My my;
	private TongYan_All all;
	private Context context;

	public NewBaByQiuShiFragment() {

	}

	public NewBaByQiuShiFragment(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_qiushi_new, container,
				false);
		tongyan_my = (TextView) view.findViewById(R.id.tongyan_my);
		tongyan_my.setOnClickListener(this);
		tongyan_all = (TextView) view.findViewById(R.id.tongyan_all);
		tongyan_all.setOnClickListener(this);
		tongyan_my1 = (LinearLayout) view.findViewById(R.id.tongyan_my1);
		tongyan_my1.setOnClickListener(this);
		tongyan_all1 = (LinearLayout) view.findViewById(R.id.tongyan_all1);
		tongyan_all1.setOnClickListener(this);
		tongyan_new_send = (ImageView) view.findViewById(R.id.tongyan_new_send);
		tongyan_new_send.setOnClickListener(this);
		tongyan_textview_all = (TextView) view
				.findViewById(R.id.tongyan_textview_all);
		tongyan_textview_my = (TextView) view
				.findViewById(R.id.tongyan_textview_my);
		fragmentsList = new ArrayList<Fragment>();
		tongyan_viewpager = (ViewPager) view.findViewById(R.id.tongyan_viewpager);
		// A limit of 3 is more than the two pages need, so both feeds stay alive while the user
		// swipes between them.
		tongyan_viewpager.setOffscreenPageLimit(3);
		// 实例化各个界面的布局对象
		all = new TongYan_All(context);
		my = new TongYan_My(context);
		// The add order fixes the page indices used by changeTab: 0 is TongYan_All and 1 is
		// TongYan_My.
		fragmentsList.add(all);
		fragmentsList.add(my);
		tongyan_viewpager.setAdapter(new NewsFragmentPagerAdapter(
				getChildFragmentManager(), fragmentsList));
		tongyan_viewpager.setOnPageChangeListener(new MyPageListener());
		// 页面初始化显示第一页
		changeTab(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the LinearLayout ids switch tabs. The tongyan_all and tongyan_my TextViews are
		// registered too, but they fall into default.
		switch (v.getId()) {
		case R.id.tongyan_all1: // 全部说说
			changeTab(0);
			break;
		case R.id.tongyan_my1: // 我的说说
			changeTab(1);
			break;
		case R.id.tongyan_new_send: // 新建话题

			Intent intent = new Intent(context,
					SendTongYanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Writes a separator line to standard output each time the fragment resumes. It changes no
		// state.
		System.out.println("-=-=-=-=-=-=-=-=-=-==-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
	}

	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Both branches put the SlidingMenu above-view in margin touch mode. On either page
			// the side menu therefore opens only by dragging from the screen edge, and ordinary
			// swipes go to the pager.
			if (position == 0) {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			} else {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}
			// A swipe updates the labels here. The setCurrentItem inside changeTab then targets
			// the page already shown.
			changeTab(position);
		}
	}

	/**
	 * Handles only 0 and 1; any other value matches no case and changes nothing. Example:
	 * changeTab(1) paints the "my" label login_blue and the "all" label island_textgray, then
	 * jumps to page 1 without animation.
	 */
	private void changeTab(int tab) {
		switch (tab) {
		case 0:// 全部说说

			tongyan_textview_all.setTextColor(context.getResources()
					.getColor(R.color.login_blue));
			tongyan_textview_my.setTextColor(context.getResources().getColor(R.color.island_textgray));
			tongyan_viewpager.setCurrentItem(0, false);
			break;
		case 1:// 我的说说
			tongyan_textview_my.setTextColor(context.getResources()
					.getColor(R.color.login_blue));
			tongyan_textview_all.setTextColor(context.getResources().getColor(R.color.island_textgray));
			tongyan_viewpager.setCurrentItem(1, false);
			break;
		}
	}

}
