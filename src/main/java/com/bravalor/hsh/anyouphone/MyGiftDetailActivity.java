/*
 * Shows one gift's name, description and picture from values passed in the launching intent.
 * onCreate builds image-loader options that use a loading drawable for stubs, empty URIs and
 * failures, with memory and disk caching. It then reads the "content", "name" and "img" extras and
 * binds them to the views. The picture is chosen by index from a fixed list of local drawables,
 * and the back button closes the screen.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

public class MyGiftDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mygiftdetail_back, mygiftdetail_img, mygiftdetail_userlogo;
	private TextView mygiftdetail_name, mygiftdetail_content;

	/**
	 * There are twelve drawables, so valid indices run from 0 to 11, and the "img" extra selects
	 * one by position.
	 */
	int[] images = { R.drawable.ay_srb_gift1, R.drawable.ay_srb_gift2,
			R.drawable.ay_srb_gift3, R.drawable.ay_srb_gift4,
			R.drawable.ay_srb_gift5, R.drawable.ay_srb_gift6,
			R.drawable.ay_srb_gift7, R.drawable.ay_srb_gift8,
			R.drawable.ay_srb_gift9, R.drawable.ay_srb_gift10,R.drawable.ay_srb_gift11,R.drawable.ay_srb_gift12 };

	private String name, content, img;
	DisplayImageOptions options;

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_gift_detail);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading2x)
				.showImageForEmptyUri(R.drawable.loading2x)
				.showImageOnFail(R.drawable.loading2x).cacheInMemory(true)
				.cacheOnDisc(true).build();
		getIntentData();
		findViewById();
	}

	/**
	 * These extras must be read before findViewById, because that method writes them straight into
	 * the views. Any extra the launcher leaves out comes back null.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		name = intent.getStringExtra("name");
		img = intent.getStringExtra("img");
	}

	private void findViewById() {
		mygiftdetail_back = (ImageView) findViewById(R.id.mygiftdetail_back);
		mygiftdetail_back.setOnClickListener(this);
		mygiftdetail_name = (TextView) findViewById(R.id.mygiftdetail_name);
		mygiftdetail_content = (TextView) findViewById(R.id.mygift_detail_content);
		mygiftdetail_userlogo = (ImageView) findViewById(R.id.mygift_userlogo);
		mygiftdetail_name = (TextView) findViewById(R.id.mygiftdetail_name);
		mygiftdetail_name.setText(name);
		mygiftdetail_content.setText(content);
		mygiftdetail_img = (ImageView) findViewById(R.id.mygift_detail_img);

		// "img" carries the index of the gift drawable
		if (img.length() > 0) {
			// Reached only for a non-empty extra, whose text must parse as an integer from 0 to
			// 11. For example, "2" selects R.drawable.ay_srb_gift3, while "12" would fall outside
			// the array.
			mygiftdetail_img.setImageResource(images[Integer.parseInt(img)]);

		}
	}

	/**
	 * Only the back button is handled; any other id does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mygiftdetail_back:
			finish();
			break;

		default:
			break;
		}
	}
}
