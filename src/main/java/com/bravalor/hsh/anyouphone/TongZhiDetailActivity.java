/*
 * Shows one news or notice item passed in through the launching Intent: its title, time and body
 * text, plus up to three thumbnails taken from a pipe-separated image string. onCreate builds the
 * shared image options, binds the views, reads the extras and then fills the screen, in that order
 * because initData needs both the views and the extras. Tapping a thumbnail hides the detail
 * layout, shows the pager layout and opens a ViewPager on that image. The back key returns from
 * the pager to the detail layout before it closes the activity.
 */
package com.bravalor.hsh.anyouphone;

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
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻、通知详情界面
 * @name TongZhiDetailActivity
 *
 */
public class TongZhiDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private ImageView tongzhidetail_back;
	private TextView tongzhidetail_title;
	private TextView tongzhidetail_time;
	private TextView tongzhidetail_content;
	private String title;
	private String content;
	private String time;
	private String pic;
	/**
	 * Image URLs split out of pic by initData; setImage reads entries 0 to total-1 from it, so it
	 * must be filled before any thumbnail is tapped.
	 */
	private String[] imgs;
	private LinearLayout islanddetail_picall;
	private ImageView island_pic1;
	private ImageView island_pic2;
	private ImageView island_pic3;
	private LinearLayout island_lin2;
	private LinearLayout islanddetial_lin1;
	private ViewPager image_picdetail;
	/**
	 * Pages handed to the pager adapter; setImage appends one inflated picview per image and the
	 * adapter indexes them by position.
	 */
	private List<View> views;
	/**
	 * Pager index to open first: 0, 1 or 2 for the first, second or third thumbnail.
	 */
	private int current;
	/**
	 * Number of thumbnails shown, set by initData for one to three images; the adapter returns it
	 * as its page count.
	 */
	private int total;
	DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_zhi_detail);
		// Placeholder drawable shown while loading, for an empty URI and on failure, with results
		// cached in memory and on disc; shared by the thumbnails and the pager pages.
		options = new DisplayImageOptions.Builder()
	    .showStubImage(R.drawable.loading2x)
		.showImageForEmptyUri(R.drawable.loading2x)
		.showImageOnFail(R.drawable.loading2x)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		findViewById();
		getData();
		initData();
	}
	/**
	 * 获取数据
	 */
	private void getData(){
		Intent intent = getIntent();
		// Extras keys are title, time, content and pic; initData treats pic as image URLs
		// separated by '|', or an empty string for none.
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
		pic = intent.getStringExtra("pic");
	}
	/**
	 * based control
	 */
	private void findViewById(){
		views = new ArrayList<View>();
		tongzhidetail_back = (ImageView) findViewById(R.id.tongzhidetail_back);
		tongzhidetail_back.setOnClickListener(this);
		tongzhidetail_content = (TextView)findViewById(R.id.tongzhidetail_content);
		tongzhidetail_time = (TextView)findViewById(R.id.tongzhidetail_time);
		tongzhidetail_title = (TextView)findViewById(R.id.tongzhidetail_title);
		islanddetail_picall = (LinearLayout)findViewById(R.id.islanddetail_picall);
		island_pic1 = (ImageView)findViewById(R.id.island_pic1);
		island_pic1.setOnClickListener(this);
		island_pic2 = (ImageView)findViewById(R.id.island_pic2);
		island_pic2.setOnClickListener(this);
		island_pic3 = (ImageView)findViewById(R.id.island_pic3);
		island_pic3.setOnClickListener(this);
		islanddetial_lin1 = (LinearLayout)findViewById(R.id.islanddetial_lin1);
		island_lin2 = (LinearLayout)findViewById(R.id.island_lin2);
		image_picdetail = (ViewPager)findViewById(R.id.image_picdetail);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tongzhidetail_back:
			finish();
			break;
		case R.id.island_pic1:
			// Swaps the detail layout for the pager layout; onKeyDown reverses this swap.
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
	 * image viewpager
	 */
	private void setImage(){
		// One page per image: each inflates picview, finds its GestureImageView and starts an
		// asynchronous load of imgs[i] into it.
		for (int i=0;i<total;i++) {
			View v= LayoutInflater.from(this).inflate(R.layout.picview, null);
			GestureImageView icon_pic = (GestureImageView)v.findViewById(R.id.iamge_picdetail);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			imageLoader.displayImage(imgs[i], icon_pic, options, animateFirstListener);
			views.add(v);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter();
        image_picdetail.setAdapter(adapter);
        // Opens on the tapped thumbnail; for example, tapping the third sets current to 2 and
        // shows imgs[2].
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
	/**
	 * 初始化数据
	 */
	private void initData(){
		tongzhidetail_title.setText(title);
		tongzhidetail_content.setText(content);
		tongzhidetail_time.setText(time);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// A non-empty pic shows the thumbnail row; an empty one hides the row and leaves total at
		// 0.
		if (!pic.equals("")) {
			islanddetail_picall.setVisibility(View.VISIBLE);
			// '[|]' is a character class, so the pipe is matched literally rather than as regex
			// alternation. For example, 'a.jpg|b.jpg' gives two entries and total becomes 2. The
			// third thumbnail is then made INVISIBLE, so it still takes up its place in the row.
			String img[] = pic.split("[|]");
			if (img.length == 1) {
				island_pic1.setVisibility(View.VISIBLE);
				island_pic2.setVisibility(View.INVISIBLE);
				island_pic3.setVisibility(View.INVISIBLE);
				total = 1;
				imageLoader.displayImage(img[0], island_pic1, options, animateFirstListener);
			}else if (img.length == 2) {
				island_pic2.setVisibility(View.VISIBLE);
				island_pic3.setVisibility(View.INVISIBLE);
				island_pic1.setVisibility(View.VISIBLE);
				total = 2;
				imageLoader.displayImage(img[0], island_pic1, options, animateFirstListener);
				imageLoader.displayImage(img[1], island_pic2, options, animateFirstListener);
			}else if (img.length==3) {
				island_pic1.setVisibility(View.VISIBLE);
				island_pic2.setVisibility(View.VISIBLE);
				island_pic3.setVisibility(View.VISIBLE);
				total = 3;
				imageLoader.displayImage(img[0], island_pic1, options, animateFirstListener);
				imageLoader.displayImage(img[1], island_pic2, options, animateFirstListener);
				imageLoader.displayImage(img[2], island_pic3, options, animateFirstListener);
			}
			imgs = img;
		}else {
			islanddetail_picall.setVisibility(View.GONE);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			// While the pager layout is showing, back returns to the detail layout instead of
			// closing; the event is consumed either way.
			if (island_lin2.getVisibility() == View.VISIBLE) {
				islanddetial_lin1.setVisibility(View.VISIBLE);
   			    island_lin2.setVisibility(View.GONE);
			}else{
	   			finish();
			}
			return true;
		}  
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Pages come from the pre-built views list, so the adapter only attaches and detaches them.
	 */
	class ViewPagerAdapter extends PagerAdapter{
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			// Returns the View itself as the page key, which is why isViewFromObject compares by
			// identity.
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
	        container.removeView(views.get(position));
	    }
	 }

}
