/*
 * Builds a screen with a slideshow banner fetched from the server on top and, below it, a four-tab
 * ViewPager holding JiaYuanLianXi_New, Fragment_KeChengBiao, YingYangShanShiFragment and
 * Fragment_ShengRiBang pages. onCreateView wires the views and creates the tab pages. It then
 * loads the saved credentials from SharedPreferences and requests the slide list, and setImage
 * turns that list into banner pages and indicator dots. Between onStart and onStop, a
 * single-thread scheduler advances currentItem every three seconds and posts to handler_img, which
 * moves the banner. The banner is shown only while the first tab is active.
 */
package com.bravalor.hsh.anyouphone.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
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

/**
 * Hosts four tab pages in jiayuanlianxi_bottom, with a slideshow banner above them that advances on
 * its own while the fragment is started.
 */
@SuppressLint("ValidFragment")
public class NewIslandFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	private TextView jiayuanlianxi_youeryuan1;// 家园联系
	private TextView jiayuan_shengri;// 生日榜
	private TextView jiayuan_kecheng;// 课程表
	private TextView jiayuan_yingyang;// 膳食计划
	
	private ViewPager jiayuanlianxi_bottom;
	private ArrayList<Fragment> fragmentsList;
	private int index;
	private JiaYuanLianXi_New jiayuan;	
	private Fragment_ShengRiBang shengri;
	private Fragment_KeChengBiao kecheng;
	private YingYangShanShiFragment yingyangshanshi;
	private PhotoWall_School school;
	/**
	 * Credentials and ids filled by getUserInfo. Each falls back to "0" when its key is missing,
	 * and getImage passes all of them into the slide URL.
	 */
	private String userId, userName, userPass, uuid, schoolid, classid, power;
	/**
	 * Last parsed slide response. It is null until the first successful parse, which ScrollTask
	 * checks before stepping.
	 */
	private ImageData image;
	private LinearLayout babyonline_viewGroup2;
	private ViewPager babyonline_viewpager2;
	private RelativeLayout babyonline_top_view;
	/**
	 * Indicator dots rebuilt by setImage. The array length equals the slide count at that time, so
	 * NavigationPageChangeListener can index it by page position.
	 */
	private ImageView[] imageViews;
	private ArrayList<View> list_img = new ArrayList<View>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Banner page to show. ScrollTask writes it on the scheduler thread and
	 * NavigationPageChangeListener writes it on the UI thread, so a manual swipe and the next
	 * automatic step continue from the same slide.
	 */
	private int currentItem = 0;
	/**
	 * Bound to the thread that constructs the fragment, so handleMessage moves the pager there
	 * rather than on the scheduler thread. The message carries no data; the target page is read
	 * from currentItem.
	 */
	private Handler handler_img = new Handler() {
		public void handleMessage(Message msg) {
			babyonline_viewpager2.setCurrentItem(currentItem, false);
		}
	};
	private ScheduledExecutorService scheduledExecutorService;
	// image
	DisplayImageOptions options;
	private Context context;

	public NewIslandFragment() {
		super();
	}

	public NewIslandFragment(Context context, String title) {
		this.context = context;
		// Banner image options: an empty URL or a failed load shows loading2x, and the old bitmap
		// is cleared before each load. Files are cached on disk, decoded as RGB_565 at exact
		// scale, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x).resetViewBeforeLoading(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_island_new, container, false);
		fragmentsList = new ArrayList<Fragment>();
		babyonline_top_view = (RelativeLayout) view
				.findViewById(R.id.babyonline_top_view);
		jiayuanlianxi_bottom = (ViewPager) view.findViewById(R.id.jiayuanlianxi_bottom);
		babyonline_viewGroup2 = (LinearLayout) view
				.findViewById(R.id.babyonline_viewGroup2);
		babyonline_viewpager2 = (ViewPager) view
				.findViewById(R.id.babyonline_viewpager2);
		babyonline_viewpager2
				.setOnPageChangeListener(new NavigationPageChangeListener());
		
		jiayuan_shengri = (TextView) view
				.findViewById(R.id.jiayuan_shengri);
		jiayuan_kecheng = (TextView) view.findViewById(R.id.jiayuan_kecheng);
		jiayuan_yingyang = (TextView) view.findViewById(R.id.jiayuan_yingyang);
		jiayuanlianxi_youeryuan1 = (TextView) view
				.findViewById(R.id.jiayuanlianxi_youeryuan1);
		jiayuanlianxi_youeryuan1.setOnClickListener(this);
		jiayuan_shengri.setOnClickListener(this);
		jiayuan_kecheng.setOnClickListener(this);
		jiayuan_yingyang.setOnClickListener(this);
		
		jiayuan = new JiaYuanLianXi_New(context);
		kecheng = new Fragment_KeChengBiao(context);
		shengri = new Fragment_ShengRiBang(context);
		yingyangshanshi = new YingYangShanShiFragment(context);		
		
		// The add order fixes the tab indices used by onClick and changeTab: 0 JiaYuanLianXi_New,
		// 1 Fragment_KeChengBiao, 2 YingYangShanShiFragment, 3 Fragment_ShengRiBang.
		fragmentsList.add(jiayuan);
		fragmentsList.add(kecheng);
		fragmentsList.add(yingyangshanshi);
		fragmentsList.add(shengri);
				
		// With four pages, a limit of 4 keeps every tab fragment alive, so switching tabs does not
		// recreate them.
		jiayuanlianxi_bottom.setOffscreenPageLimit(4);
		jiayuanlianxi_bottom.setAdapter(new NewsFragmentPagerAdapter(
				getChildFragmentManager(), fragmentsList));
		jiayuanlianxi_bottom.setOnPageChangeListener(new MyPageListener());
		// 页面初始化显示第一页
		changeTab(0);
		// getUserInfo must run before getImage because the slide URL is built from the fields it
		// fills.
		getUserInfo();
		getImage();
		return view;
	}

	// 获取用户信息
	private void getUserInfo() {
		// Reads the private "user" preferences. A missing key comes back as "0", so the slide
		// request is still sent.
		SharedPreferences sp = context.getSharedPreferences("user", context.MODE_PRIVATE);
		userId = sp.getString("userId", "0");
		userName = sp.getString("userName", "0");
		userPass = sp.getString("userPass", "0");
		power = sp.getString("power", "0");
		classid = sp.getString("class_id", "0"); // 班级ID
		schoolid = sp.getString("school_id", "0"); // 学校ID
		uuid = sp.getString("uuid", "0"); // 用户uuid
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiayuanlianxi_youeryuan1: // 家园联系
			changeTab(0);
			break;
		case R.id.jiayuan_kecheng: // 课程表
			changeTab(1);
			break;	
		case R.id.jiayuan_yingyang: // 膳食计划
			changeTab(2);
			break;		
		case R.id.jiayuan_shengri: // 生日榜
			changeTab(3);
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
		public void onPageSelected(int position) {
			// Both branches apply margin touch mode. On every tab the SlidingMenu therefore opens
			// only from the screen edge, and horizontal swipes go to the tab pager.
			if (position == 0) {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			} else {
				MainActivity.sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			}
			changeTab(position);
		}
	}

	/**
	 * Highlights one label in login_blue and greys the other three. It shows the banner only for
	 * tab 0 and jumps to the page without animation. When a click calls this, the page change
	 * fires MyPageListener, which calls changeTab again with the same index. That second
	 * setCurrentItem targets the page already shown.
	 */
	private void changeTab(int tab) {
		switch (tab) {
		case 0:// 家园联系
            jiayuanlianxi_youeryuan1.setTextColor(context.getResources().getColor(R.color.login_blue));
            jiayuan_kecheng.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuan_shengri.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuan_yingyang.setTextColor(context.getResources().getColor(R.color.island_textgray));
            babyonline_top_view.setVisibility(View.VISIBLE);
			jiayuanlianxi_bottom.setCurrentItem(0, false);
			break;
		case 1:// 课程表
			jiayuan_kecheng.setTextColor(context.getResources().getColor(R.color.login_blue));
            jiayuanlianxi_youeryuan1.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuan_shengri.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuan_yingyang.setTextColor(context.getResources().getColor(R.color.island_textgray));
            babyonline_top_view.setVisibility(View.GONE);
			jiayuanlianxi_bottom.setCurrentItem(1, false);
			break;
		case 2:// 膳食计划
			jiayuan_yingyang.setTextColor(context.getResources().getColor(R.color.login_blue));
            jiayuan_kecheng.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuan_shengri.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuanlianxi_youeryuan1.setTextColor(context.getResources().getColor(R.color.island_textgray));
            babyonline_top_view.setVisibility(View.GONE);
			jiayuanlianxi_bottom.setCurrentItem(2, false);
			break;
		case 3:// 生日榜
			jiayuan_shengri.setTextColor(context.getResources().getColor(R.color.login_blue));
            jiayuan_kecheng.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuanlianxi_youeryuan1.setTextColor(context.getResources().getColor(R.color.island_textgray));
            jiayuan_yingyang.setTextColor(context.getResources().getColor(R.color.island_textgray));
            babyonline_top_view.setVisibility(View.GONE);
			jiayuanlianxi_bottom.setCurrentItem(3, false);
			break;
		}
	}

	/**
	 * 幻灯片
	 */
	private void getImage() {
		// isNetworkConnected comes from BaseFragment. Without a connection, only a net_error toast
		// is shown and no banner pages are built.
		if (isNetworkConnected()) {
			String url = UrlConfig.getSlides(userId, userName, userPass, uuid,
					schoolid, classid, power, "2");

			HttpUtil.get(url, new HanlderAsync() {

				@SuppressWarnings({ "deprecation", "unused", "static-access" })
				@Override
				public void onSuccess(JSONObject json) {
					try {
						// fastjson maps the body onto ImageData. Errcode "100000" builds the
						// banner, "000002" opens the login dialog, and any other code shows a
						// failure toast. A parse error or a null errcode throws into the catch,
						// which shows app_error.
						image = JSON.parseObject(json.toString(),
								ImageData.class);
						if (image.getErrcode().equals("100000")) {
							setImage();

						} else {
							if (image.getErrcode().equals("000002")) {
								Base.showLoginDialog(context);
							} else {
								Base.showToastS(context, "获取数据失败");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Base.showToastS(context,
								context.getString(R.string.app_error).toString());
					}
				}

			});

		} else {
			Base.showToastS(context,
					getResources().getString(R.string.net_error));
		}
	}

	/**
	 * Rebuilds the banner from image's result list. Example: three results give three full-size
	 * ImageViews in the pager and three dots with dot 0 highlighted. A single result gives one
	 * page and no dots.
	 */
	private void setImage() {
		// Cleared first so that a repeated call replaces the earlier slide pages instead of
		// appending to them.
		list_img.clear();
		for (int i = 0; i < image.getResult().size(); i++) {
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, // 宽度
					LinearLayout.LayoutParams.MATCH_PARENT);// 高度
			iv.setLayoutParams(params);
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(image.getResult().get(i).getPic_url(), iv,
					options, new SimpleImageLoadingListener() {
					});
			// The loading2x background stays visible under the picture until it loads. FIT_XY
			// stretches each picture to fill the page.
			iv.setBackgroundResource(R.drawable.loading2x);// 设置背景图片
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// 设置缩放方式
			list_img.add(iv);
		}
		babyonline_viewpager2.setAdapter(new MyViewPagerAdapter(list_img));
		imageViews = new ImageView[image.getResult().size()];
		// Dots are drawn only when there is more than one slide.
		if (image.getResult().size() > 1) {
			for (int i = 0; i < image.getResult().size(); i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, // 宽度
						LinearLayout.LayoutParams.WRAP_CONTENT);// 高度
				imageView.setLayoutParams(params2);
				// Padding is in pixels, so neighbouring dots sit 10 px apart.
				imageView.setPadding(5, 0, 5, 0);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.ay_srb_changing1));
				} else {
					imageViews[i].setImageDrawable(context.getResources().getDrawable(R.drawable.ay_srb_changing2));
				}
				babyonline_viewGroup2.addView(imageViews[i]);
			}
		}
	}

	/*
	 * 每页切换的时候改变imageView的图片（滚动）
	 */
	class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Stores the shown page so the next ScrollTask step continues from it. It then marks
			// the matching dot with ay_srb_changing1 and the rest with ay_srb_changing2.
			currentItem = position;
			for (int i = 0; i < imageViews.length; i++) {
				if (position == i)
					imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.ay_srb_changing1));
				else
					imageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.ay_srb_changing2));
			}
		}
	}

	// 定时任务
	@Override
	public void onStart() {
		// A new scheduler is created on every start because the one shut down in onStop cannot be
		// reused.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 2秒后开始，每3秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3,TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	// 定时任务
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			synchronized (babyonline_viewpager2) {
				// 幻灯片尚未加载时跳过，避免异常终止定时任务
				if (image == null || image.getResult() == null || image.getResult().size() == 0) {
					return;
				}
				// Wraps around the slide count: with three slides the pages go 0, 1, 2, 0. The
				// pager itself is moved afterwards on the handler's thread.
				currentItem = (currentItem + 1) % image.getResult().size();
				handler_img.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * Pages the prebuilt slide views. Each view is added to the container when instantiated and
	 * removed when destroyed. The view itself serves as the page key, which isViewFromObject
	 * compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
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

}
