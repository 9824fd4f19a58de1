/*
 * Shows the pictures of one group from a data set fetched over HTTP as swipeable pages, with an
 * "n/total" counter and the current item's name above them. The view is built once per
 * onCreateView. The stored user fields are read and one request is made, and on errcode "100000"
 * setImage builds pages for group `index`. Five tab TextViews set `index` to 0–4. Clicking a tab
 * rebuilds the pages from the already parsed `shanshi` without a new request.
 * NavigationPageChangeListener keeps the counter and title in step while swiping. The Context
 * constructor supplies the `context` and `options` used throughout.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.ShanShiData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class YingYangShanShiFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Holds one ImageView page per item of the selected group, and is replaced each time setImage
	 * runs.
	 */
	private ViewPager fragment_yingyangshanshi_viewpager;
	private LayoutInflater inflater;
	private ArrayList<View> list;
	/**
	 * Read from the "user" preferences by getUserInfo, with "0" when a key is absent, and passed
	 * unchanged into the request URL.
	 */
	private String userId, userName, userPass, uuid, schoolid, classid, power;
	/**
	 * Parsed response shared by setImage, the page listener and onClick; null until the first
	 * request succeeds.
	 */
	private ShanShiData shanshi;
	private TextView fragment_yingyangshanshi_page, yingyangshanshi_title;
	private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片加载类
	private int currentItem = 0;
	private Context context;
	private TextView breakfirst, fragment_yingyangshanshi_zaodian,
			fragment_yingyangshanshi_launch, fragment_yingyangshanshi_wudian,
			fragment_yingyangshanshi_dinner;
	private TextView[] texts;
	/**
	 * Tab that is currently marked selected, kept so the next click can deselect it; starts at 0
	 * to match `index` and the tab selected in onCreateView.
	 */
	private int currentTabIndex;
	/**
	 * Which result group (0–4) setImage and the page listener read from.
	 */
	private int index;
	DisplayImageOptions options;

	public YingYangShanShiFragment() {
		super();
	}

	/**
	 * Builds the shared display options once: the loading2x drawable on empty URI or failure, disc
	 * caching, exact scaling, RGB_565 decoding and a 300 ms fade-in.
	 */
	public YingYangShanShiFragment(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空的时候显示的图片
				.showImageForEmptyUri(R.drawable.loading2x)
				// 设置图片加载失败时显示的图片
				.showImageOnFail(R.drawable.loading2x)
				// 是否在加载前将imageLoader的内部的imageView重置，推荐在listView
				// 或GridView等存在回收机制的组件中使用
				.resetViewBeforeLoading(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片渐显的时间
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yingyangshanshi_new,
				container, false);
		// Must run before getFirstData, which puts these fields into the URL.
		getUserInfo();
		yingyangshanshi_title = (TextView) view
				.findViewById(R.id.yingyangshanshi_title);
		fragment_yingyangshanshi_page = (TextView) view
				.findViewById(R.id.fragment_yingyangshanshi_page);
		// Drawable alpha runs from 0 to 255, so 100 makes the counter's background partly
		// transparent.
		fragment_yingyangshanshi_page.getBackground().setAlpha(100);
		fragment_yingyangshanshi_viewpager = (ViewPager) view
				.findViewById(R.id.fragment_yingyangshanshi_viewpager);
		fragment_yingyangshanshi_viewpager
				.setOnPageChangeListener(new NavigationPageChangeListener());
		breakfirst = (TextView) view.findViewById(R.id.breakfirst);
		breakfirst.setOnClickListener(this);
		fragment_yingyangshanshi_zaodian = (TextView) view
				.findViewById(R.id.fragment_yingyangshanshi_zaodian);
		fragment_yingyangshanshi_zaodian.setOnClickListener(this);
		fragment_yingyangshanshi_launch = (TextView) view
				.findViewById(R.id.fragment_yingyangshanshi_launch);
		fragment_yingyangshanshi_launch.setOnClickListener(this);
		fragment_yingyangshanshi_wudian = (TextView) view
				.findViewById(R.id.fragment_yingyangshanshi_wudian);
		fragment_yingyangshanshi_wudian.setOnClickListener(this);
		fragment_yingyangshanshi_dinner = (TextView) view
				.findViewById(R.id.fragment_yingyangshanshi_dinner);
		fragment_yingyangshanshi_dinner.setOnClickListener(this);
		// Array positions match the indices onClick assigns, so texts[index] is always the tapped
		// tab.
		texts = new TextView[5];
		texts[0] = breakfirst;
		texts[1] = fragment_yingyangshanshi_zaodian;
		texts[2] = fragment_yingyangshanshi_launch;
		texts[3] = fragment_yingyangshanshi_wudian;
		texts[4] = fragment_yingyangshanshi_dinner;
		// Marks the first tab as chosen, in line with the initial index and currentTabIndex of 0.
		texts[0].setSelected(true);
		// Fetches once per view creation; later tab changes reuse the parsed data.
		getFirstData();
		return view;
	}

	private void getUserInfo() {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0");
		schoolid = sp.getString("school_id", "0");
		uuid = sp.getString("uuid", "0");
	}

	private void getFirstData() {
		if (isNetworkConnected()) {
			String url = UrlConfig.getYingYangInfo(userId, userName, userPass,
					uuid, schoolid, classid, power);
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						shanshi = JSON.parseObject(response.toString(),
								ShanShiData.class);
						// Only errcode "100000" builds pages and "000002" opens the login dialog;
						// any other code shows a failure toast, and any parse or null error is
						// caught and shown as the app error string.
						if (shanshi.getErrcode().equals("100000")) {
							setImage();
						} else if (shanshi.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							Base.showToastS(context, "获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context,
								getString(R.string.app_error).toString());
					}
				}
			});
		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}

	private void setImage() {
		list = new ArrayList<View>();
		if (shanshi != null && shanshi.getResult() != null) {
			// Pages are built only when the selected group exists and has at least one item;
			// otherwise one placeholder page with blank texts is shown.
			if (shanshi.getResult().size() > index && shanshi.getResult().get(index).getList().size() > 0) {
				// Counter always starts at page 1; a group of 4 items shows "1/4".
				fragment_yingyangshanshi_page.setText("1/" + shanshi.getResult().get(index).getList().size());
				yingyangshanshi_title.setText(shanshi.getResult().get(index).getList().get(0).getName());
				for (int i = 0; i < shanshi.getResult().get(index).getList().size(); i++) {
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
					imageLoader.init(ImageLoaderConfiguration
							.createDefault(context));
					imageLoader.displayImage(shanshi.getResult().get(index)
							.getList().get(i).getPic_url(), iv, options,
							new SimpleImageLoadingListener() {
							});
					// The loading drawable sits as background behind the image the loader fills
					// in.
					iv.setBackgroundResource(R.drawable.loading2x);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					list.add(iv);
				}
				// A new adapter is set each time, so the pager restarts at page 0 after a tab
				// change.
				fragment_yingyangshanshi_viewpager
						.setAdapter(new MyViewPagerAdapter(list));
			} else {
				list.clear();
				ImageView iv = new ImageView(context);
				iv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				imageLoader.init(ImageLoaderConfiguration
						.createDefault(context));
				iv.setBackgroundResource(R.drawable.loading2x);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				list.add(iv);
				fragment_yingyangshanshi_viewpager
						.setAdapter(new MyViewPagerAdapter(list));
				fragment_yingyangshanshi_page.setText("");
				yingyangshanshi_title.setText("");
			}
		}
	}

	/**
	 * Serves a fixed list of prebuilt views, with each page object being the view itself.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the stored view at that position from the pager when it scrolls out of
			// range.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the prebuilt view and returns it, so the identity check in isViewFromObject
			// matches it.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Updates counter and title from the current group and the page's position.
		 */
		@Override
		public void onPageSelected(int position) {
			// Position is 0-based, so swiping to position 2 in a 5-item group shows "3/5".
			fragment_yingyangshanshi_page
					.setText((position + 1) + "/"
							+ shanshi.getResult().get(index).getList().size());
			yingyangshanshi_title.setText(shanshi.getResult().get(index)
					.getList().get(position).getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.breakfirst:
			index = 0;
			break;
		case R.id.fragment_yingyangshanshi_zaodian:
			index = 1;
			break;
		case R.id.fragment_yingyangshanshi_launch:
			index = 2;
			break;
		case R.id.fragment_yingyangshanshi_wudian:
			index = 3;
			break;
		case R.id.fragment_yingyangshanshi_dinner:
			index = 4;
			break;
		}
		// 把之前选中的改成未选中状态
		texts[currentTabIndex].setSelected(false);
		// 把现在选中的改成选中状态
		texts[index].setSelected(true);
		// Remembered so the following click can clear this tab's selected state.
		currentTabIndex = index;
		setImage();
	}

}
