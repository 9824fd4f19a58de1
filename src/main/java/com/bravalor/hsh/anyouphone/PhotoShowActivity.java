/*
 * Shows one photo on a full screen: the URL from the "photo_url" intent extra is loaded into a
 * PhotoView through the shared ImageLoader instance, and tapping the back image closes the
 * activity.
 */
package com.bravalor.hsh.anyouphone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravalor.hsh.anyouphone.base.BaseActivity;
import com.bravalor.hsh.anyouphone.huanxin.PhotoView;

public class PhotoShowActivity extends BaseActivity implements View.OnClickListener {

	private ImageView photo_show_iv;
	private TextView photo_show_tv_title;
	private PhotoView photo_show_iv_big;

	private String photo_name;
	private String photo_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_show);

		this.photo_name = getIntent().getStringExtra("photo_name");
		this.photo_url = getIntent().getStringExtra("photo_url");

		initView();

		// Runs after initView so photo_show_iv_big is already bound; the image is loaded into it
		// asynchronously.
		ImageLoader.getInstance().displayImage(photo_url, photo_show_iv_big);

	}

	private void initView() {

		photo_show_iv = (ImageView) findViewById(R.id.photo_show_iv);
		photo_show_tv_title = (TextView) findViewById(R.id.photo_show_tv_title);
		// The title is cleared rather than filled from an extra.
		photo_show_tv_title.setText("");
		photo_show_iv_big = (PhotoView) findViewById(R.id.photo_show_iv_big);

		photo_show_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.photo_show_iv:
			finish();
			break;

		default:
			break;

		}

	}

}
