/*
 * Hosts three child fragments in a ViewPager under a row of three text tabs, with an
 * auto-advancing banner of server images above them. onCreateView reads the login fields from the
 * "user" preferences, wires the tabs and pagers, and requests the banner list unless power is
 * "-1"; setImage then fills the banner pager and a row of indicator dots. Tab clicks and
 * content-page swipes both go through changeTab, which recolors the tabs and moves the content
 * pager. Between onStart and onStop a single-thread scheduler advances currentItem every three
 * seconds and posts to handler_img to move the banner. NavigationPageChangeListener keeps
 * currentItem and the dots in step with manual swipes.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bravalor.hsh.anyouphone.MainActivity;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.adapter.NewsFragmentPagerAdapter;
import com.bravalor.hsh.anyouphone.base.Base;
import com.bravalor.hsh.anyouphone.base.BaseFragment;
import com.bravalor.hsh.anyouphone.bean.ImageData;
import com.bravalor.hsh.anyouphone.bean.UrlConfig;
import com.bravalor.hsh.anyouphone.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class BabyOnlineFragment1 extends BaseFragment implements View.OnClickListener{

	private Activity context;
	private LinearLayout babyonline_viewGroup1;
	private ViewPager babyonline_viewpager2, babyonline_viewpager;
	/**
	 * Banner page views, one ImageView per result; setImage clears and refills it, and
	 * MyViewPagerAdapter displays this same list.
	 */
	private ArrayList<View> list_img = new ArrayList<View>();
	private TextView babyonline_youeryuan2, babyonline_public2,
			babyonlien_collect2;
	private BabyOnlineFragment_Public public_video;
	private BabyOnlineFragment_Collect collect;
	private BabyOnlineFragment_YouErYuan youeryuan;
	private String url, userName, userId, power, uuid, classid, schoolid,userPass,comment;
	private ArrayList<Fragment> fragmentsList;
	private ScheduledExecutorService scheduledExecutorService;
	private ImageData image;
	/**
	 * Indicator dots, one slot per banner image; the slots are only filled when there are two or
	 * more images.
	 */
	private ImageView[] imageViews;
	/**
	 * Banner page index shared by ScrollTask, which advances it on the scheduler thread, and
	 * NavigationPageChangeListener, which sets it on swipes.
	 */
	private int currentItem;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public BabyOnlineFragment1() {
	}

	public BabyOnlineFragment1(Activity activity) {
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.babyonlice_fragment3, container,
				false);
		// Must run before the power check below and before getImage builds its URL from these
		// fields.
		getUserInfo();
		fragmentsList = new ArrayList<Fragment>();

		babyonline_youeryuan2 = (TextView) view
				.findViewById(R.id.babyonline_youeryuan2);
		babyonline_public2 = (TextView) view.findViewById(R.id.babyonline_public2);
		babyonlien_collect2 = (TextView) view
				.findViewById(R.id.babyonlien_collect2);
		babyonline_youeryuan2.setOnClickListener(this);
		babyonline_public2.setOnClickListener(this);
		babyonlien_collect2.setOnClickListener(this);

		public_video = new BabyOnlineFragment_Public(context);
		collect = new BabyOnlineFragment_Collect(context);
		youeryuan = new BabyOnlineFragment_YouErYuan(context);
		// List order fixes the page indexes: 0 youeryuan, 1 public_video, 2 collect, matching the
		// tab indexes used by onClick and changeTab.
		fragmentsList.add(youeryuan);
		fragmentsList.add(public_video);
		fragmentsList.add(collect);
		babyonline_viewGroup1 = (LinearLayout) view
				.findViewById(R.id.babyonline_viewGroup1);
		babyonline_viewpager2 = (ViewPager) view
				.findViewById(R.id.babyonline_viewpager2);
		// Keeps up to four banner pages on each side of the current one alive instead of
		// destroying them.
		babyonline_viewpager2.setOffscreenPageLimit(4);
		babyonline_viewpager2
				.setOnPageChangeListener(new NavigationPageChangeListener());
		// A power of "-1" skips the banner request, leaving image null and the banner pager
		// without an adapter.
		if (!power.equals("-1")) {
			getImage();
		}
		babyonline_viewpager = (ViewPager) view
				.findViewById(R.id.babyonline_viewpager);
		// With three pages and a limit of 4, all three child fragments stay alive while switching
		// tabs.
		babyonline_viewpager.setOffscreenPageLimit(4);
		// The child fragment manager is used because these pages are nested inside this fragment.
		babyonline_viewpager.setAdapter(new NewsFragmentPagerAdapter(
				getChildFragmentManager(), fragmentsList));
		babyonline_viewpager
				.setOnPageChangeListener(new MyPageListener());
		// Starts on page 0 with the first tab highlighted.
		changeTab(0);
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
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.babyonline_youeryuan2:
			changeTab(0);
			break;
		case R.id.babyonline_public2:
			changeTab(1);
			break;
		case R.id.babyonlien_collect2:
			changeTab(2);
			break;

		}
	}
	/**
	 * Highlights the chosen tab in login_loginback, grays the other two, and jumps the content
	 * pager without animation; an id outside 0 to 2 changes nothing.
	 */
	private void changeTab(int id) {
		switch (id) {
		case 0:
			babyonline_youeryuan2.setTextColor(context.getResources().getColor(
					R.color.login_loginback));
			babyonline_public2.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			babyonlien_collect2.setTextColor(context.getResources().getColor(
					R.color.island_textgray));

			babyonline_viewpager.setCurrentItem(0, false);

			break; 
		case 1:
			babyonline_youeryuan2.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			babyonline_public2.setTextColor(context.getResources().getColor(
					R.color.login_loginback));
			babyonlien_collect2.setTextColor(context.getResources().getColor(
					R.color.island_textgray));

			babyonline_viewpager.setCurrentItem(1, false);

			break; 
		case 2:
			babyonline_youeryuan2.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			babyonline_public2.setTextColor(context.getResources().getColor(
					R.color.island_textgray));
			babyonlien_collect2.setTextColor(context.getResources().getColor(
					R.color.login_loginback));

			babyonline_viewpager.setCurrentItem(2, false);

			break;
		}
	}
	private void getImage() {
		if (isNetworkConnected()) {

			// The final "1" is passed as the last getSlides argument; errcode "100000" builds the
			// banner, "000002" opens the login dialog, and anything else shows a toast.
			String url = UrlConfig.getSlides(userId, userName, userPass,
					uuid, schoolid, classid, power, "1");
			HttpUtil.get(url, new HanlderAsync() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						// Stored in the field so ScrollTask can read the result size; until this
						// assignment ScrollTask returns early on each tick.
						image = JSON.parseObject(response.toString(),
								ImageData.class);
						if (image.getErrcode().equals("100000")) {
							setImage();
						} else if (image.getErrcode().equals("000002")) {
							Base.showLoginDialog(context);
						} else {
							Base.showToastS(context, "获取数据失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context,
								context.getString(R.string.app_error).toString());
					}
				}
			});

		} else {
			Base.showToastS(context, getResources().getString(R.string.net_error));
		}
	}
	/**
	 * Created with the fragment object, so messages run on the looper of that thread; each message
	 * only shows currentItem, without animation.
	 */
	private Handler handler_img = new Handler() {
		public void handleMessage(Message msg) {
			babyonline_viewpager2.setCurrentItem(currentItem, false); 
		};
	};

	/**
	 * Builds one full-size ImageView per result that loads its pic_url through the image loader,
	 * with loading2x as the background behind it and FIT_XY stretching.
	 */
	private void setImage() {
		list_img.clear();
		for (int i = 0; i < image.getResult().size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(image.getResult().get(i).getPic_url(), iv,
					options, new SimpleImageLoadingListener() {
					});

			iv.setBackgroundResource(R.drawable.loading2x);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			list_img.add(iv);

		}

		babyonline_viewpager2.setAdapter(new MyViewPagerAdapter(list_img));
		// Example: 3 results give three dots, the first drawn with ay_srb_changing1 as the
		// selected one and the rest with ay_srb_changing2; with one result the array has a single
		// empty slot and no dot is added.
		imageViews = new ImageView[image.getResult().size()];
		// 图片少于两张时，GroupView内不添加图
		if (image.getResult().size() > 1) {
			for (int i = 0; i < image.getResult().size(); i++) {
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setPadding(5, 0, 5, 0);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setImageDrawable(context.getResources().getDrawable(
							R.drawable.ay_srb_changing1));
				} else {
					imageViews[i].setImageDrawable(context.getResources().getDrawable(
							R.drawable.ay_srb_changing2));
				}
				babyonline_viewGroup1.addView(imageViews[i]);
			}
		}
	}

	/**
	 * Wraps a fixed list of prebuilt views; each page object is the view itself, which is why
	 * isViewFromObject can compare by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view at the same position that instantiateItem added, since the list
			// never changes while the adapter is set.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Index 0 only sets the child order inside the container; the pager lays pages out by
			// position itself.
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

	/**
	 * Keeps the tab colors in step with swipes on the content pager and puts the sliding menu in
	 * margin touch mode whichever page is selected.
	 */
	class MyPageListener implements ViewPager.OnPageChangeListener {

		// This method will be invoked when a new page becomes selected.
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}else{
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}
			// Here changeTab sets the page that is already current, so its effect is recoloring
			// the tabs.
			changeTab(position);
		}

		// This method will be invoked when the current page is scrolled
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// Called when the scroll state changes:
		// SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Recording the swiped-to page makes the next ScrollTask tick continue from it: after
			// a swipe to page 1 of 3, the next tick shows page 2.
			currentItem = position;

			for (int i = 0; i < imageViews.length; i++) {
				if (position == i) {
					// isAdded guards getResources, which throws once the fragment is no longer
					// attached to its activity.
					if (isAdded()) {
						imageViews[i].setImageDrawable(getResources()
								.getDrawable(R.drawable.ay_srb_changing1));
					}
				} else {
					if (isAdded()) {
						imageViews[i].setImageDrawable(getResources()
								.getDrawable(R.drawable.ay_srb_changing2));
					}
				}
			}
		}
	}

	@Override
	public void onStart() {
		// A new executor is made on each start because onStop shuts the previous one down, and a
		// shut-down executor accepts no new tasks.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// First tick after 2 seconds, then one every 3 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// Stops future ticks; a tick already running can still post one message.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (babyonline_viewpager2) {
				// 轮播图还没有取到（或没有）时等下一次，异常会让定时任务永远停止
				if (image == null || image.getResult() == null || image.getResult().size() == 0) {
					return;
				}
				// Wraps back to the first image: with 3 images, index 2 becomes (2 + 1) % 3 = 0.
				currentItem = (currentItem + 1) % image.getResult().size();
				// The pager is changed only through the handler, because this runs on the
				// scheduler thread rather than the one that owns the views.
				handler_img.obtainMessage().sendToTarget(); 
			}
		}

	}
}
