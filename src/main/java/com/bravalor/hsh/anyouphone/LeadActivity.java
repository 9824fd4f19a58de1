/*
 * Shows three full-screen images in a swipeable pager and, once the last page is selected, reveals
 * a start button that opens the login screen and closes this guide. The adapter builds each page
 * as an ImageView on demand and removes it when the pager discards it. The page-change listener
 * only toggles the button.
 */
package com.bravalor.hsh.anyouphone;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bravalor.hsh.anyouphone.base.ActivityUtils;
import com.bravalor.hsh.anyouphone.base.BaseActivity;

/**
 * 引导页：翻到最后一页后进入登录
 */
public class LeadActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page order. The last index, PAGES.length - 1, decides when the start button appears, so
	 * adding a page moves that point automatically.
	 */
	private static final int[] PAGES = { R.drawable.lead1, R.drawable.lead2, R.drawable.lead3 };
	private Button lead_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		lead_start = (Button) findViewById(R.id.lead_start);
		lead_start.setOnClickListener(this);
		ViewPager lead_pager = (ViewPager) findViewById(R.id.lead_pager);
		lead_pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key is the ImageView itself, so identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(LeadActivity.this);
				// FIT_XY stretches each image to fill the page and ignores its aspect ratio.
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				// The pager does not attach the view itself, so it must be added to the container
				// here.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		lead_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pages, the button shows only at position 2 and is hidden again when
				// the user swipes back.
				lead_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the start button uses this listener, so any click here goes to login.
		ActivityUtils.startActivity(this, LoginActivity.class);
		finish();
	}
}
