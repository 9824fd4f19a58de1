/*
 * Hosts a two-page ViewPager and three tab labels: the first two tabs select pages, and the third
 * opens a group chat screen instead of a page. The constructor takes the host's context and an add
 * button that lives outside this fragment's layout. This fragment becomes that button's click
 * handler and shows it only while the first tab is selected. Clicking it builds a bottom popup
 * whose two entries start AddHuanHuanBa or MyHuanHuanActivity. Swiping reaches changeTab through
 * the page listener, so the tab colors and the button follow the pager. Chat login values and the
 * group id come from the private "user" SharedPreferences.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bravalor.hsh.anyouphone.AddHuanHuanBa;
import com.bravalor.hsh.anyouphone.MainActivity;
import com.bravalor.hsh.anyouphone.MyHuanHuanActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.huanxin.ChatActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class NewXiaoYuanYiJiao extends BaseFragment implements View.OnClickListener{
	/**
	 * Set only by the two-argument constructor and used for preferences, colors and intents, so it
	 * must be non-null before onCreateView.
	 */
	private Context context;
	private TextView xiaoyuanyijiao_liaotianshi;
	private TextView xiaoyuanyijiao_huanhuanba;
	private TextView xiaoyuanyijiao_yuerba;
	private ViewPager xiaoyuanyijiao_viewpager;
	private int index;
	private LinearLayout babyonline_bottom;
	private PopupWindow pingjiapopupwindow;
	private LinearLayout huanhuanba_my;
	private LinearLayout huanhuanba_submit;
	private ArrayList<Fragment> fragmentsList; 
	private HuanHuanBaFragment huanhuanba;
	private YuErBaFragment yuerba;
	/**
	 * The saved userName with an "anyor_" prefix; if no name is saved, the default makes it
	 * "anyor_0".
	 */
	private String userName_huanxin;
	private String userPass_huanxin;
	/**
	 * Belongs to the caller's layout and is not inflated here; onCreateView and changeTab only
	 * toggle its visibility.
	 */
	private ImageView addhuanhuan;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_yijiao_new, container,false);
		getUserInfo();
		addhuanhuan.setVisibility(View.GONE);
		babyonline_bottom = (LinearLayout) view.findViewById(R.id.babyonline_bottom);
		xiaoyuanyijiao_liaotianshi=(TextView)view.findViewById(R.id.xiaoyuanyijiao_liaotianshi);
		xiaoyuanyijiao_liaotianshi.setOnClickListener(this);
		xiaoyuanyijiao_huanhuanba=(TextView)view.findViewById(R.id.xiaoyuanyijiao_huanhuanba);
		xiaoyuanyijiao_huanhuanba.setOnClickListener(this);
		xiaoyuanyijiao_yuerba=(TextView)view.findViewById(R.id.xiaoyuanyijiao_yuerba);
		xiaoyuanyijiao_yuerba.setOnClickListener(this);
		xiaoyuanyijiao_viewpager=(ViewPager)view.findViewById(R.id.xiaoyuanyijiao_viewpager);
		// A limit of 3 exceeds the two pages, so both pages stay created while either one is
		// shown.
		xiaoyuanyijiao_viewpager.setOffscreenPageLimit(3);
		fragmentsList=new ArrayList<Fragment>();
		huanhuanba=new HuanHuanBaFragment(context);
		yuerba=new YuErBaFragment(context);
		fragmentsList.add(huanhuanba);
		fragmentsList.add(yuerba);
		xiaoyuanyijiao_viewpager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
		xiaoyuanyijiao_viewpager.setOnPageChangeListener(new NewXiaoYuanYiJiao.MyPageListener());
		// Tab 0 makes addhuanhuan visible again after it was hidden above.
		changeTab(0);
		return view;
	}
	public NewXiaoYuanYiJiao() {
		super();
	}
	/**
	 * Registers this fragment as the button's listener at construction, so its clicks reach
	 * onClick under R.id.addhuanhuan.
	 */
	public NewXiaoYuanYiJiao(Context context,ImageView addhuanhuan) {
		super();
		this.context=context;
		this.addhuanhuan=addhuanhuan;
		this.addhuanhuan.setOnClickListener(this);
	}
	/**
	 * 获取存储在Sharedpreferences中的用户详细登录信息
	 * 
	 */
	private void getUserInfo() {
		SharedPreferences sp=context.getSharedPreferences("user", Context.MODE_PRIVATE);
		userName_huanxin="anyor_"+sp.getString("userName", "0");
		userPass_huanxin=sp.getString("userPass", "0");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A new popup is built on every click and shown centered horizontally against
		// babyonline_bottom.
		case R.id.addhuanhuan:
			initpingjiapopwindows();
			pingjiapopupwindow.showAtLocation(babyonline_bottom, Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.xiaoyuanyijiao_huanhuanba:
			changeTab(0);
			break;
		case R.id.xiaoyuanyijiao_yuerba:
			changeTab(1);
			break;
		case R.id.xiaoyuanyijiao_liaotianshi:
			changeTab(2);
			break;
		case R.id.huanhuanba_submit:
			Intent intent1=new Intent(context, AddHuanHuanBa.class);
			startActivity(intent1);
			break;
		case R.id.huanhuanba_my:
			Intent intent=new Intent(context, MyHuanHuanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Takes a 0-based tab number. Cases 0 and 1 recolor the labels and jump the pager to that page
	 * without animation. Case 2 colors the chat label blue but leaves the pager where it is and
	 * opens ChatActivity instead.
	 */
	private void changeTab(int i) {
		switch (i) {
		case 0:
			addhuanhuan.setVisibility(View.VISIBLE);
			xiaoyuanyijiao_liaotianshi.setTextColor(context.getResources().getColor(R.color.island_textgray));
			xiaoyuanyijiao_huanhuanba.setTextColor(context.getResources().getColor(R.color.login_blue));
			xiaoyuanyijiao_yuerba.setTextColor(context.getResources().getColor(R.color.island_textgray));
			xiaoyuanyijiao_viewpager.setCurrentItem(0,false);
			break;
		case 1:
			addhuanhuan.setVisibility(View.GONE);
			xiaoyuanyijiao_huanhuanba.setTextColor(context.getResources().getColor(R.color.island_textgray));
			xiaoyuanyijiao_liaotianshi.setTextColor(context.getResources().getColor(R.color.island_textgray));
			xiaoyuanyijiao_yuerba.setTextColor(context.getResources().getColor(R.color.login_blue));
			xiaoyuanyijiao_viewpager.setCurrentItem(1,false);
			break;
		case 2:
			addhuanhuan.setVisibility(View.GONE);
			xiaoyuanyijiao_yuerba.setTextColor(context.getResources().getColor(R.color.island_textgray));
			xiaoyuanyijiao_huanhuanba.setTextColor(context.getResources().getColor(R.color.island_textgray));
			xiaoyuanyijiao_liaotianshi.setTextColor(context.getResources().getColor(R.color.login_blue));
			SharedPreferences sp=context.getSharedPreferences("user",Context.MODE_PRIVATE);
			// A missing room_id reads as empty, which shows a toast and returns before any
			// activity starts.
			String room_id=sp.getString("room_id", "");
			if("".equals(room_id)){
				Base.showToastS(context,"暂无群组");
				return;
			}else{
				Intent intent = new Intent(context, ChatActivity.class);
		        // 传过去群聊id
		        intent.putExtra("chatType", 2);
		        intent.putExtra("groupId", room_id);
		        // Request code 0 sends any result back to this fragment's onActivityResult.
		        startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the popup at full width and content height, focusable, with the soft keyboard allowed
	 * and the window resized for it. It also rebinds the two entry views, so the fields point at
	 * the newest popup.
	 */
	private void initpingjiapopwindows() {
		View customView = getActivity().getLayoutInflater().inflate(R.layout.layout_tongyan_bottom, null, false);
		pingjiapopupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pingjiapopupwindow.setAnimationStyle(R.style.PingjiaFade);
		pingjiapopupwindow.setFocusable(true);
		pingjiapopupwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pingjiapopupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		pingjiapopupwindow.setBackgroundDrawable(dw);
		// Any touch on the popup's content dismisses a showing popup and clears the field, so a
		// later outside touch finds the field null. Only ACTION_OUTSIDE is reported as handled.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pingjiapopupwindow != null && pingjiapopupwindow.isShowing()) {
					pingjiapopupwindow.dismiss();
					pingjiapopupwindow = null;
				}
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (pingjiapopupwindow != null) {
						pingjiapopupwindow.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		huanhuanba_my=(LinearLayout)customView.findViewById(R.id.huanhuanba_my);
		huanhuanba_submit=(LinearLayout)customView.findViewById(R.id.huanhuanba_submit);
		huanhuanba_my.setOnClickListener(this);
		huanhuanba_submit.setOnClickListener(this);
	}
	
	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Either page sets the static sliding menu's touch mode to margin, so the menu opens only
		 * from the screen edge. changeTab then syncs the tab colors and the add button. With two
		 * pages, i is 0 or 1, so swiping never reaches the chat case.
		 */
		@Override
		public void onPageSelected(int i) {
			if(i == 0) {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}else{
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}
			changeTab(i);
		}
	}
}
