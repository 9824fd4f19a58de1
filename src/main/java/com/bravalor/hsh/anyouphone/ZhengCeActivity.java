/*
 * Static policy statement screen that only inflates its layout and closes when the back image is
 * tapped.
 */
package com.bravalor.hsh.anyouphone;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.bravalor.hsh.anyouphone.base.BaseActivity;

/**
 * 政策声明页面
 */
public class ZhengCeActivity extends BaseActivity implements OnClickListener{
	// 返回
	private ImageView zhengce_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zheng_ce);
		zhengce_back = (ImageView) findViewById(R.id.zhengce_back);
		zhengce_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so any other id falls through to default.
		switch (v.getId()) {
		case R.id.zhengce_back:
			finish();
			break;

		default:
			break;
		}
	}
}
