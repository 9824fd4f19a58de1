/*
 * Shows an about screen. On creation it binds the views, sets a text joined from two string
 * resources, and labels the version using the installed package's version name. The back button
 * closes the screen, and a clickable row opens NetActivity.
 */
package com.bravalor.hsh.anyouphone;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalor.hsh.anyouphone.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private ImageView about_back;  //返回按钮
	private TextView about_version;
	private TextView about_text;
	private String versionName;   //版本名
	private RelativeLayout about_net;   //网络部
	
	/**
	 * 关于信息
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Views must be bound before getVersion runs, since it writes into about_version.
		findViewById();
		getVersion();
	}
	/**
	 * 初始化控件
	 * */
	private void findViewById(){
		about_back = (ImageView) findViewById(R.id.about_back);
		about_version = (TextView) findViewById(R.id.about_version);
		about_text = (TextView) findViewById(R.id.about_text);
		// The two resources are joined with a literal "&", so "A" and "B" become "A&B".
		about_text.setText(getResources().getString(R.string.setting_text3)+"&"+getResources().getString(R.string.setting_text4));
		about_back.setOnClickListener(this);
		about_net = (RelativeLayout) findViewById(R.id.about_net);
		about_net.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	// Any other id falls to default and does nothing.
	switch (v.getId()) {
	case R.id.about_back:
		this.finish();
		break;
	case R.id.about_net:     //监听到点击事件
		Intent intent = new Intent(AboutActivity.this,NetActivity.class);
		startActivity(intent);
		break;
	default:
		break;
	}
	}
	/**
	 * 获取当前版本号
	 */
	private void getVersion() {
		PackageManager packageManager = getPackageManager();
		try {
			// If the lookup fails, the exception is caught and the version label keeps its layout
			// text.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
			// For example, versionName "1.2" displays as "版本号：v1.2".
			about_version.setText("版本号："+"v"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
