/*
 * Shows the class and school album pages in a ViewPager under two tappable tab labels. When the
 * stored power is not "0", it also shows a horizontal strip of albums from the first classroom the
 * server returns, and the addhuanhuan button opens a dialog that creates a new album. Credentials
 * read from the "user" preferences go into every request through UrlConfig.getCommonParam. Tab
 * taps and page swipes both end in changeTab, which keeps current_tab, the dialog title and the
 * new album's typ in step. The static change_flag lets onResume re-read the user and reload both
 * pages.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.bravalor.hsh.anyouphone.MainActivity;
import com.bravalor.hsh.anyouphone.PhotoAlbumActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.adapter.PhotoPersonAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.BaseBean;
import com.bravalor.hsh.anyouphone.bean.ClassRoom;
import com.bravalor.hsh.anyouphone.bean.PhotoPerson;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.DialogUtil;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;
import com.bravalor.hsh.anyouphone.utils.StringUtil;
import com.bravalor.hsh.anyouphone.view.HorizontalListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PhotoWallFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private View rootView;
	private HorizontalListView photowall_hlv;
	
	
	private PhotoWallClassFragment classFragment;
	private PhotoWallSchoolFragment schoolFragment;
	private ViewPager mViewPager;
	public Handler myHandler = new Handler();
	private ArrayList<Fragment> mPageViews;
	
	private TextView photowall_class_tv;
	private TextView photowall_school_tv;
	
	private PhotoPersonAdapter adapterPerson;
	private Activity context;
	private ImageView addhuanhuan;
	/**
	 * getUserInfo fills these from preferences, and every missing key falls back to "0"; power "0"
	 * hides the person strip and the add button.
	 */
	private String userId, userName, userPass, power, classid, schoolid, uuid;
	private String current_name = "班级相册";
	/**
	 * current_name titles the add dialog and current_nameFlag becomes the typ of a new album;
	 * changeTab keeps them matched to the tab, with tab 0 giving "2" and tab 1 giving "3".
	 */
	private String current_nameFlag = "2";
	private int current_tab = 0;
	private LinearLayout photo_bottom_person_ll;
	//0首次或无操作，1操作
	public static int change_flag = 0;
	
	public PhotoWallFragment() {
	}
	/**
	 * onCreateView dereferences both context and addhuanhuan, so a shown instance must be built
	 * through this constructor rather than the empty one.
	 */
	public PhotoWallFragment(Activity context, ImageView addhuanhuan){
		this.context = context;
		this.addhuanhuan = addhuanhuan;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_photowall, container, false);
		// Reset so a freshly built view does not trigger the reload in onResume, which acts only
		// on a later value of 1.
		change_flag = 0;
		// Order matters: the power check and requests need user info, and initView must run before
		// initFragment because changeTab writes to the tab labels and the pager.
		getUserInfo();
		initView();
		initFragment();
		if(power.equals("0")){
			photo_bottom_person_ll.setVisibility(View.GONE);
			addhuanhuan.setVisibility(View.GONE);
		}else{
			photo_bottom_person_ll.setVisibility(View.VISIBLE);
			initDataClass();
			addhuanhuan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					DialogUtil.showEditDialog(context, "新增"+current_name+":", "是", "否",
							new DialogUtil.OnClickYesListener() {
								@Override
								public void onClickYes(String content) {
									// An empty name is rejected locally; otherwise the album takes
									// the typ of whichever tab is current when the dialog is
									// confirmed, not when it opened.
									if(StringUtil.isEmpty(content)){
										Base.showToastS(context, "不能为空");
									}else{
										submitData(content, current_nameFlag);
									}
								}
							}, new DialogUtil.OnClickNoListener() {

								@Override
								public void onClickNo() {
								}
							});
				}
			});
		}
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// A value of 1 re-reads the user, shows or hides the person strip again, and reloads both
		// pages from their first page.
		switch (change_flag) {
		case 0:
			Log.d("qws", "首次或无操作");
			break;
		case 1:
			Log.d("qws", "操作");
			getUserInfo();
			if(power.equals("0")){
				photo_bottom_person_ll.setVisibility(View.GONE);
				addhuanhuan.setVisibility(View.GONE);
			}else{
				photo_bottom_person_ll.setVisibility(View.VISIBLE);
				initDataClass();
			}
			classFragment.reloadData();
			schoolFragment.reloadData();
			break;
		default:
			break;
		}
	}
	private void getUserInfo(){
		SharedPreferences sp = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}
	/**
	 * Two-step load: this request lists classrooms, and only the first classroom's id goes on to
	 * initDataPerson with typ "1"; the progress dialog is opened here before the first request.
	 */
	private void initDataClass() {
		if (isNetworkConnected()) {
			showProgressDialog(context, getResources().getString(R.string.loading));
			String url = UrlConfig.getClasses(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, ""));
			HttpUtil.get(url, new HanlderAsync() {
				
				private String current_classroomid;

				@Override
				public void onSuccess(JSONObject json) {
					try {
						ClassRoom data = JSON.parseObject(json.toString(), ClassRoom.class);
						// Success needs errcode 100000 and at least one classroom; a parse
						// failure, including a null errcode, lands in the catch and shows the
						// app_error toast.
						if(data.getErrcode().equals("100000") && data.getResult().size()>0){
							current_classroomid = data.getResult().get(0).getId();
							initDataPerson("1", current_classroomid);
						}else if(data.getErrcode().equals("000002")){//未登陆状态
							Base.showLoginDialog(context);
						}else{
							Base.showToastS(context, "暂时没有数据");
						}
		            } catch (Exception e) {
		            	e.printStackTrace();
		                Base.showToastS(context, getString(R.string.app_error).toString());
		            }
				}
				
			});
		} else {
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}
	}
	private void initDataPerson(String type, String class_id) {
		if (isNetworkConnected()) {
			// The classroom id goes in as cid while the stored classid still goes into the common
			// parameters; cup=1 and lis=10 are fixed, so the strip holds only this one response.
			String url = UrlConfig.getClassAlbums(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, "&cup=1&lis=10&typ="+type+"&cid="+class_id));
			HttpUtil.get(url, new HanlderAsync() {
				
				@Override
				public void onSuccess(JSONObject json) {
					try {
						PhotoPerson data = JSON.parseObject(json.toString(), PhotoPerson.class);
						if(data.getErrcode().equals("100000") && data.getResult().size()>0){
							// Each successful load replaces the adapter and click listener
							// outright instead of appending to earlier results.
							adapterPerson = new PhotoPersonAdapter(context, data.getResult());
							photowall_hlv.setAdapter(adapterPerson);
							photowall_hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// The cast relies on the adapter returning PhotoPerson1 items,
									// whose id and name are passed to PhotoAlbumActivity.
									PhotoPerson.PhotoPerson1 pp = (PhotoPerson.PhotoPerson1)parent.getItemAtPosition(position);
									Intent intent = new Intent(context, PhotoAlbumActivity.class);
									intent.putExtra("album_id", pp.getId());
									intent.putExtra("album_name", pp.getName());
									context.startActivity(intent);
								}
							});
						}else if(data.getErrcode().equals("000002")){
							Base.showLoginDialog(context);
						}else{
							Base.showToastS(context, "暂时没有数据");
						}
		            } catch (Exception e) {
		            	e.printStackTrace();
		                Base.showToastS(context, getString(R.string.app_error).toString());
		            }
				}
				
			});
		} else {
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}
	}
	private void submitData(String anm,String typ) {
		if (isNetworkConnected()) {
			String encodedAnm;
			try {
				// The name is concatenated into the query string, so it is percent-encoded first;
				// a raw & or space in it would otherwise split or break the parameter.
				encodedAnm = URLEncoder.encode(anm, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch exists only to satisfy
				// the checked exception.
				throw new IllegalStateException(e);
			}
			String url = UrlConfig.addClassAlbum(UrlConfig.getCommonParam(userId, userPass, userName, schoolid, classid, power, uuid, "&anm="+encodedAnm+"&typ="+typ));
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject json) {
					try {
						BaseBean data = JSON.parseObject(json.toString(), BaseBean.class);
						if (data.getErrcode().equals("100000")) {
							Base.showToastS(context, "添加成功");
							// Both pages reload whatever the typ, so the new album shows on
							// whichever tab lists it.
							classFragment.reloadData();
							schoolFragment.reloadData();
						} else if(data.getErrcode().equals("000002")){//未登陆状态
							Base.showLoginDialog(context);
						} else {
							Base.showToastS(context, "暂时没有数据");
						}
		            } catch (Exception e) {
		            	e.printStackTrace();
		                Base.showToastS(context, getString(R.string.app_error).toString());
		            }
				}
			});
		} else {
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}
	}
	private void initFragment() {
		mPageViews = new ArrayList<Fragment>();
		// Class page is index 0 and school page index 1, the same indices that onClick and
		// changeTab use.
		classFragment = new PhotoWallClassFragment(context);
		mPageViews.add(classFragment);
		schoolFragment = new PhotoWallSchoolFragment(context);
		mPageViews.add(schoolFragment);
		mViewPager.setAdapter(new NewsFragmentPagerAdapter(
				getChildFragmentManager(), mPageViews));
		mViewPager.setOnPageChangeListener(this);
		// Paints the tab colors and selects the starting page; setting the adapter alone leaves
		// the tab labels untouched.
		changeTab(current_tab);
	}
	public void initView(){
		photowall_hlv = (HorizontalListView) rootView.findViewById(R.id.photo_hlv);
		photo_bottom_person_ll = (LinearLayout) rootView.findViewById(R.id.photo_bottom_person_ll);
		WindowManager wm = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Strip height is a quarter of the screen width plus 60 pixels; a 1080-pixel-wide screen
		// gives 270 + 60 = 330.
		int item_wh = width/4;
		photowall_hlv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item_wh + 60));
		
		mViewPager = (ViewPager) rootView.findViewById(R.id.photowall_viewpager);
		// With only two pages, a limit of 2 keeps both page views alive once created, so switching
		// tabs does not rebuild them.
		mViewPager.setOffscreenPageLimit(2);
		
		photowall_class_tv = (TextView) rootView.findViewById(R.id.photowall_class_tv);
		photowall_class_tv.setOnClickListener(this);
		photowall_school_tv = (TextView) rootView.findViewById(R.id.photowall_school_tv);
		photowall_school_tv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photowall_class_tv:
			current_tab = 0;
			changeTab(current_tab);
			break;
		case R.id.photowall_school_tv:
			current_tab = 1;
			changeTab(current_tab);
			break;

		default:
			break;
		}
	}
	/**
	 * The switch reads the argument but setCurrentItem reads the field, so each caller sets
	 * current_tab to the same value first, as onClick, onPageSelected and initFragment do.
	 */
	private void changeTab(int tab){
		switch (tab) {
		case 0:
			current_name = "班级相册";
			current_nameFlag = "2";
			photowall_class_tv.setTextColor(context.getResources().getColor(R.color.login_blue));
			photowall_school_tv.setTextColor(context.getResources().getColor(R.color.island_textgray));
			// Passing false jumps to the page without the scroll animation.
			mViewPager.setCurrentItem(current_tab, false);
			break;
		case 1:
			current_name = "校园相册";
			current_nameFlag = "3";
			photowall_class_tv.setTextColor(context.getResources().getColor(R.color.island_textgray));
			photowall_school_tv.setTextColor(context.getResources().getColor(R.color.login_blue));
			mViewPager.setCurrentItem(current_tab, false);
			break;

		default:
			break;
		}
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
			// Margin touch mode lets the sliding menu open only from a drag at the screen edge, so
			// horizontal swipes inside the content reach the pager.
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
		// Swipes come through here, so the tab highlight and the add-dialog values follow the page
		// just as they do for taps.
		current_tab = position;
		changeTab(position);
	}
}
