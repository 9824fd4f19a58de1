/*
 * Displays a static layout whose back button closes the page. That button is the only view with a
 * listener, so onClick finishes without checking the id.
 */
package com.bravalor.hsh.anyouphone;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.bravalor.hsh.anyouphone.base.BaseActivity;

/**
 * 网络部页面
 */
public class NetActivity extends BaseActivity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net);
		findViewById(R.id.net_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
