/*
 * Shows one homework detail screen: the title, time and text come in as Intent extras, and an
 * optional "pic" extra lists image URLs separated by '|'. onCreate builds the shared image
 * options, then finds the views, reads the extras and fills the screen, in that order, because
 * initData uses both the view fields and the extras. initData also keeps the split URLs in imgs
 * and their count in total. Tapping a thumbnail hides the text block, shows the full-screen pager
 * and uses those two fields to build one zoomable page per image. The back key closes that pager
 * before it closes the screen.
 */
package com.bravalor.hsh.anyouphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.GestureImageView;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class ZuoYeDetailActivity extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private TextView tongzhidetail_title;
	private TextView tongzhidetail_time;
	private TextView tongzhidetail_content;
	private String title;
	private String time;
	private String content;
	private ImageView tongzhidetail_back;
	private LinearLayout islanddetail_picall;
	private String pic;
	private ImageView island_pic1;
	private ImageView island_pic2;
	private ImageView island_pic3;
	private LinearLayout island_lin2;
	private LinearLayout islanddetial_lin1;
	private ViewPager image_picdetail;
	/**
	 * Pages for the full-screen pager; setImage fills it and ViewPagerAdapter reads it by
	 * position.
	 */
	private List<View> views;
    private ImageLoadingListener animateFirstListener=new AnimateFirstDisplayListener();
	/**
	 * Shared by thumbnails and pager pages: the loading2x drawable shows while loading, for an
	 * empty URI and on failure, and results are cached in memory and on disk.
	 */
	DisplayImageOptions options;
	/**
	 * URLs from splitting the "pic" extra; stays null when the extra is absent, and then the
	 * thumbnail area is GONE and cannot be tapped.
	 */
	private String[] imgs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_zhi_detail);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading2x) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading2x) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		// Order matters: initData writes into the views found here and reads the strings that
		// getData stores.
		findViewById();
		getData();
		initData();
	}

	private void getData() {
		Intent intent=getIntent();
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
		pic=intent.getStringExtra("pic");
	}
	private void findViewById() {
		views = new ArrayList<View>();
		tongzhidetail_back = (ImageView) findViewById(R.id.tongzhidetail_back);
		tongzhidetail_back.setOnClickListener(this);
		tongzhidetail_content = (TextView) findViewById(R.id.tongzhidetail_content);
		tongzhidetail_time = (TextView) findViewById(R.id.tongzhidetail_time);
		tongzhidetail_title = (TextView) findViewById(R.id.tongzhidetail_title);
		islanddetail_picall = (LinearLayout) findViewById(R.id.islanddetail_picall);
		island_pic1 = (ImageView) findViewById(R.id.island_pic1);
		island_pic1.setOnClickListener(this);
		island_pic2 = (ImageView) findViewById(R.id.island_pic2);
		island_pic2.setOnClickListener(this);
		island_pic3 = (ImageView) findViewById(R.id.island_pic3);
		island_pic3.setOnClickListener(this);
		islanddetial_lin1=(LinearLayout) findViewById(R.id.islanddetial_lin1);
		island_lin2 = (LinearLayout) findViewById(R.id.island_lin2);
		image_picdetail = (ViewPager) findViewById(R.id.image_picdetail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's back arrow closes the activity directly, without the pager check that
		// onKeyDown makes.
		case R.id.tongzhidetail_back:
			finish();
			break;
		// Each thumbnail swaps the text block for the pager and opens it at its own index, so the
		// second thumbnail sets current to 1.
		case R.id.island_pic1:
			islanddetial_lin1.setVisibility(View.GONE);
			island_lin2.setVisibility(View.VISIBLE);
			current = 0;
			setImage();
			break;
		case R.id.island_pic2:
			islanddetial_lin1.setVisibility(View.GONE);
			island_lin2.setVisibility(View.VISIBLE);
			current = 1;
			setImage();
			break;
		case R.id.island_pic3:
			islanddetial_lin1.setVisibility(View.GONE);
			island_lin2.setVisibility(View.VISIBLE);
			current = 2;
			setImage();
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates one picview page for each of imgs[0] to imgs[total-1], starts loading each URL into
	 * its GestureImageView, then attaches a new adapter whose count is total and jumps to current.
	 * With two images and the second thumbnail tapped, it builds two pages and shows index 1. It
	 * relies on initData having set imgs and total.
	 */
	private void setImage() {
		for (int i = 0; i < total; i++) {
			View view = LayoutInflater.from(ZuoYeDetailActivity.this).inflate(
					R.layout.picview, null);
			GestureImageView imageView = (GestureImageView) view.findViewById(R.id.iamge_picdetail);
			ImageLoader imageLoader=ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ZuoYeDetailActivity.this));
			imageLoader.displayImage(imgs[i], imageView, options, animateFirstListener);
			views.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		image_picdetail.setAdapter(adapter);
		image_picdetail.setCurrentItem(current);
		image_picdetail.setOnPageChangeListener(this);
        image_picdetail.setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int currentPage) {
		image_picdetail.setCurrentItem(currentPage);
	}

	private void initData() {
		tongzhidetail_title.setText(title);
		tongzhidetail_content.setText(content);
		tongzhidetail_time.setText(time);
		ImageLoader imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		if (pic!=null) {
			islanddetail_picall.setVisibility(View.VISIBLE);
			// "[|]" is a character class that matches a literal pipe, since a bare "|" means
			// alternation in a regex; "a.jpg|b.jpg" gives two URLs, and split drops trailing empty
			// parts.
			String[] img = pic.split("[|]");
			// Only counts of 1 to 3 have a branch; with more parts none runs and total keeps its
			// earlier value (0 at first), while imgs still gets every part.
			if (img.length == 1) {
				// 如果等于1表示只有一个图片
				island_pic1.setVisibility(View.VISIBLE);
				// INVISIBLE, not GONE, so the unused slots still take up their layout space.
				island_pic2.setVisibility(View.INVISIBLE);
				island_pic3.setVisibility(View.INVISIBLE);
			     imageLoader.displayImage(img[0], island_pic1, options, animateFirstListener);
				total = 1;
			} else if (img.length == 2) {
				// 如果等于2表示只有两个图片
				island_pic2.setVisibility(View.VISIBLE);
				island_pic1.setVisibility(View.VISIBLE);
				island_pic3.setVisibility(View.INVISIBLE);
				 imageLoader.displayImage(img[0], island_pic1, options, animateFirstListener);
				 imageLoader.displayImage(img[1], island_pic2, options, animateFirstListener);
				total = 2;
			} else if(img.length==3){
				// 如果只有3张
				 island_pic1.setVisibility(View.VISIBLE);
				 island_pic2.setVisibility(View.VISIBLE);
				 island_pic3.setVisibility(View.VISIBLE);
				 imageLoader.displayImage(img[0], island_pic1, options, animateFirstListener);
				 imageLoader.displayImage(img[1], island_pic2, options, animateFirstListener);
				 imageLoader.displayImage(img[2], island_pic3, options, animateFirstListener);
				 total=3;
			}
			this.imgs=img;
		}else {
			 islanddetail_picall.setVisibility(View.GONE);
		}
	
	}

	/**
	 * Number of images shown as thumbnails; also the pager's page count.
	 */
	private int total;
	/**
	 * Index of the page the pager opens on, set by the tapped thumbnail.
	 */
	private int current;

	/**
	 * Serves the prebuilt views list; instantiateItem returns the view itself as the page key,
	 * which is why isViewFromObject compares by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getCount() {
			return total;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view leaves the container but stays in views, so the same view can be added
			// again when its page comes back.
			container.removeView(views.get(position));
		}
	}
	/**
	 * 返回键的重写
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// true means this method consumed the back key; every other key goes to the default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击返回键事件
			if (island_lin2.getVisibility() == View.VISIBLE) {
				islanddetial_lin1.setVisibility(View.VISIBLE);
				island_lin2.setVisibility(View.GONE);
			}else {
				finish();
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
